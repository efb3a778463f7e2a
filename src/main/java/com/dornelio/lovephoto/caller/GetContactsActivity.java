/*
 * Shows the device's contacts in a searchable list and turns a gallery pick or camera shot into a
 * 3:5 cropped image whose path is saved. onCreate starts GetContactDetail, which fills arraylist
 * off the main thread with one entry per phone number, then builds the ContactsListAdapter and
 * enables search. Picked and captured images come back through onActivityResult, are written to or
 * found as a local file, and go to CropImage. The crop's resulting path goes to Save_img_path,
 * which stores it either in the database for the contact held in LittlePrincessHelper or in
 * preferences.
 */
package com.dornelio.lovephoto.caller;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.provider.MediaStore;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.dornelio.lovephoto.caller.adapter.ContactsListAdapter;
import com.dornelio.lovephoto.caller.classes.ContactData;
import com.dornelio.lovephoto.caller.classes.ContactDetail;

import image.rb.crop.CropImage;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GetContactsActivity extends Activity {

	String displayName ="", nickName="";
	String homePhone="", mobilePhone="", workPhone="";
	String photoPath = "2130837681";
	byte[] photoByte = null;
	String homeEmail = "", workEmail="";
	String companyName = "", title="";

	AdView admob_banner_view_bottom;
	InterstitialAd admob_interstitial;
	AdRequest banner_adRequest,interstial_adRequest;
	Boolean show_ad;
	DatabaseHandler db = new DatabaseHandler(this);
	ContactData contact;
	private CustomProgressDialog mCustomProgressDialog;

	EditText inputSearch;
	ListView lstContacts;
	ContactsListAdapter listadapter;
	static File takePicture_localFile;

	SimpleCursorAdapter mAdapter;
	MatrixCursor mMatrixCursor;
	List<ContactData> all_contact;
	public static int contactPos;
	/**
	 * Request codes 4 and 5 for the two crop screens must differ from 1 and 2 below, because
	 * onActivityResult routes every result by this number alone.
	 */
	private static final int CROP_CAMERA_IMAGE=4;
	private static final int CROP_BG_IMAGE=5;
	CheckBox ch;

	String save_location,save_image_path;
	public static final int REQUEST_CODE_GALLERY      = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;

	SharedPreferences share;
	SharedPreferences.Editor editor;
	Bitmap selected_bg_bitmap;
	public static String TEMP_PHOTO_FILE;
	public static String videoPath="";
	File tempFile;
	
	/**
	 * The camera capture file's URI; it is restored from the saved state and refreshed from the
	 * adapter when a picture comes back.
	 */
	Uri outputFileUri;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The URI is saved so that a screen recreated while the camera is open can still find the
		// captured file.
		outState.putParcelable("outputFileUri", captureUri());
	}

	/** The adapter's latest capture file, else the one this screen got back with its saved state. */
	private Uri captureUri() {
		return listadapter != null && listadapter.outputFileUri != null ? listadapter.outputFileUri
				: outputFileUri;
	}

	public static boolean flag1=false;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView adds content, so these two
		// lines keep this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_getcontact); 
		// The camera may outlive this instance; its capture file comes back with the saved state.
		if (savedInstanceState != null) {
			outputFileUri = savedInstanceState.getParcelable("outputFileUri");
		}

		share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		mCustomProgressDialog = new CustomProgressDialog(GetContactsActivity.this);
		// LoadAd looks up the banner view by id, so it must run after setContentView.
		LoadAd();

		contact = new ContactData();

		cid = getIntent().getStringExtra("cid");

		lstContacts = (ListView) findViewById(R.id.lst_contacts);

		// Contacts load off the main thread. Search stays disabled until onPostExecute, because
		// the watcher calls listadapter, which is null until then; a recreated screen restores
		// the search text before that, which the watcher skips.
		new GetContactDetail().execute();

		inputSearch = (EditText) findViewById(R.id.search);
		inputSearch.setEnabled(false); 
		inputSearch.addTextChangedListener(new TextWatcher() { 
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
				// When user changed the Text 
				String text = inputSearch.getText().toString().toLowerCase(Locale.getDefault());
				if (listadapter != null) {
					listadapter.filter(text);
				}
			} 

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) { 
			}

			@Override
			public void afterTextChanged(Editable arg0) { 
			}
		});   
	}


	/**
	 * Returns the file-path column of the first row for a media URI. managedQuery ties the cursor
	 * to this activity's lifecycle, so it isn't closed here, and the query is expected to return
	 * at least one row.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst(); 
		return cursor.getString(column_index);
	}

	ArrayList<ContactDetail> arraylist = new ArrayList<ContactDetail>();
	InputStream input = null;
	BufferedInputStream buf; 
	static String MobileNumber,MobileName;

	static String cid;
	/**
	 * For contact 42 this queries Contacts.CONTENT_URI/42/photo and decodes the PHOTO blob of the
	 * first row. It returns null when there is no cursor, no row or no blob, and the finally block
	 * closes the cursor on every path.
	 */
	public Bitmap openPhoto(long contactId) {
		Uri contactUri = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId);
		Uri photoUri = Uri.withAppendedPath(contactUri, Contacts.Photo.CONTENT_DIRECTORY);
		Cursor cursor = getContentResolver().query(photoUri,
				new String[] { Contacts.Photo.PHOTO }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			if (cursor.moveToFirst()) {
				byte[] data = cursor.getBlob(0);
				if (data != null) { 
					return BitmapFactory.decodeStream(new ByteArrayInputStream(data));
				}
			}
		} finally {
			cursor.close();
		}
		return null;
	}

	/**
	 * Runs on GetContactDetail's background thread and appends to arraylist without clearing it
	 * first. Contacts are read in display-name order, and only those whose HAS_PHONE_NUMBER is
	 * above zero are kept.
	 */
	public void readContacts() {
		ContentResolver cr = getContentResolver();
		String phone = "";
		String id = "",name = "";
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, "display_name ASC"); 
		int i = 0 ;
		if (cur.getCount() > 0) { 
				while (cur.moveToNext()) { 
				// This id is the contact's own row id; it is used below both as the phone query's
				// CONTACT_ID argument and as openPhoto's contact id.
				id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.Photo._ID)); 
				name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				cur.getString(cur.getColumnIndex(ContactsContract.Contacts.PHOTO_ID));
				if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) { 

					System.out.println("name : " + name + ", ID : " + id);
					// get the phone number
					Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",new String[] { id }, null);
					while (pCur.moveToNext()) { 
						phone = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)); 
						Bitmap thumb = openPhoto(Long.parseLong(id));
						 
						System.out.println("phone" + phone);
						i = i+1;	
						ContactDetail wp = new ContactDetail(id,name,phone,thumb); 
						arraylist.add(wp); 
					}
					pCur.close();
				} 
			}  
		} 
		cur.close();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result returns before the switch, and super.onActivityResult is
		// then skipped as well.
		if (resultCode != RESULT_OK) {return;} 
		switch (requestCode) { 
			// The picked image is copied into a new local file so the cropper gets a file path.
			case REQUEST_CODE_GALLERY: 
				try { 
					// This must run before the copy, since it points cropped_file_temp at a fresh
					// timestamped file.
					getBgFileTemp();

					InputStream inputStream = getContentResolver().openInputStream(data.getData());
					FileOutputStream fileOutputStream= new FileOutputStream(cropped_file_temp);  
					copyStream(inputStream, fileOutputStream); 
					fileOutputStream.close();
					inputStream.close();

					startBgCropImage(); 
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} break;
				
			// The adapter started the camera on its own capture file, which the crop then reads; a
			// recreated screen has it from the saved state.
			case REQUEST_CODE_TAKE_PICTURE:
				try {
					outputFileUri = captureUri();
					cropped_file_temp = new File(outputFileUri.getPath());
					// Opening and then closing the file only checks that it can be read. A missing
					// file throws, the exception is printed, and the crop below still starts.
					input = new FileInputStream(cropped_file_temp);
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				buf = new BufferedInputStream(input);
				startCameraCropImage();
				break;
			// Both crop results are handled the same way. A missing "image-path" extra returns at
			// once, without calling super.onActivityResult.
			case CROP_CAMERA_IMAGE:
				if (resultCode == RESULT_OK) {
					try {
						final String path_cam = data.getStringExtra("image-path");
						if (path_cam == null) {	return; }
						Save_img_path(path_cam);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} break;
			case CROP_BG_IMAGE:
				if (resultCode == RESULT_OK) {
					try {
						final String path = data.getStringExtra("image-path");
						if (path == null) {	return; }
						Save_img_path(path);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	private File cropped_file_temp;
	/**
	 * Builds the target as external storage, then LittlePrincessHelper.Folder_Name, then the
	 * current milliseconds plus ".jpg", so 12345 gives "12345.jpg". It also overwrites the static
	 * TEMP_CROPPED_PHOTO_FILE_NAME, deletes any file already at that path, and creates the folder
	 * if it is missing.
	 */
	private void getBgFileTemp(){ 
		save_location = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+ LittlePrincessHelper.Folder_Name;
		TEMP_CROPPED_PHOTO_FILE_NAME = String.valueOf(System.currentTimeMillis()) + ".jpg"; 
		File dfile = new File(save_location + "/" + TEMP_CROPPED_PHOTO_FILE_NAME);
		if (dfile.exists()) { dfile.delete(); }
		File file = new File(save_location);
		if (!file.exists()) { file.mkdirs(); }
		cropped_file_temp = new File(save_location, TEMP_CROPPED_PHOTO_FILE_NAME); 
	}


	/**
	 * Copies in 1024-byte chunks until read returns -1, so a 2500-byte image is written as 1024,
	 * 1024 and 452 bytes. Errors are only printed, which can leave a partial file, and the caller
	 * closes both streams.
	 */
	private void copyStream(InputStream input, FileOutputStream output){
		try {
			byte[] buffer = new byte[1024];
			int bytesRead;
			while (true) {
				bytesRead = input.read(buffer);
				if (bytesRead == -1)break;
				output.write(buffer, 0, bytesRead);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public static String TEMP_CROPPED_PHOTO_FILE_NAME= "croppedphoto.jpg";
	/**
	 * CropImage reads the file at "image-path" and is asked for a 3:5 crop; its result comes back
	 * as CROP_BG_IMAGE.
	 */
	private void startBgCropImage() {
		Intent intent = new Intent(GetContactsActivity.this, CropImage.class);
		intent.putExtra("image-path", cropped_file_temp.getPath());
		intent.putExtra("scale", true);  
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 5);
		startActivityForResult(intent, CROP_BG_IMAGE); 
	}


	/**
	 * Same request as the gallery crop, but it returns as CROP_CAMERA_IMAGE.
	 */
	private void startCameraCropImage() {
		Intent intent = new Intent(GetContactsActivity.this, CropImage.class);
		intent.putExtra("image-path", cropped_file_temp.getPath());
		intent.putExtra("scale", true); 
		 
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 5); 
		startActivityForResult(intent, CROP_CAMERA_IMAGE);
	}


	/**
	 * If LittlePrincessHelper.openfromcontact is set, the path is stored as a database row with
	 * the helper's contact name and number, and the screen moves on to SetPhotoActivity. Otherwise
	 * the path goes into preferences under "IMAGE_PATH" and this screen stays open.
	 */
	private void Save_img_path(String imgpath) {
		String message;
		if(LittlePrincessHelper.openfromcontact) { 
			db.addContact(new ContactData(LittlePrincessHelper.contact_name, 
					LittlePrincessHelper.contact_no,
					imgpath));
			message = "Photo Succesfully Set...";
			LittlePrincessClass.showSuperToast(GetContactsActivity.this, message);
			SetPhotoScreen();
		}else{
			message = "Photo Succesfully Set...";
			LittlePrincessClass.showSuperToast(GetContactsActivity.this, message);
			Preferences_Value.setSelectedPhotoPath("IMAGE_PATH", imgpath, GetContactsActivity.this);
		}  
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing SetPhotoActivity in the
	 * task, and finish then closes this screen.
	 */
	private void SetPhotoScreen() {
		Intent i = new Intent(getApplicationContext(), SetPhotoActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}

	/**
	 * The banner and the interstitial each get their own request. The listener's onAdClosed leaves
	 * this screen through BackScreen, so closing the interstitial also exits.
	 */
	private void LoadAd() {
		show_ad = true;
		admob_banner_view_bottom = (AdView) findViewById(R.id.banner_ad);
		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view_bottom.loadAd(banner_adRequest); 
		admob_interstitial = new InterstitialAd(GetContactsActivity.this);
		admob_interstitial.setAdUnitId(LittlePrincessHelper.admob_interstial_ad_unit);

		interstial_adRequest = new AdRequest.Builder().build();
		admob_interstitial.loadAd(interstial_adRequest);
		admob_interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				Log.e("Ad mob", "Ad loading...");
			}

			public void onAdFailedToLoad(int error) {
				Log.e("Ad mob", "Ad Failed to Load...");
			}  
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}

			public void onAdClosed() {
				super.onAdClosed(); 
				BackScreen();
			}
		});
	}

	@Override
	protected void onDestroy() {
		show_ad = false;
		super.onDestroy();
	}

	/**
	 * The dialog is created again if it is null, so show always has an instance to act on.
	 */
	public void showProgressBar() {
		if (mCustomProgressDialog != null) {
			mCustomProgressDialog.show("");
		} else {
			mCustomProgressDialog = new CustomProgressDialog(this);
			mCustomProgressDialog.show("");
		}
	}

	public void dismissProgressBar() {
		if (mCustomProgressDialog != null) {
			mCustomProgressDialog.dismiss("");
		}
	}


	@Override
	public void onBackPressed() {
		// super finishes the activity, and BackScreen then applies the left-to-right slide
		// transition to that exit.
		super.onBackPressed();
		BackScreen();
	}

	/**
	 * Shows the interstitial only if it has finished loading, and its close listener then calls
	 * BackScreen. In every other case the screen exits directly.
	 */
	private void BackPressedAd() {
		if(admob_interstitial != null){
			if (admob_interstitial.isLoaded()) { 
				admob_interstitial.show();
			} else { BackScreen(); }
		}else { BackScreen(); }
	}  
	/**
	 * overridePendingTransition comes after finish so that the slide animation applies to this
	 * exit.
	 */
	protected void BackScreen() {
		finish();
		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
	}


	/**
	 * onPreExecute and onPostExecute run on the main thread, and doInBackground runs off it.
	 * arraylist is filled only in the background step and read only afterwards, when the adapter
	 * is built from it.
	 */
	class GetContactDetail extends AsyncTask<String, String, String> { 
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressBar();
		} 
		protected String doInBackground(String... f_url) { 
			try {
				// Any exception is logged rather than thrown, so the list still shows whatever
				// contacts were read before the failure.
				readContacts(); 
			} catch (Exception e) {
				Log.e("Error: ", e.toString());
			}
			return null;
		}
		protected void onPostExecute(String file_url) {
			// Search is enabled only here, once listadapter exists, and the progress dialog from
			// onPreExecute is dismissed after the list is set.
			inputSearch.setEnabled(true); 
			listadapter = new ContactsListAdapter(GetContactsActivity.this, arraylist);
			lstContacts.setAdapter(listadapter);
			dismissProgressBar();
		} 
	}   
}
