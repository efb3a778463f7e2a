package com.dornelio.lovephoto.caller;

import android.app.ActivityManager;

/**
 * Both constructors ignore their arguments, and run() does nothing.
 */
public class Delay_runnable implements Runnable
{

	public Delay_runnable(Prefence_manager runnable, ActivityManager mngr,
			ActivityManager.RecentTaskInfo recentTaskInfo) {
	}	

	public Delay_runnable(IncomingcallActivity viewdialog, ActivityManager mngr,
			ActivityManager.RecentTaskInfo recentTaskInfo) {
	}
	
	@Override
	public void run() { }
}
