/*
 * Reacts to phone-state broadcasts only while the stored service switch is on. On RINGING it posts
 * a task that sleeps 500 ms and then opens IncomingcallActivity in a new task, forwarding every
 * extra of the broadcast. On IDLE or OFFHOOK it finishes the call screen when isActivityOpened
 * says one was opened.
 */
package com.dornelio.lovephoto.caller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

/**
 * Broadcast receiver to detect the status of the phone.
 */
public class PhoneStateBroadcastReceiver extends BroadcastReceiver {
	Context mContext;
	boolean incoming1 = false;
	boolean outgoin1 = false;
	boolean outgoin2 = false;
	public static String recent_call_no;
	SharedPreferences share;
	SharedPreferences.Editor editor;

	static int width, height;
	SharedPreferences sp;

	@Override
	public void onReceive(final Context context, final Intent intent) {

		mContext = context;
		share = PreferenceManager.getDefaultSharedPreferences(mContext);
		boolean service_on_off = Preferences_Value.getServiceOnOff("SERVICE_ONOFF", mContext);


		if (service_on_off) {
			sp = context.getSharedPreferences("dim", Context.MODE_PRIVATE);
			width = sp.getInt("width", 0);
			height = sp.getInt("height", 0);

			Bundle bundle = intent.getExtras();

			// A broadcast without extras cannot carry a state, so it is ignored.
			if (bundle != null) {

				String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

				if (state != null) {

					if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {

						incoming1 = true;
						outgoin1 = false;

						// A zero delay still defers the task until after onReceive returns. The
						// 500 ms sleep then blocks that handler's thread.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {

								try {
									Thread.sleep(500);
									Intent i = new Intent(context,
											IncomingcallActivity.class);
									// Copying the whole intent forwards incoming_number, which the
									// activity reads to build its screen.
									i.putExtras(intent);
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									mContext.startActivity(i);

								} catch (InterruptedException e) {
									e.printStackTrace();
								}

							}
						}, 0);

					} else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
						if(IncomingcallActivity.isActivityOpened == true)
						{
							IncomingcallActivity.incommimg_activity.finish();
						}

					} else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {

						if(IncomingcallActivity.isActivityOpened == true)
						{
							IncomingcallActivity.incommimg_activity.finish();
						}

					}
				}

			}
		}
	}

}
