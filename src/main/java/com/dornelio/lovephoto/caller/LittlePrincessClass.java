package com.dornelio.lovephoto.caller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

/**
 * Shared helpers of the screens: network check, store links and toasts.
 */
public class LittlePrincessClass {

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Opens this app's store page: rate_url with the package name appended.
	 */
	public static void RateApp(Activity activity) {
		GoToApp(activity, LittlePrincessHelper.rate_url + activity.getPackageName());
	}

	public static void showSuperToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * An ActivityNotFoundException, when nothing can open the url, goes to the caller.
	 */
	public static void GoToApp(Activity activity, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
