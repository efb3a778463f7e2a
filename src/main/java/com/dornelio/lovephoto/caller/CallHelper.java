/*
 * Watches the phone's call state and outgoing-call broadcasts, and opens IncomingcallActivity as a
 * new task when a call rings. start registers the PhoneStateListener and the OutgoingReceiver with
 * the context given to the constructor, and stop removes both. When the phone rings, the listener
 * posts the screen launch 100 ms later on its Handler, and a change to idle before then drops it.
 */
package com.dornelio.lovephoto.caller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class CallHelper {
	private CallStateListener callStateListener;
	private OutgoingReceiver outgoingReceiver;
	private Context ctx;
	Context cc;
	private TelephonyManager tm;

	public CallHelper(Context context) {
	    this.ctx = context;
	    callStateListener = new CallStateListener();
	    outgoingReceiver = new OutgoingReceiver();
	}

	public void start() {
	    tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
	    // tm is set only here, so stop must not run before start.
	    tm.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	    IntentFilter intentFilter = new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL);
	    ctx.registerReceiver(outgoingReceiver, intentFilter);
	}

	public void stop() {
	    tm.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
	    ctx.unregisterReceiver(outgoingReceiver);
	}

	private class CallStateListener extends PhoneStateListener {
	    // One Handler for every callback, so idle can cancel the screen that ringing posted. It binds
	    // to the Looper of the thread that makes the listener, so that thread must have one.
	    private final Handler handler = new Handler();

	    @Override
	    public void onCallStateChanged(int state, final String incomingNumber) {
	        // The launch is wrapped in a Runnable so that idle can withdraw it from the Handler
	        // before it runs.
	        final Runnable startActivityRunnable = new Runnable() {
	            @Override
	            public void run() {
	                if (state == TelephonyManager.CALL_STATE_RINGING) {
		                Intent dialogIntent = new Intent(ctx, IncomingcallActivity.class);  
						dialogIntent.putExtra("incoming_number", incomingNumber );
						dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						ctx.startActivity(dialogIntent); 
	        		}
	            }
	        };

	        if (state == TelephonyManager.CALL_STATE_RINGING) {
	            // If the phone rings and then goes idle within 100 ms, the launch is dropped and
	            // no screen opens for a call that has already ended.
	            handler.postDelayed(startActivityRunnable, 100);
	        }
	        
	        if (state == TelephonyManager.CALL_STATE_IDLE) {
	            // Passing null removes every callback and message this Handler holds, not just the
	            // latest launch.
	            handler.removeCallbacksAndMessages(null);
	        }
	    }
	}

	/**
	 * Registered for outgoing calls, it acts only when the broadcast's EXTRA_STATE equals ringing.
	 * It passes the number under "number" and copies every extra of the broadcast, whereas the
	 * listener uses "incoming_number".
	 */
	public class OutgoingReceiver extends BroadcastReceiver {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        String phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

	        if (phoneState != null) {
	            if (phoneState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
	                String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
	                Intent MainIntent = new Intent(ctx,IncomingcallActivity.class);
	                MainIntent.putExtra("number", phoneNumber );
		           	MainIntent.putExtras( intent );
		           	MainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		           	// With SINGLE_TOP, an IncomingcallActivity already on top receives this intent
		           	// instead of a second instance being created.
		           	MainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		           	ctx.startActivity(MainIntent);
	            }
	        }
	    }
	}
	 
}
