/*
 * Stand-in for the crop library's screen (image.rb.crop.CropImage), without its frame-dragging UI.
 * It cuts the largest centred region of ratio aspectX:aspectY (the whole image when either is 0)
 * from the file in "image-path", saves it as a JPEG beside it and returns that file's path in
 * "image-path"; a file that does not decode returns RESULT_CANCELED.
 */
package image.rb.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;

public class CropImage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String path = intent.getStringExtra("image-path");
		int aspectX = intent.getIntExtra("aspectX", 0);
		int aspectY = intent.getIntExtra("aspectY", 0);

		Bitmap source = path == null ? null : BitmapFactory.decodeFile(path);
		if (source == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		int width = source.getWidth();
		int height = source.getHeight();
		if (aspectX > 0 && aspectY > 0) {
			if ((long) width * aspectY > (long) height * aspectX) {
				width = height * aspectX / aspectY;
			} else {
				height = width * aspectY / aspectX;
			}
		}
		Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
				(source.getHeight() - height) / 2, width, height);

		File in = new File(path);
		File out = new File(in.getParentFile(), "cropped_" + in.getName());
		try {
			FileOutputStream stream = new FileOutputStream(out);
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, stream);
			stream.close();
		} catch (Exception e) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("image-path", out.getPath()));
		finish();
	}
}
