/*
 * Drives the photo-setting screen under Robolectric along the camera path. It opens the
 * default-photo chooser, picks Camera and writes a fake capture to the file the request names. It
 * then recreates the activity, delivers the result and runs the crop screen through TestSupport.
 * The test checks that the cropped file's path is stored as the selected image path and is still
 * 320x240, that choosing a number starts the contacts screen, and that back finishes the activity.
 */
package com.dornelio.lovephoto.caller;

import static com.dornelio.lovephoto.caller.TestSupport.app;
import static com.dornelio.lovephoto.caller.TestSupport.choose;
import static com.dornelio.lovephoto.caller.TestSupport.crop;
import static com.dornelio.lovephoto.caller.TestSupport.writeImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SetPhotoActivityTest {

	@Test
	public void cameraPhotoBecomesDefaultUncroppedAndSelectNumberOpensContacts() throws Exception {
		ActivityController<SetPhotoActivity> controller = Robolectric.buildActivity(SetPhotoActivity.class).setup();
		SetPhotoActivity screen = controller.get();
		screen.findViewById(R.id.set_defaultphoto_layout).performClick();
		Intent capture = choose(screen, R.id.imgdialog_btn_camera);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// No camera app runs here, so the test writes the 320x240 JPEG itself at the path the
		// activity asked the capture to save to.
		writeImage(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 320, 240);
		// Recreating first makes the result reach a fresh instance, which must still know where
		// the capture was saved.
		screen = controller.recreate().get();
		shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);

		String path = crop(screen).getStringExtra("image-path");
		assertEquals(path, Preferences_Value.getSelectedPhotoPath("IMAGE_PATH", app()));
		Bitmap photo = BitmapFactory.decodeFile(path);
		assertEquals(320, photo.getWidth());
		assertEquals(240, photo.getHeight());

		screen.findViewById(R.id.set_selectno_layout).performClick();
		assertEquals(GetContactsActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}
}
