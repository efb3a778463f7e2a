package com.dornelio.lovephoto.caller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import host.AppListServer;
import host.ContactsProvider;

/**
 * The app's start on the Robolectric host: does the device's part (footer server, contacts),
 * launches the launcher activity and prints what the home screen shows.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppListServer server = new AppListServer(Paths.get("stubs/host/data"));
		// Set before the launcher is built, so its footer requests go to the local server and not
		// to the unreachable host.
		LittlePrincessHelper.home_static_left_url = server.url("home_static_left.php");
		LittlePrincessHelper.home_static_right_url = server.url("home_static_right.php");
		Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts")
				.load(Paths.get("stubs/host/data/contacts.tsv"));

		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity home = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

		TextView right = home.findViewById(R.id.homestatic_txt_app_name_2);
		// The footer text arrives from background work, so the looper is idled until it shows;
		// waitFor fails after 200 tries of 25 ms, about 5 seconds.
		TestSupport.waitFor(() -> right.getText().length() > 0);
		print(home.getWindow().getDecorView(), "");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog:");
			print(dialog.getWindow().getDecorView(), "  ");
		}
		server.stop();
	}

	/**
	 * A hidden view is skipped along with its whole subtree. Each non-empty TextView prints at the
	 * given indent, and children recurse with the same indent, so nesting does not show in the
	 * output.
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
