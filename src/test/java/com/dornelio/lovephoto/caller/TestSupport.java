package com.dornelio.lovephoto.caller;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import image.rb.crop.CropImage;

/** What the tests share: waiting for background work, images, and running the crop screen. */
class TestSupport {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Lets background threads and the main looper run until the condition holds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	static void writeImage(File file, int width, int height) throws Exception {
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
	}

	/** Clicks Camera or Gallery in the open chooser dialog; returns the request it started. */
	static Intent choose(Activity activity, int button) {
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		return shadowOf(activity).getNextStartedActivityForResult().intent;
	}

	/** Runs the crop screen the activity started and hands its result back; returns the result. */
	static Intent crop(Activity activity) {
		ShadowActivity shadow = shadowOf(activity);
		Intent request = shadow.getNextStartedActivityForResult().intent;
		assertTrue(request.getComponent().getClassName().equals(CropImage.class.getName()));
		Activity crop = Robolectric.buildActivity(CropImage.class, request).setup().get();
		Intent result = shadowOf(crop).getResultIntent();
		shadow.receiveResult(request, shadowOf(crop).getResultCode(), result);
		return result;
	}
}
