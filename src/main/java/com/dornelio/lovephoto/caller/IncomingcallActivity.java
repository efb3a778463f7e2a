/*
 * Draws a custom incoming-call screen over the lock screen. It reads the caller number from the
 * launching intent and matches its last ten digits against the local database to choose a
 * per-contact photo, otherwise the stored default photo, and it looks the caller's name up in the
 * system contacts. The answer and reject buttons use drawables picked by the stored theme number.
 * Reject ends the call through the hidden ITelephony interface, reached by reflection. Answer
 * either closes the screen or, on older releases, answers by reflection. The static fields
 * incommimg_activity and isActivityOpened let PhoneStateBroadcastReceiver close the screen once
 * the call goes idle or off-hook, and the keyguard disabled in onCreate is re-enabled in
 * onDestroy.
 */
package com.dornelio.lovephoto.caller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.telephony.ITelephony;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dornelio.lovephoto.caller.classes.ContactData;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Method;

public class IncomingcallActivity extends Activity implements
		Animation.AnimationListener {
	private static final boolean USE_ITELEPHONY = true;
	private static final String TAG = null;
	Context c;
	private Handler handlernew = new Handler();
	int themeno;
	/**
	 * Assigned in onCreate before getContactDetails runs, because that lookup reads the number
	 * back from this view.
	 */
	public static TextView text;
	/**
	 * Filled by getContactDetails from the first matching system contact.
	 */
	static String contactName,contactID;
	static String Numberr;
	/**
	 * Set to the current instance in onCreate and read by PhoneStateBroadcastReceiver, which
	 * finishes it when isActivityOpened is true.
	 */
	public static Activity incommimg_activity;
	TextView name1;
	ImageView btnSms, btnReject, btnAccept,sendButton;
	String temp_no;
	String  temp_photo;
	PackageManager pm;
	public static String number, dangerString;
	public static String filepath;
	OutputStream mmOutputStream;
	static TelephonyManager localTelephonyManager;
	TextView txtInfo, txtLogInfo;
	double getSound = 7;
	/**
	 * Set true near the end of onCreate's setup, even when an EXIT extra has already scheduled
	 * finish(). Nothing in this class sets it back to false.
	 */
	static Boolean isActivityOpened = false;
	public static boolean isstarttimertask = false;
	ContextWrapper context, acontext;
	Intent intent;
	PhoneStateListener listener;
	BroadcastReceiver smsSentReceiver, smsDeliveredReceiver;
	ImageView Image_Photo;
	Bitmap photo = null;
	public static final String KEY_p_id = "trans_call";
	public static final String PREFS_NAME = "trans_call";
	private Thread splashTread;
	protected int _splashTime = 30000;
	int extraInt1, extraInt2;
	/**
	 * Constructed with the activity as its context when the instance is created, then queried once
	 * in onCreate.
	 */
	DatabaseHandler db = new DatabaseHandler(this);
	ContactData contact;

	AdView admob_banner_view_bottom;
	AdRequest  banner_adRequest;
	/**
	 * Re-posts itself every 100 ms until onDestroy removes it. Only when getSound exceeds 7.0 does
	 * it broadcast a headset-hook key release and close the screen; getSound starts at 7 and
	 * nothing in this class changes it.
	 */
	private Runnable sendUpdatesToUI = new Runnable() {
		public void run() {
			handlernew.postDelayed(this, 100);

				if (getSound > 7.0) {
					Intent mediaButtonIntent = new Intent(
							"android.intent.action.MEDIA_BUTTON");
					mediaButtonIntent
							.putExtra(
									"android.intent.extra.KEY_EVENT",
									new KeyEvent(
											KeyEvent.ACTION_UP,
											KeyEvent.KEYCODE_HEADSETHOOK));
					sendOrderedBroadcast(mediaButtonIntent,
							"android.permission.CALL_PRIVILEGED");
					finish();

				}

		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handlernew.removeCallbacks(sendUpdatesToUI);
		// kl stays null if onCreate threw before the lock was created, so this check avoids
		// re-enabling a lock that was never taken.
		if (kl != null) {
			kl.reenableKeyguard();
		}

	}
	String path;
	KeyguardManager.KeyguardLock kl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Any exception during setup is only logged. The screen then stays open with whatever
		// parts were built before the failure.
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_incomingcall);
			Display display = getWindowManager().getDefaultDisplay();
			int width = display.getWidth();
			int height = display.getHeight();
			int colWidth = width / 3;
			int rowHeight = height / 11;
			// The number comes from the broadcast extras copied by the receiver. A broadcast without
			// it gives an empty number, so the screen is still built with its buttons.
			number = getIntent().getStringExtra("incoming_number");
			if (number == null) {
				number = "";
			}
			phoneCallListener=new PhoneCallListener();

			String final_contact;
			// Numbers are compared by their final ten digits only, so a number with a leading
			// prefix still matches. For example, "+911234567890" has 13 characters, and
			// substring(3) gives "1234567890".
			if(number.length()<=10){
				final_contact=number;
			}else{
				final_contact=number.substring(number.length()- 10);
			}

			contact = db.getContact(final_contact);

			Log.e("incomingcall.....................", final_contact+"-------"+temp_photo);
			// A null contact leaves temp_no null, so the comparison below falls through to the
			// default photo path.
			if (contact != null){
				temp_no = contact.getPhoneNumber();
				temp_photo = contact.getPhotoPath();
			}


			incommimg_activity = this;
			c = IncomingcallActivity.this;
			localTelephonyManager = (TelephonyManager) c
					.getSystemService(Context.TELEPHONY_SERVICE);
			KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
			// Re-enabled in onDestroy, so the device locks again once the call screen is gone.
			kl = km.newKeyguardLock("MyKeyguardLock");
			kl.disableKeyguard();

			LoadAd();


			path = Preferences_Value.getSelectedPhotoPath("IMAGE_PATH", IncomingcallActivity.this);
			themeno = Preferences_Value.getThemeNo("THEME_NO", IncomingcallActivity.this);

			// A per-contact photo is used only when the database entry's number equals the trimmed
			// number. In both branches themeno comes from the stored theme preference.
			if (final_contact.equals(temp_no)){
				path = temp_photo;
				themeno = Preferences_Value.getThemeNo("THEME_NO", IncomingcallActivity.this);
			}else {
				path = Preferences_Value.getSelectedPhotoPath("IMAGE_PATH", IncomingcallActivity.this);
				themeno = Preferences_Value.getThemeNo("THEME_NO", IncomingcallActivity.this);
			}
			Log.e("incomingcall.....................", temp_no+"-------"+path);



			// Removing before posting keeps exactly one pending copy of the runnable in the queue.
			handlernew.removeCallbacks(sendUpdatesToUI);
			handlernew.postDelayed(sendUpdatesToUI, 100);

			// finish() only schedules the close, so the rest of setup still runs for this
			// instance.
			if (getIntent().getBooleanExtra("EXIT", false)) {

				finish();
			}
			isActivityOpened = true;

			// Extras are not null here: every intent that opens this screen carries the broadcast's
			// extras, or at least "incoming_number".
			Numberr = getIntent().getExtras().getString("number");
			pm = getPackageManager();

			Image_Photo=(ImageView)findViewById(R.id.Image_Photo);
			File imgFile = new  File(path);

			// When the file is missing, the layout's own image stays in place.
			if(imgFile.exists()){

				Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

				Image_Photo.setImageBitmap(myBitmap);

			}
			text = (TextView) this.findViewById(R.id.phon_num);
			text.setText(number);
			name1 = (TextView) this.findViewById(R.id.cont_name);
			// An intent that carries a "number" extra makes the screen close itself 10 ms after
			// setup.
			if (getIntent().hasExtra("number")) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// This method will be executed once the timer is
						// over
						IncomingcallActivity.this.finish();
					}
				}, 10);

			}

			btnAccept = (ImageView) findViewById(R.id.answer);
			buttonEffect(btnAccept);

			btnReject = (ImageView) findViewById(R.id.reject);
			buttonEffect(btnReject);

			// Drawable names add one to the zero-based theme number, so themeno 0 gives
			// "theme_call_1" and "theme_end_1". getIdentifier returns 0 when no drawable has that
			// name.
			String call_pick_button_name = LittlePrincessHelper.theme_receive_img_prefix
					+ (themeno + 1);
			int call_pick_button_id = this.getResources().getIdentifier(
					call_pick_button_name, "drawable", this.getPackageName());

			String call_end_button_name = LittlePrincessHelper.theme_end_img_prefix
					+ (themeno + 1);
			int call_end_button_id = this.getResources().getIdentifier(
					call_end_button_name, "drawable", this.getPackageName());

			btnAccept.setBackgroundResource(call_pick_button_id);

			btnReject.setBackgroundResource(call_end_button_id);

			btnAccept.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					recivecall();
				}
			});

			btnReject.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RejectCall();
				}
			});
			// Called after text holds the number, because the lookup reads the view rather than
			// its argument.
			getContactDetails(number);


			// This trimming runs after the screen and lookups are built, so it affects only later
			// readers of the static number. "+911234567890" skips this step and loses "+91" below,
			// giving "1234567890". "01234567890" loses only its leading 0.
			if (number.startsWith("0")) {
				number = number.substring(1);
			}

			if (number.startsWith("+91")) {
				number = number.substring(3);
			}

		} catch (Exception e) {
			Log.d("Exception", e.toString());
			e.printStackTrace();
		}

	}
	private void LoadAd(){

			admob_banner_view_bottom = (AdView) findViewById(R.id.banner_ad);
			banner_adRequest = new AdRequest.Builder().build();
			admob_banner_view_bottom.loadAd(banner_adRequest);


	}

		/**
		 * Queries the contacts phone-lookup URI with the number currently shown in text. On the
		 * first row, sorted by display name, it stores the name and id and shows the name. With no
		 * row, only contactName gets a fallback string and name1 keeps its layout text. A null
		 * cursor changes nothing.
		 */
		private void getContactDetails(String number) {
		ContentResolver contentResolver = getContentResolver();
		Cursor cursor = null;

		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,Uri.encode( text.getText().toString()));

		String[] projection = {
				ContactsContract.PhoneLookup.DISPLAY_NAME,
				ContactsContract.PhoneLookup._ID,
		};
		String sortOrder1 = ContactsContract.PhoneLookup.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
		cursor =  contentResolver.query(uri,projection,null,null,sortOrder1);

		if (cursor != null) {

			if (cursor.moveToFirst()){
				contactName = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME));
				contactID = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
				name1.setText(contactName);
			}
			else {
				contactName = "theme_1_bg Caller";
			}
			cursor.close();
		}

	}
	private void recivecall() {

		// From API 23 on, this only closes the screen, which leaves the system call UI in front to
		// take the call. Below API 23 the call is answered through ITelephony after 300 ms.
		if (Build.VERSION.SDK_INT >= 23) {
			finish();
		} else {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			acceptCall();
		}

	}

	/**
	 * Calls TelephonyManager's private getITelephony method to get the telephony binder, then
	 * invokes answerRingingCall by name on that object's concrete class. Any reflection or
	 * permission failure is only printed, and the call keeps ringing.
	 */
	private void acceptCall() {


		try {
			Class clazz = Class.forName(localTelephonyManager.getClass().getName());
			Method method = clazz.getDeclaredMethod("getITelephony");
			method.setAccessible(true);
			Object telephonyInterface = method.invoke(localTelephonyManager);


			Class telephonyInterfaceClass = Class.forName(telephonyInterface.getClass().getName());
			Method methodAnswerCall = telephonyInterfaceClass.getDeclaredMethod("answerRingingCall");

			methodAnswerCall.invoke(telephonyInterface);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same reflection path as acceptCall, but casts the result to ITelephony and calls
	 * endCall. The screen closes whether ending the call succeeds or throws.
	 */
	private void RejectCall() {

		TelephonyManager telephony = (TelephonyManager)
				getSystemService(Context.TELEPHONY_SERVICE);
		try {
			Class c = Class.forName(telephony.getClass().getName());
			Method m = c.getDeclaredMethod("getITelephony");
			m.setAccessible(true);
			ITelephony telephonyService = (ITelephony) m.invoke(telephony);
			telephonyService.endCall();
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			finish();
			Log.e("Error", "FATAL ERROR: could not connect to telephony subsystem");
			Log.e("Error", "Exception object: " + e);
		}
	}

	/**
	 * Static variant that depends on localTelephonyManager having been set by onCreate. Any
	 * failure, including that field still being null, is swallowed without a trace.
	 */
	public static void finishActivity() {

		try {

			Class c = Class.forName(localTelephonyManager.getClass().getName());
			Method m = c.getDeclaredMethod("getITelephony");
			m.setAccessible(true);
			ITelephony telephonyService = (ITelephony) m.invoke(localTelephonyManager);
			telephonyService.endCall();
		} catch (Exception e) {
		}

	}

	/**
	 * While the button is pressed, a translucent black SRC_ATOP filter darkens its background, and
	 * the filter is cleared on release. Returning false lets the view's click listener still fire.
	 */
	public static void buttonEffect(View button) {
		button.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						v.getBackground().setColorFilter(
								Color.parseColor("#4D000000"),
								PorterDuff.Mode.SRC_ATOP);
						v.invalidate();
						break;
					}
					case MotionEvent.ACTION_UP: {
						v.getBackground().clearColorFilter();
						v.invalidate();
						break;
					}
				}
				return false;
			}
		});
	}

	/**
	 * These three empty callbacks only satisfy Animation.AnimationListener.
	 */
	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	/**
	 * Closes the screen on IDLE or OFFHOOK, so the overlay goes away once the call ends or is
	 * answered.
	 */
	private class PhoneCallListener extends PhoneStateListener {
		public boolean wasRinging;
		String LOG_TAG = "Call outgoing";
		@Override
		public void onCallStateChanged(int state, String phoneNumber) {



			switch (state) {
				case TelephonyManager.CALL_STATE_IDLE:
					Log.e("DEBUG", "IDLE");
					Log.i(LOG_TAG, "OFFHOOK State : " + state);

					Log.i(LOG_TAG, "OFFHOOK");
					 finish();

					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					Log.e("DEBUG", "OFFHOOK");

					Log.i(LOG_TAG, "OFFHOOK State : " + state);
					Log.i(LOG_TAG, "OFFHOOK");

						 finish();

					break;

				case TelephonyManager.CALL_STATE_RINGING:


					Log.e("DEBUG", "RINGING");
					break;

			}


			if (TelephonyManager.CALL_STATE_RINGING==state){

					while (true){
						Log.i(LOG_TAG, "RINGING number : " + phoneNumber);
						try {

						btnReject.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {

								RejectCall();
							}
						});
						Log.i(LOG_TAG, "RINING State : " + state);

						btnAccept.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								recivecall();
							}
						});

						Log.i(LOG_TAG, "RINING State : " + state);
					} catch (Exception e) {
						return;
					}
			}
		}
		}
	}
	PhoneCallListener phoneCallListener;
}
