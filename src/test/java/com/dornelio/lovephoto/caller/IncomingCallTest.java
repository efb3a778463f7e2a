/*
 * Tests the incoming-call path. Phone-state broadcasts, or CallHelper's listener, open
 * IncomingcallActivity. The screen shows the number, the contact name from the fake provider, the
 * photo stored in DatabaseHandler or else the default "IMAGE_PATH" photo, and the theme's button
 * drawables. Idle and off-hook states close the screen, and reject ends the call. After the screen
 * is destroyed, the keyguard comes back and its timer stops. The background service returns
 * sticky. Setup grants phone-state permission, registers the contact, writes a real default image,
 * turns the service on and picks theme 2.
 */
package com.dornelio.lovephoto.caller;

import static com.dornelio.lovephoto.caller.TestSupport.app;
import static com.dornelio.lovephoto.caller.TestSupport.writeImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.lovephoto.caller.classes.ContactData;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTelephonyManager;

import host.ContactsProvider;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {

	String defaultPhoto;
	ShadowTelephonyManager telephony;

	@Before
	public void serviceOnWithDefaultPhotoAndTheme() throws Exception {
		// Phone-state permission is granted before any broadcast or listener runs, because the
		// call path reads phone state.
		shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		telephony = shadowOf(app().getSystemService(TelephonyManager.class));
		Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts")
				.add("Alice Example", "+1 555-010-0001", null);
		defaultPhoto = new File(app().getCacheDir(), "default.jpg").getPath();
		// A real image is written because the screen decodes this file, and the tests compare the
		// bitmap's source path.
		writeImage(new File(defaultPhoto), 30, 50);
		Preferences_Value.setSelectedPhotoPath("IMAGE_PATH", defaultPhoto, app());
		Preferences_Value.setServiceOnOff("SERVICE_ONOFF", true, app());
		// Theme 2 maps to theme_call_3 and theme_end_3 in the first test, so theme numbers count
		// from zero while the drawable names count from one.
		Preferences_Value.setThemeNo("THEME_NO", 2, app());
	}

	/** Sends the system's phone-state broadcast; returns the screen it opened, or null. */
	static IncomingcallActivity phoneState(String state, String number) {
		app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
		// Idling runs the receiver and anything it posts before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		return opened();
	}

	/** The call screen built from the next started intent, or null when nothing was started. */
	static IncomingcallActivity opened() {
		// getNextStartedActivity takes the intent off the queue, so each call sees only what was
		// started since the previous call.
		Intent shown = shadowOf(app()).getNextStartedActivity();
		if (shown == null) {
			return null;
		}
		assertEquals(IncomingcallActivity.class.getName(), shown.getComponent().getClassName());
		return Robolectric.buildActivity(IncomingcallActivity.class, shown).setup().get();
	}

	static String shown(IncomingcallActivity call, int id) {
		return ((TextView) call.findViewById(id)).getText().toString();
	}

	static String photo(IncomingcallActivity call) {
		ImageView photo = call.findViewById(R.id.Image_Photo);
		return shadowOf(((BitmapDrawable) photo.getDrawable()).getBitmap()).getCreatedFromPath();
	}

	@Test
	public void ringingShowsNumberNameContactPhotoElseDefaultAndTheme() throws Exception {
		File alicePhoto = new File(app().getCacheDir(), "alice.jpg");
		writeImage(alicePhoto, 30, 50);
		// The photo is stored under "5550100001" while the call rings as "+15550100001". Because
		// getContact matches text exactly, the screen must reduce the incoming number to these
		// digits before the lookup.
		new DatabaseHandler(app()).addContact(new ContactData("Alice Example", "5550100001", alicePhoto.getPath()));

		IncomingcallActivity call = phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+15550100001");
		assertEquals("+15550100001", shown(call, R.id.phon_num));
		assertEquals("Alice Example", shown(call, R.id.cont_name));
		assertEquals(alicePhoto.getPath(), photo(call));
		assertEquals(R.drawable.theme_call_3, shadowOf(call.findViewById(R.id.answer).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.theme_end_3, shadowOf(call.findViewById(R.id.reject).getBackground()).getCreatedFromResId());

		// For an unknown number the name stays empty and the default photo is shown.
		call = phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550109999");
		assertEquals("", shown(call, R.id.cont_name));
		assertEquals(defaultPhoto, photo(call));
	}

	@Test
	public void nothingOpensWhileTheServiceIsOff() {
		Preferences_Value.setServiceOnOff("SERVICE_ONOFF", false, app());
		// With the service flag off, a ringing broadcast starts no screen.
		assertNull(phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550100001"));
	}

	@Test
	public void idleOrOffhookClosesTheOpenScreen() {
		// For each of the idle and off-hook states, the screen opened by ringing must finish, and
		// no new screen may start.
		for (String state : new String[] { TelephonyManager.EXTRA_STATE_IDLE, TelephonyManager.EXTRA_STATE_OFFHOOK }) {
			IncomingcallActivity call = phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550100001");
			assertNull(phoneState(state, "5550100001"));
			assertTrue(call.isFinishing());
		}
	}

	@Test
	public void rejectEndsTheCallAndAnswerClosesTheScreen() {
		// Setting a ringing call first gives reject a call to end. Afterwards the call state reads
		// idle.
		telephony.setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100001");
		IncomingcallActivity call = phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550100001");
		call.findViewById(R.id.reject).performClick();
		assertEquals(TelephonyManager.CALL_STATE_IDLE, app().getSystemService(TelephonyManager.class).getCallState());
		assertTrue(call.isFinishing());

		call = phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550100001");
		call.findViewById(R.id.answer).performClick();
		assertTrue(call.isFinishing());
	}

	@Test
	public void screenWithoutANumberStillAnswersAndOnceClosedRelocksAndStopsItsTimer() {
		KeyguardManager.KeyguardLock lock = app().getSystemService(KeyguardManager.class).newKeyguardLock("test");
		// The intent carries a ringing state but no number, and the screen must still set up and
		// answer.
		ActivityController<IncomingcallActivity> screen = Robolectric.buildActivity(IncomingcallActivity.class,
				new Intent().putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)).setup();
		// The keyguard is disabled while the screen is shown and enabled again once it is
		// destroyed.
		assertFalse(shadowOf(lock).isEnabled());
		screen.get().findViewById(R.id.answer).performClick();
		assertTrue(screen.get().isFinishing());

		screen.destroy();
		assertTrue(shadowOf(lock).isEnabled());
		// One second after destroy, the main looper has nothing scheduled, so the screen's
		// repeating timer was removed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void callHelperOpensTheScreenOnRingingOnlyWhileStarted() {
		CallHelper helper = new CallHelper(app());
		helper.start();
		telephony.setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100001");
		// After start, a ringing state change opens the screen within 100 ms. Another 50 ms later,
		// the screen is still open.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		IncomingcallActivity call = opened();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertEquals("5550100001", shown(call, R.id.phon_num));
		assertEquals("Alice Example", shown(call, R.id.cont_name));
		assertFalse(call.isFinishing());

		// After stop, the listener no longer reacts. Going from idle to ringing again opens
		// nothing.
		helper.stop();
		telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
		telephony.setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100001");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertNull(opened());
	}

	@Test
	public void backgroundServiceStartsWithOrWithoutARecentTaskAndIsSticky() {
		// The service is created first with no recent tasks, then with one task based on
		// HomeActivity. Neither case may fail, and onStartCommand must return START_STICKY.
		Robolectric.buildService(Prefence_manager.class).create();
		ActivityManager.RecentTaskInfo task = new ActivityManager.RecentTaskInfo();
		task.baseIntent = new Intent(app(), HomeActivity.class);
		shadowOf(app().getSystemService(ActivityManager.class)).setRecentTasks(Collections.singletonList(task));
		Prefence_manager service = Robolectric.buildService(Prefence_manager.class).create().startCommand(0, 1).get();
		assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 2));
	}
}
