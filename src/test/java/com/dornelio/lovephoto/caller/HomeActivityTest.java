/*
 * Exercises HomeActivity and the screens it opens. The service switch is kept in preferences under
 * "SERVICE_ONOFF" and the default photo under "IMAGE_PATH". The tests also cover the footer app
 * lists fetched from a local AppListServer, the header links, and the back and exit flow. Before
 * each test, the footer URLs in LittlePrincessHelper's static fields are pointed at that server,
 * and afterwards it is stopped. Each test launches its own HomeActivity through the launcher
 * intent.
 */
package com.dornelio.lovephoto.caller;

import static com.dornelio.lovephoto.caller.TestSupport.app;
import static com.dornelio.lovephoto.caller.TestSupport.choose;
import static com.dornelio.lovephoto.caller.TestSupport.crop;
import static com.dornelio.lovephoto.caller.TestSupport.waitFor;
import static com.dornelio.lovephoto.caller.TestSupport.writeImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.lovephoto.caller.exit.ExitListActivity;
import com.dornelio.lovephoto.caller.exit.PolicyAdsActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.AppListServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	AppListServer server;

	@Before
	public void pointFooterAtServer() throws Exception {
		// The server serves files from this folder. A request for "x.php" returns "x.json", which
		// the bad-server test relies on when it writes its own left list.
		server = new AppListServer(Paths.get("stubs/host/data"));
		// These are static fields, so the new URLs apply to every HomeActivity created later in
		// the same test.
		LittlePrincessHelper.home_static_left_url = server.url("home_static_left.php");
		LittlePrincessHelper.home_static_right_url = server.url("home_static_right.php");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	static ActivityController<HomeActivity> launch() {
		// First checks that the manifest's launcher entry really is HomeActivity, then builds that
		// activity from the launch intent.
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(HomeActivity.class, launch).setup();
	}

	static HomeActivity start() {
		return launch().get();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void assertService(HomeActivity home, boolean on) {
		assertEquals(on, Preferences_Value.getServiceOnOff("SERVICE_ONOFF", app()));
		// The label and the icon must both follow the stored flag, not only the flag itself.
		assertEquals(on ? "Incoming Service on" : "Incoming Service off", text(home, R.id.home_lbl_service));
		assertEquals(on ? R.drawable.icon_service_on : R.drawable.icon_service_off,
				shadowOf(((ImageView) home.findViewById(R.id.home_img_service)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void opensWithStoredServiceFlagAndAsksForMissingPermissions() {
		HomeActivity home = start();
		assertService(home, false);
		// On first start, one dialog names all the missing permission groups. Its positive button
		// leads to a system request that includes storage write.
		assertEquals("You need to grant access to Storage, Telephone, Location, Contacts",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running the main looper lets the permission request posted by the click take place
		// before it is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions)
				.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

		// The flag is written directly, and a fresh launch must show it, so the screen reads the
		// flag when it is created.
		Preferences_Value.setServiceOnOff("SERVICE_ONOFF", true, app());
		assertService(start(), true);
	}

	@Test
	public void serviceTurnsOnOnlyWithAStoredPhoto() {
		HomeActivity home = start();
		// With no stored photo, tapping the service row shows a toast and opens the photo chooser
		// instead of turning the service on.
		home.findViewById(R.id.home_service_layout).performClick();
		assertEquals("Select Default Photo...", ShadowToast.getTextOfLatestToast());
		assertService(home, false);
		Dialog chooser = ShadowDialog.getLatestDialog();
		assertTrue(chooser.isShowing());
		assertEquals(View.VISIBLE, chooser.findViewById(R.id.imgdialog_btn_camera).getVisibility());

		// Any non-empty stored path is enough to turn the service on. This path has no file behind
		// it.
		Preferences_Value.setSelectedPhotoPath("IMAGE_PATH", "/photo.jpg", app());
		home.findViewById(R.id.home_service_layout).performClick();
		assertEquals("Incoming Call Service Started...", ShadowToast.getTextOfLatestToast());
		assertService(home, true);
		// A second tap turns the service off again.
		home.findViewById(R.id.home_service_layout).performClick();
		assertEquals("Incoming Service Stopped...", ShadowToast.getTextOfLatestToast());
		assertService(home, false);
	}

	@Test
	public void galleryPhotoIsCroppedToThreeByFiveStoredAndTurnsServiceOn() throws Exception {
		HomeActivity home = start();
		home.findViewById(R.id.home_service_layout).performClick();
		Intent pick = choose(home, R.id.imgdialog_btn_gallery);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picked = new File(app().getCacheDir(), "picked.jpg");
		// A 400x300 image is cropped to 3:5. The height of 300 limits the crop, so the width is
		// 300*3/5 = 180, which the assertions below check.
		writeImage(picked, 400, 300);
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		String path = crop(home).getStringExtra("image-path");
		// A single crop result both stores the path and turns the service on.
		assertEquals(path, Preferences_Value.getSelectedPhotoPath("IMAGE_PATH", app()));
		assertService(home, true);
		Bitmap photo = BitmapFactory.decodeFile(path);
		assertEquals(180, photo.getWidth());
		assertEquals(300, photo.getHeight());
	}

	@Test
	public void cancelledPickOrCropAndCropWithoutPathStoreNothing() throws Exception {
		ActivityController<HomeActivity> controller = launch();
		HomeActivity home = controller.get();
		home.findViewById(R.id.home_service_layout).performClick();
		Intent capture = choose(home, R.id.imgdialog_btn_camera);
		// A cancelled camera result starts no crop request.
		shadowOf(home).receiveResult(capture, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(home).getNextStartedActivityForResult());

		// The shot is written to the camera's output file, and the activity is recreated before
		// the OK result arrives.
		writeImage(new File(((Uri) capture.getParcelableExtra("output")).getPath()), 30, 50);
		home = controller.recreate().get();
		shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
		Intent cropRequest = shadowOf(home).getNextStartedActivityForResult().intent;
		// Neither a cancelled crop nor an OK crop without an "image-path" extra stores anything,
		// so the path stays empty and the service stays off.
		shadowOf(home).receiveResult(cropRequest, Activity.RESULT_CANCELED, null);
		shadowOf(home).receiveResult(cropRequest, Activity.RESULT_OK, new Intent());
		assertEquals("", Preferences_Value.getSelectedPhotoPath("IMAGE_PATH", app()));
		assertService(home, false);
	}

	@Test
	public void footerShowsAnAppOfEachListAndOpensTheStoreOnlyOnYes() throws Exception {
		HomeActivity home = start();
		// The footer lists load in the background, so the test waits for the right-hand app name
		// to appear.
		waitFor(() -> text(home, R.id.homestatic_txt_app_name_2).length() > 0);
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_static_layout).getVisibility());
		assertEquals(1, home.array_home_static_left.size());
		assertEquals("Photo Frames", text(home, R.id.homestatic_txt_app_name_1));
		assertEquals("Call Themes", text(home, R.id.homestatic_txt_app_name_2));

		// Tapping a footer app opens a confirmation dialog. No closes it and starts nothing.
		home.findViewById(R.id.homestatic_app_layout_2).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.dialog_clear_btn_no).performClick();
		assertFalse(confirm.isShowing());
		assertNull(shadowOf(home).getNextStartedActivity());

		home.findViewById(R.id.homestatic_app_layout_1).performClick();
		confirm = ShadowDialog.getLatestDialog();
		// The message names the tapped app. Yes closes the dialog and starts a VIEW intent to that
		// app's store page.
		assertEquals("Are you sure you want to open Photo Frames in Play Store?",
				((TextView) confirm.findViewById(R.id.dialog_clear_txt_message)).getText().toString());
		confirm.findViewById(R.id.dialog_clear_btn_yes).performClick();
		assertFalse(confirm.isShowing());
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("http://play.google.com/store/apps/details?id=com.example.photoframes", store.getDataString());
	}

	@Test
	public void footerStaysHiddenWhenServerAnswersBadlyOrNotAtAll() throws Exception {
		// Three failing sources are tried in turn: a left list whose body is not JSON, a name with
		// no file behind it, and the main server after it has been stopped.
		File folder = Files.createTempDirectory("footer").toFile();
		Files.write(new File(folder, "home_static_left.json").toPath(), "not json".getBytes());
		AppListServer bad = new AppListServer(folder.toPath());
		for (String url : new String[] { bad.url("home_static_left.php"), bad.url("missing.php"), server.url("") }) {
			LittlePrincessHelper.home_static_left_url = url;
			if (url.equals(server.url(""))) {
				// Stopping the server before the launch makes the connection itself fail.
				server.stop();
			}
			HomeActivity home = start();
			// Once the left task has finished, the footer must stay hidden and the right task must
			// never have been created. The right list loads only after the left one succeeds.
			waitFor(() -> home.get_home_static_left_task.getStatus() == AsyncTask.Status.FINISHED);
			assertEquals(View.GONE, home.findViewById(R.id.home_static_layout).getVisibility());
			assertNull(home.get_home_static_right_task);
		}
		bad.stop();
	}

	@Test
	public void headerAndFooterOpenRatePrivacyAndAdsPolicy() {
		HomeActivity home = start();
		home.findViewById(R.id.home_header_rateapp_layout).performClick();
		Intent rate = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// The rate link is rate_url followed by this app's package name.
		assertEquals(LittlePrincessHelper.rate_url + "com.dornelio.lovephoto.caller", rate.getDataString());

		home.findViewById(R.id.home_header_privacypolicy_layout).performClick();
		Intent privacy = shadowOf(home).getNextStartedActivity();
		assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());
		// Both policy screens use one layout. The privacy screen's text mentions contacts, and the
		// ads screen shows its own string.
		assertTrue(text(Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get(), R.id.policy_txt)
				.contains("contacts"));

		home.findViewById(R.id.homestatic_lbl_footer).performClick();
		Intent ads = shadowOf(home).getNextStartedActivity();
		assertEquals(PolicyAdsActivity.class.getName(), ads.getComponent().getClassName());
		assertTrue(text(Robolectric.buildActivity(PolicyAdsActivity.class, ads).setup().get(), R.id.policy_txt)
				.contains("store only after you confirm"));
	}

	@Test
	public void backOpensExitScreenWhereNoReturnsHomeAndYesLeaves() {
		HomeActivity home = start();
		// Back does not leave directly. It finishes home and opens ExitListActivity.
		home.onBackPressed();
		assertTrue(home.isFinishing());
		Intent exit = shadowOf(home).getNextStartedActivity();
		assertEquals(ExitListActivity.class.getName(), exit.getComponent().getClassName());

		ExitListActivity screen = Robolectric.buildActivity(ExitListActivity.class, exit).setup().get();
		// No finishes the exit screen and starts HomeActivity again.
		screen.findViewById(R.id.dialog_clear_btn_no).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// The first exit screen is already finishing, so Yes is tested on a new one built from the
		// same intent, and it starts nothing.
		screen = Robolectric.buildActivity(ExitListActivity.class, exit).setup().get();
		screen.findViewById(R.id.dialog_clear_btn_yes).performClick();
		assertTrue(screen.isFinishing());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
