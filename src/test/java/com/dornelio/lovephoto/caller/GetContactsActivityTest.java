/*
 * Drives GetContactsActivity against a fake contacts provider. The tests cover loading behind the
 * progress dialog and the name search. They also cover the check-box path: pick a gallery or
 * camera image, crop it, store the path in DatabaseHandler under the contact's number, then start
 * SetPhotoActivity. The row helpers build views straight from the list adapter.
 */
package com.dornelio.lovephoto.caller;

import static com.dornelio.lovephoto.caller.TestSupport.app;
import static com.dornelio.lovephoto.caller.TestSupport.choose;
import static com.dornelio.lovephoto.caller.TestSupport.crop;
import static com.dornelio.lovephoto.caller.TestSupport.waitFor;
import static com.dornelio.lovephoto.caller.TestSupport.writeImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.ContactsProvider;

@RunWith(RobolectricTestRunner.class)
public class GetContactsActivityTest {

	DatabaseHandler db;

	@Before
	public void contacts() throws Exception {
		// The fake provider is registered under the contacts authority, so the screen's contact
		// queries read the three rows added below.
		ContactsProvider provider = Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
		provider.add("Bob Sample", "555 010 0002", null);
		provider.add("Alice Example", "+1 555-010-0001", Files.readAllBytes(Paths.get("stubs/host/data/user.png")));
		// This contact has no number, and the list counts below expect it to be left out.
		provider.add("Dan No Phone", null, null);
		// This handler is opened on the same database the screen writes to, so the tests can check
		// the stored rows.
		db = new DatabaseHandler(app());
	}

	/** Opens the screen as Set Photo does; the progress dialog shows until the list is loaded. */
	static ActivityController<GetContactsActivity> open() throws Exception {
		// Only create() runs at first, so the test can see the progress dialog showing before the
		// list exists.
		ActivityController<GetContactsActivity> controller = Robolectric.buildActivity(GetContactsActivity.class).create();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		GetContactsActivity screen = controller.start().resume().visible().get();
		// The list loads asynchronously, so the test polls until an adapter is set and then
		// expects the dialog to be gone.
		waitFor(() -> list(screen).getAdapter() != null);
		assertFalse(progress.isShowing());
		return controller;
	}

	static ListView list(Activity screen) {
		return screen.findViewById(R.id.lst_contacts);
	}

	static View row(Activity screen, int position) {
		// Each call inflates a fresh row from the adapter instead of reading laid-out children, so
		// it works without a layout pass.
		return list(screen).getAdapter().getView(position, null, list(screen));
	}

	static String name(Activity screen, int position) {
		return ((TextView) row(screen, position).findViewById(R.id.tv_name)).getText().toString();
	}

	static int photoResource(Activity screen, int position) {
		ImageView photo = row(screen, position).findViewById(R.id.iv_photo);
		// The resource id tells a placeholder bitmap (user_img) apart from one decoded from the
		// contact's own photo bytes.
		return shadowOf(((BitmapDrawable) photo.getDrawable()).getBitmap()).getCreatedFromResId();
	}

	static CheckBox box(Activity screen, int position) {
		return row(screen, position).findViewById(R.id.checklist);
	}

	@Test
	public void listsContactsWithNumbersAndSearchFiltersByName() throws Exception {
		GetContactsActivity screen = open().get();
		// Three provider rows minus the one without a number gives 2. The photo contact was added
		// second but comes first, so the list is ordered by name.
		assertEquals(2, list(screen).getAdapter().getCount());
		assertEquals("Alice Example", name(screen, 0));
		// The details line shows the number as the provider stores it, with its spaces and dashes
		// kept.
		assertEquals("+1 555-010-0001", ((TextView) row(screen, 0).findViewById(R.id.tv_details)).getText().toString());
		assertEquals("Bob Sample", name(screen, 1));
		assertNotEquals(R.drawable.user_img, photoResource(screen, 0));
		assertEquals(R.drawable.user_img, photoResource(screen, 1));

		EditText search = screen.findViewById(R.id.search);
		// "BO" matches "Bob Sample", so the filter ignores case. Clearing the text brings back
		// both rows.
		search.setText("BO");
		assertEquals(1, list(screen).getAdapter().getCount());
		assertEquals("Bob Sample", name(screen, 0));
		search.setText("");
		assertEquals(2, list(screen).getAdapter().getCount());
	}

	@Test
	public void galleryPhotoIsStoredForTheCheckedNumberAndUncheckingRemovesIt() throws Exception {
		GetContactsActivity screen = open().get();
		assertFalse(box(screen, 0).isChecked());
		// Checking a box opens the photo chooser. The intent it starts is later answered through
		// receiveResult.
		box(screen, 0).performClick();
		Intent pick = choose(screen, R.id.imgdialog_btn_gallery);
		File picked = new File(app().getCacheDir(), "picked.jpg");
		writeImage(picked, 300, 300);
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		String path = crop(screen).getStringExtra("image-path");
		// The provider's "+1 555-010-0001" is stored as "5550100001", so the screen reduces the
		// number before saving. The stored path is the one the crop result returned.
		assertEquals(path, db.getContact("5550100001").getPhotoPath());
		assertEquals(SetPhotoActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// A newly opened screen reads the database, so the box is checked. Unchecking it deletes
		// the row and shows the removal toast.
		screen = open().get();
		CheckBox alice = box(screen, 0);
		assertTrue(alice.isChecked());
		alice.performClick();
		assertEquals("Photo successfully remove from Contact...", ShadowToast.getTextOfLatestToast());
		assertNull(db.getContact("5550100001"));
	}

	@Test
	public void cameraPhotoIsCroppedStoredAndShownWhenThatNumberRings() throws Exception {
		ActivityController<GetContactsActivity> controller = open();
		GetContactsActivity screen = controller.get();
		box(screen, 1).performClick();
		Intent capture = choose(screen, R.id.imgdialog_btn_camera);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The camera writes to the EXTRA_OUTPUT file, so the test creates the image there itself.
		File shot = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		writeImage(shot, 300, 500);
		// Recreating the activity while the camera is open means the screen must keep its output
		// path across the restart. The camera result carries no data, yet the crop request still
		// names that same file.
		screen = controller.recreate().get();
		shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
		assertEquals(shot.getPath(),
				shadowOf(screen).peekNextStartedActivityForResult().intent.getStringExtra("image-path"));

		String path = crop(screen).getStringExtra("image-path");
		// The number "555 010 0002" is stored as "5550100002".
		assertEquals(path, db.getContact("5550100002").getPhotoPath());
		assertEquals(SetPhotoActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(box(open().get(), 1).isChecked());

		// The incoming-call screen for the same number must show the bitmap decoded from the
		// cropped path.
		Intent ringing = new Intent().putExtra("incoming_number", "5550100002");
		ImageView photo = Robolectric.buildActivity(IncomingcallActivity.class, ringing).setup().get()
				.findViewById(R.id.Image_Photo);
		assertEquals(path, shadowOf(((BitmapDrawable) photo.getDrawable()).getBitmap()).getCreatedFromPath());
	}
}
