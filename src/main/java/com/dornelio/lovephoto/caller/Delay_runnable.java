/*
 * A Runnable whose two constructors discard their arguments and whose run does nothing, so
 * creating or running it has no effect.
 */
package com.dornelio.lovephoto.caller;

import android.app.ActivityManager;

public class Delay_runnable implements Runnable
{

	public Delay_runnable(Prefence_manager service, ActivityManager mngr,
			ActivityManager.RecentTaskInfo recentTaskInfo) {
	}	

	public Delay_runnable(IncomingcallActivity activity, ActivityManager mngr,
			ActivityManager.RecentTaskInfo recentTaskInfo) {
	}
	
	@Override
	public void run() { }
}
