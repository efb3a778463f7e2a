/*
 * Lets the user take or pick a photo, crop it, and save the cropped file's path either as a new
 * contact entry or as the default photo. onCreate stores the screen size, loads the ads and wires
 * two layouts: one opens the camera/gallery chooser, the other opens the contacts screen. Results
 * come back through onActivityResult by request code. A camera (2) or gallery (1) result starts a
 * crop (4 or 5), and a crop result reaches Save_img_path. cropped_file_temp and outputFileUri
 * carry the working file between these steps, and the static LittlePrincessHelper.openfromcontact
 * flag picks the save branch.
 */
package com.dornelio.lovephoto.caller;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.dornelio.lovephoto.caller.classes.ContactData;

import image.rb.crop.CropImage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SetPhotoActivity extends Activity {

	public static String TEMP_PHOTO_FILE;
	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final String TAG = "Set_Image_Activity";
	/**
	 * Replaced by a millisecond count plus ".jpg" (for example "123456789.jpg") each time
	 * takePicture or getBgFileTemp runs, so each capture or pick gets its own file name.
	 */
	public static String TEMP_CROPPED_PHOTO_FILE_NAME = "croppedphoto.jpg";

	static File photoFile;
	static String contactId;
	RelativeLayout rel_set_photo, rel_select_no, rel_gallery, rel_camera;
	File takePicture_localFile;
	Dialog setimage_dialog, ad_conform_dialog;
	TextView txt_header, txt_message;
	String save_location, save_image_path, videoPath;
	File tempFile;
	/**
	 * Working file whose path is handed to CropImage; set by takePicture or getBgFileTemp, and
	 * rebuilt from outputFileUri when the camera returns.
	 */
	private File cropped_file_temp;
	SharedPreferences share;
	SharedPreferences.Editor editor;
	/**
	 * Built with this activity at field initialisation, before onCreate; only Save_img_path writes
	 * through it.
	 */
	DatabaseHandler db = new DatabaseHandler(this);
	AdView admob_banner_view;
	AdRequest banner_adRequest, interstial_adRequest;
	InterstitialAd admob_interstitial;
	BufferedInputStream buf;
	InputStream input = null;
	String header, message;
	Bitmap selected_bg_bitmap;
	Uri mImageCaptureUri = null;
	/**
	 * Crop request codes share onActivityResult with codes 1 and 2, so all four values must stay
	 * distinct.
	 */
	private static final int CROP_BG_IMAGE = 5;
	private static final int CROP_CAMERA_IMAGE = 4;
	Button btn_yes, btn_no;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_set_photo);
		// The camera may outlive this instance; its capture file comes back with the saved state.
		if (savedInstanceState != null) {
			outputFileUri = savedInstanceState.getParcelable("outputFileUri");
		}

		share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen width and height in pixels go into the private "dim" preference file; commit
		// writes them synchronously before the ads load.
		SharedPreferences prefs = getSharedPreferences("dim", MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt("width", dm.widthPixels);
		edit.putInt("height", dm.heightPixels);
		edit.commit();

		LoadAd();

		rel_set_photo = (RelativeLayout) findViewById(R.id.set_defaultphoto_layout);
		rel_select_no = (RelativeLayout) findViewById(R.id.set_selectno_layout);

		rel_set_photo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the flag makes Save_img_path take the default-photo branch for this
				// pick instead of adding a contact.
				LittlePrincessHelper.openfromcontact = false;
				ChooseImageDialog();
			}
		});

		rel_select_no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				GetContactsSreen();

			}
		});
	}

	protected void GetContactsSreen() {
		Intent i = new Intent(SetPhotoActivity.this, GetContactsActivity.class);
		startActivity(i);
		// Slides the new screen in from the right while this one leaves to the left.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

	}

	/**
	 * Queries only the DATA column, moves to the first row and returns that row's value as the
	 * file path.
	 */
	public String getRealPathFromURI(Uri contentUri) {

		String[] proj = { MediaStore.Images.Media.DATA };

		@SuppressWarnings("deprecation")
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);

		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

		cursor.moveToFirst();

		return cursor.getString(column_index);
	}

	/**
	 * The banner loads at once; the interstitial is preloaded so BackPressedAd can show it later
	 * without waiting.
	 */
	private void LoadAd() {
		admob_banner_view = (AdView) findViewById(R.id.banner_ad);

		// Admob banner adRequest Builder
		banner_adRequest = new AdRequest.Builder()
				.build();

		admob_banner_view.loadAd(banner_adRequest);

		// admob interstitial ad
		admob_interstitial = new InterstitialAd(this);
		admob_interstitial
				.setAdUnitId(LittlePrincessHelper.admob_interstial_ad_unit);
		// Set an AdListener.
		admob_interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {

			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();

				// Closing the interstitial is what finishes this screen when the ad was shown on
				// back press.
				BackScreen();

			}
		});

		AdRequest interstitial_adRequest = new AdRequest.Builder()
				.build();
		admob_interstitial.loadAd(interstitial_adRequest);

	}

	public void ChooseImageDialog() {
		setimage_dialog = new Dialog(this, R.style.TransparentBackground);
		setimage_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setimage_dialog.setContentView(R.layout.dialog_selectimage);

		rel_camera = (RelativeLayout) setimage_dialog
				.findViewById(R.id.imgdialog_btn_camera);
		rel_gallery = (RelativeLayout) setimage_dialog
				.findViewById(R.id.imgdialog_btn_gallery);

		// Each option starts its request first and then dismisses the dialog, so the result
		// returns to this activity, not the dialog.
		rel_camera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				takePicture();

				setimage_dialog.dismiss();
			}
		});
		rel_gallery.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openGallery();
				setimage_dialog.dismiss();
			}
		});
		setimage_dialog.show();
	}


	Uri outputFileUri;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Kept so a recreated activity can still find the camera's output file; onCreate reads it
		// back under the same key.
		outState.putParcelable("outputFileUri", outputFileUri);
	}
	/**
	 * cropped_file_temp and outputFileUri must both point at the capture file before the camera
	 * starts, because onActivityResult reads outputFileUri when it returns; a recreated screen
	 * has it from the saved state.
	 */
	private void takePicture() {

		try {

			// Photos live in a folder named by LittlePrincessHelper.Folder_Name at the root of
			// external storage.
			save_location = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/" + LittlePrincessHelper.Folder_Name;

			TEMP_CROPPED_PHOTO_FILE_NAME = System.currentTimeMillis() + ".jpg";

			File file_delete = new File(save_location + "/"
					+ TEMP_CROPPED_PHOTO_FILE_NAME);
			// Removes any file already at the new name so the camera writes into an empty target.
			if (file_delete.exists()) {
				file_delete.delete();
			}

			// Create the storage directory if it does not exist

			File dir = new File(save_location);
			if (!dir.exists()) {
				// mkdirs also creates missing parent folders; without the folder the camera would
				// have nowhere to write the file.
				dir.mkdirs();
			}

			File file = new File(save_location + "/"
					+ TEMP_CROPPED_PHOTO_FILE_NAME);

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			cropped_file_temp = file;
			outputFileUri = Uri.fromFile(file);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
			startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	

	private void openGallery() {
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result for any of the four requests is dropped here, so no crop
		// starts and nothing is saved.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case REQUEST_CODE_TAKE_PICTURE:

			try {

					// Rebuilt from outputFileUri because that field survives recreation through
					// the saved state, while cropped_file_temp does not.
					cropped_file_temp = new File(outputFileUri.getPath());
					input = new FileInputStream(cropped_file_temp);
					input.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				buf  = new BufferedInputStream(input);
				// The camera file is passed on to the crop screen under request code 4.
				startCameraCropImage();

			break;
		case REQUEST_CODE_GALLERY:

			try {
				
				 // Must run before the copy so cropped_file_temp names a fresh, timestamped file
				 // in the photo folder.
				 getBgFileTemp(); 
				// Copies the picked image into a local file because the crop screen is given a
				// file path, not a content URI.
				InputStream inputStream = getContentResolver().openInputStream(
						data.getData());
				FileOutputStream fileOutputStream = new FileOutputStream(
						cropped_file_temp);
				copyStream(inputStream, fileOutputStream);
				fileOutputStream.close();
				inputStream.close();
				startBgCropImage();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			break;

		case CROP_CAMERA_IMAGE:
			if (resultCode == Activity.RESULT_OK) {

				try {

					// The crop screen returns the saved image's path under "image-path"; a missing
					// path returns early, which also skips super.onActivityResult.
					String img_path = data.getStringExtra("image-path");
					if (img_path != null) {
						Save_img_path(img_path);
					} else {
						return;
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			break;

		case CROP_BG_IMAGE:
			if (resultCode == Activity.RESULT_OK) {

				try {
					// Same handling as the camera crop; both crop paths end in Save_img_path.
					String img_path = data.getStringExtra("image-path");
					if (img_path != null) {
						
						Save_img_path(img_path);
					} else {
						return;
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sets up the folder and a fresh timestamped cropped_file_temp the same way takePicture does,
	 * without launching the camera.
	 */
	private void getBgFileTemp() {
		save_location = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" + LittlePrincessHelper.Folder_Name;

		TEMP_CROPPED_PHOTO_FILE_NAME = System.currentTimeMillis() + ".jpg";

		File file_delete = new File(save_location + "/"
				+ TEMP_CROPPED_PHOTO_FILE_NAME);
		if (file_delete.exists()) {
			file_delete.delete();
		}

		// Create the storage directory if it does not exist

		File dir = new File(save_location);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		cropped_file_temp = new File(save_location, TEMP_CROPPED_PHOTO_FILE_NAME);
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1; for example, 2500 bytes are written as
	 * 1024, 1024 and 452. Errors are printed and swallowed, and the caller closes both streams.
	 */
	private void copyStream(InputStream input, FileOutputStream output) {
		try {
			byte[] buffer = new byte[1024];
			int bytesRead;
			while ((bytesRead = input.read(buffer)) != -1) {
				output.write(buffer, 0, bytesRead);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the same extras as startCameraCropImage; only the request code differs, and that code
	 * tells onActivityResult which case handles the crop result.
	 */
	private void startBgCropImage() {

		Intent intent = new Intent(SetPhotoActivity.this, CropImage.class);
		intent.putExtra("image-path", cropped_file_temp.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 0);
		intent.putExtra("aspectY", 0);
		startActivityForResult(intent, CROP_BG_IMAGE);
	}

	private void startCameraCropImage() {

		Intent intent = new Intent(SetPhotoActivity.this, CropImage.class);
		intent.putExtra("image-path", cropped_file_temp.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 0);
		intent.putExtra("aspectY", 0);
		startActivityForResult(intent, CROP_CAMERA_IMAGE);
	}

	/**
	 * The toast shows before either branch runs. In contact mode a contact row is added and this
	 * activity is restarted. Otherwise the path is stored under "IMAGE_PATH" and also kept in
	 * LittlePrincessHelper.photo_path.
	 */
	private void Save_img_path(String img_path) {

		Toast.makeText(getApplicationContext(), "Successfully inserted",
				Toast.LENGTH_LONG).show();

		if (LittlePrincessHelper.openfromcontact) {

			db.addContact(new ContactData(LittlePrincessHelper.contact_name,
					LittlePrincessHelper.contact_no, img_path));

			Intent i = new Intent(getApplicationContext(),
					SetPhotoActivity.class);
			// CLEAR_TOP removes any activities above an existing instance of this screen; finish
			// then closes the current instance.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();

		}

		else {
			Preferences_Value.setSelectedPhotoPath("IMAGE_PATH", img_path, this);

			LittlePrincessHelper.photo_path = img_path;
		}
	}

	public void GotoAppStoreDialog(String app_name, final String pakage_name) {

		ad_conform_dialog = new Dialog(this, R.style.TransparentBackground);
		ad_conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad_conform_dialog.setContentView(R.layout.dialog_conform_playstore);

		btn_yes = (Button) ad_conform_dialog
				.findViewById(R.id.dialog_clear_btn_yes);
		btn_no = (Button) ad_conform_dialog
				.findViewById(R.id.dialog_clear_btn_no);

		txt_header = (TextView) ad_conform_dialog
				.findViewById(R.id.dialog_clear_txt_header);
		txt_message = (TextView) ad_conform_dialog
				.findViewById(R.id.dialog_clear_txt_message);

		header = app_name;
		message = "Are you sure you want to open " + app_name + " in Play Store?";

		txt_header.setText(header);
		txt_message.setText(message);

		btn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + pakage_name)));
					ad_conform_dialog.dismiss();
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://play.google.com/store/apps/details?id="
									+ pakage_name)));
					ad_conform_dialog.dismiss();
				}

			}
		});

		btn_no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				ad_conform_dialog.dismiss();
			}
		});

		ad_conform_dialog.show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		BackPressedAd();

	}

	/**
	 * A loaded interstitial is shown, and its close listener finishes the screen; if there is no
	 * ad or it is still loading, the screen finishes at once.
	 */
	private void BackPressedAd() {
		if (admob_interstitial != null) {

			if (admob_interstitial.isLoaded()) {
				admob_interstitial.show();
			} else {

				BackScreen();
			}

		} else {
			BackScreen();
		}
	}

	/**
	 * Finishes with the reverse of the slide used to enter, so the screen leaves to the right.
	 */
	protected void BackScreen() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

}
