/*
 * Stand-in for Android's hidden telephony interface, with only the call that IncomingcallActivity
 * makes. The device hands out the real one.
 */
package com.android.internal.telephony;

public interface ITelephony {

	boolean endCall();
}
