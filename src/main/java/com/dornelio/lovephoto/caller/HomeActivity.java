/*
 * Runs the home screen: it toggles an on/off flag for the incoming service, which is kept in
 * preferences, lets the user pick a default photo, and opens the photo, theme, policy and exit
 * screens. A picked image is copied, or captured by the camera, into a JPEG named by timestamp
 * inside a folder on external storage. That file goes to CropImage at a 3:5 aspect, and the
 * cropped path returns through onActivityResult to Save_img_path, which stores it either as a
 * contact's photo or as the default photo. Two background tasks fetch lists of promoted apps one
 * after the other and pass them to data_handler on the main thread, which shows one random entry
 * in each footer slot. On API 23 and up it asks for storage, phone, location and contacts
 * permissions at start.
 */
package com.dornelio.lovephoto.caller;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dornelio.lovephoto.caller.classes.ContactData;
import com.dornelio.lovephoto.caller.exit.ExitListActivity;
import com.dornelio.lovephoto.caller.exit.HomeStaticLeftClass;
import com.dornelio.lovephoto.caller.exit.HomeStaticRightClass;
import com.dornelio.lovephoto.caller.exit.PolicyAdsActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import image.rb.crop.CropImage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * State shared between callbacks: cropped_file_temp is the file handed to the cropper,
 * outputFileUri is the camera's target, and the two array lists are filled by the fetch tasks and
 * read by data_handler.
 */
public class HomeActivity extends Activity {

	EditText h;
	Button i, j;
	Button flashb;
	RelativeLayout rate_but, retus, share_but, trans, calllog, moreapp, select_video_btn, select_them_btn;
	RelativeLayout txtButton;
	RelativeLayout dailpad;
	FrameLayout g;
	RelativeLayout frameLayout;
	Camera.Parameters params;
	SharedPreferences.Editor editor;
	SharedPreferences share;
	int a, a1, b, b1, c, c1;
	Cursor d;
	public static boolean e;
	static ToggleButton button;
	TextView off_txt, on_txt;
	Bitmap selected_bg_bitmap;

	public static final int REQUEST_CODE_GALLERY = 1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 2;
	private static final int CROP_CAMERA_IMAGE = 4;
	private static final int CROP_BG_IMAGE = 5;

	public static final String TAG = "Set_Image_Activity";
	File tempFile;
	public static String TEMP_PHOTO_FILE;
	public static String TEMP_CROPPED_PHOTO_FILE_NAME = "croppedphoto.jpg";
	String videoPath;
	static File file, takePicture_localFile;
	Button btn_ad_yes, btn_ad_no;
	String ad_header, ad_message;
	String static_left_app_name, static_left_app_pakage, static_left_app_icon_url;
	String static_right_app_name, static_right_app_pakage, static_right_app_icon_url;
	int random_no;
	AdView admob_banner_view;
	AdRequest banner_adRequest;
	RelativeLayout rel_rateus, rel_privacy_policy, rel_service_onoff, rel_set_photo, rel_set_theme, rel_camera,
			rel_gallery;
	ImageView img_service_onoff;
	TextView txt_service_onoff, txt_set_photo, txt_set_theme;
	Dialog ad_conform_dialog, setimage_dialog;
	TextView txt_ad_header, txt_ad_message;
	RelativeLayout rel_home_static_left, rel_home_static_right, rel_home_static_main;

	String path, app_name, app_pakage, app_pakage_name, app_icon_url;
	String save_image_path, save_location;

	ImageView img_home_static_left, exit, img_home_static_right;
	TextView txt_home_static_left, txt_ads_footer, txt_home_static_right;

	Uri outputFileUri;

	private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

	int myIntArray[] = new int[4];
	/**
	 * Built with this activity as its context; only Save_img_path uses it, to store a contact's
	 * photo row.
	 */
	DatabaseHandler db = new DatabaseHandler(this);

	GetHomeStaticLeftTask get_home_static_left_task;
	GetHomeStaticRightTask get_home_static_right_task;

	HomeStaticLeftClass home_static_left_data;
	ArrayList<HomeStaticLeftClass> array_home_static_left = new ArrayList<HomeStaticLeftClass>();

	HomeStaticRightClass home_static_right_data;
	ArrayList<HomeStaticRightClass> array_home_static_right = new ArrayList<HomeStaticRightClass>();

	/**
	 * A shared singleton. onCreate must call init on it before data_handler calls displayImage.
	 */
	ImageLoader image_loader = ImageLoader.getInstance();
	DisplayImageOptions image_loader_options;
	public static Typeface roboto_font_type, aller_font_type;

	/**
	 * Created in a field initializer, so it binds to the thread that builds the activity, the main
	 * thread, and handleMessage runs there. The tasks post what 1 or 2 after filling their list,
	 * or 99 when the JSON is unusable; 99 falls to default and does nothing.
	 */
	private Handler data_handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:

				if (array_home_static_left.size() > 0) {

					rel_home_static_main.setVisibility(View.VISIBLE);
					int random_int1, minimum_var1 = 0, maxamum_var1 = 0;

					// With a minimum of 0 and a maximum of size - 1, the draw below is
					// nextInt(size). For example, 3 entries give nextInt(3), so the index is 0, 1
					// or 2.
					maxamum_var1 = array_home_static_left.size() - 1;
					Random rand1 = new Random();

					random_int1 = rand1.nextInt((maxamum_var1 - minimum_var1) + 1) + minimum_var1;
					Log.e("Left Random No ::", String.valueOf(random_int1));

					// These trimmed values are what the slot's click listener later passes to the
					// Play Store dialog.
					static_left_app_name = array_home_static_left.get(random_int1).app_name.trim();
					static_left_app_pakage = array_home_static_left.get(random_int1).app_pakage_name.trim();
					static_left_app_icon_url = array_home_static_left.get(random_int1).app_icon_url.trim();

					txt_home_static_left.setText(static_left_app_name);

					// optString gives an empty string when "app_icon" is absent, so an entry
					// without an icon hides the slot instead of showing an empty image.
					if (static_left_app_icon_url.length() > 0) {
						rel_home_static_left.setVisibility(View.VISIBLE);
						image_loader.displayImage(static_left_app_icon_url, img_home_static_left,
								image_loader_options);
					} else {
						rel_home_static_left.setVisibility(View.GONE);
					}

				} else {
					// Only this slot is hidden. rel_home_static_main keeps its earlier visibility,
					// so the footer appears only if one of the two lists had entries.
					rel_home_static_left.setVisibility(View.GONE);
				}

				// The right fetch starts only after the left result has been handled, so the two
				// requests never overlap. If the left task never sends 1, because of bad JSON or
				// an exception, the right slot is never filled.
				if (LittlePrincessClass.isOnline(HomeActivity.this)) {
					get_home_static_right_task = new GetHomeStaticRightTask();
					get_home_static_right_task.execute();
				}

				break;

			case 2:

				// Same steps as case 1, for the right slot. Nothing is chained after it.
				if (array_home_static_right.size() > 0) {
					rel_home_static_main.setVisibility(View.VISIBLE);
					int random_int1, minimum_var1 = 0, maxamum_var1 = 0;

					maxamum_var1 = array_home_static_right.size() - 1;
					Random rand1 = new Random();

					random_int1 = rand1.nextInt((maxamum_var1 - minimum_var1) + 1) + minimum_var1;
					Log.e("Right Random No ::", String.valueOf(random_int1));

					static_right_app_name = array_home_static_right.get(random_int1).app_name.trim();
					static_right_app_pakage = array_home_static_right.get(random_int1).app_pakage_name.trim();
					static_right_app_icon_url = array_home_static_right.get(random_int1).app_icon_url.trim();

					txt_home_static_right.setText(static_right_app_name);

					if (static_right_app_icon_url.length() > 0) {
						rel_home_static_right.setVisibility(View.VISIBLE);
						image_loader.displayImage(static_right_app_icon_url, img_home_static_right,
								image_loader_options);
					} else {
						rel_home_static_right.setVisibility(View.GONE);
					}

				} else {
					rel_home_static_right.setVisibility(View.GONE);
				}

				break;

			default:
				break;

			}
		};
	};

	BufferedInputStream buf;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the window features are fixed once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home);
		// The camera may outlive this instance; its capture file comes back with the saved state.
		if (savedInstanceState != null) {
			outputFileUri = savedInstanceState.getParcelable("outputFileUri");
		}
		// Runtime permissions exist from API 23; on older versions they are granted at install.
		if (Build.VERSION.SDK_INT >= 23) {
			READ_EXTERNAL_STORAGE_REQUEST_PERMISSION();
		}

		// The fonts are loaded before setUpBottomView, because it and the later dialogs apply them
		// to their text views.
		roboto_font_type = Typeface.createFromAsset(getAssets(), LittlePrincessHelper.roboto_font_path);
		aller_font_type = Typeface.createFromAsset(getAssets(), LittlePrincessHelper.aller_font_path);

		// Done before the fetch tasks start, since their results lead to displayImage calls.
		image_loader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		image_loader_options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_loading_grey)
				.showImageForEmptyUri(R.drawable.icon_loading_grey).showImageOnFail(R.drawable.icon_loading_grey)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		// Has to run before the left task starts, because data_handler writes into the views this
		// method looks up.
		setUpBottomView();
		LoadAd();

		if (LittlePrincessClass.isOnline(HomeActivity.this)) {
			get_home_static_left_task = new GetHomeStaticLeftTask();
			get_home_static_left_task.execute();
		}

		share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// A local editor that shadows the field editor. It saves the screen size in pixels under
		// "width" and "height" in the "dim" preferences file.
		SharedPreferences.Editor editor = getSharedPreferences("dim", MODE_PRIVATE).edit();
		editor.putInt("width", metrics.widthPixels);
		editor.putInt("height", metrics.heightPixels);
		editor.commit();

		// The label and icon of the service toggle start from the stored flag, not from any
		// default.
		is_service_on_off = Preferences_Value.getServiceOnOff("SERVICE_ONOFF", HomeActivity.this);
		path = Preferences_Value.getSelectedPhotoPath("IMAGE_PATH", HomeActivity.this);
		
		rel_rateus = (RelativeLayout) findViewById(R.id.home_header_rateapp_layout);
		rel_privacy_policy = (RelativeLayout) findViewById(R.id.home_header_privacypolicy_layout);
		rel_service_onoff = (RelativeLayout) findViewById(R.id.home_service_layout);
		rel_set_photo = (RelativeLayout) findViewById(R.id.home_setphoto_layout);
		rel_set_theme = (RelativeLayout) findViewById(R.id.home_settheme_layout);
		img_service_onoff = (ImageView) findViewById(R.id.home_img_service);
		txt_service_onoff = (TextView) findViewById(R.id.home_lbl_service);
		txt_set_photo = (TextView) findViewById(R.id.home_lbl_setphoto);
		txt_set_theme = (TextView) findViewById(R.id.home_lbl_settheme);
		txt_service_onoff.setTypeface(aller_font_type);
		txt_set_photo.setTypeface(aller_font_type);
		txt_set_theme.setTypeface(aller_font_type);
		
		if (is_service_on_off) {
			img_service_onoff.setImageResource(R.drawable.icon_service_on);
			txt_service_onoff.setText("Incoming Service on");
		} else {
			img_service_onoff.setImageResource(R.drawable.icon_service_off);
			txt_service_onoff.setText("Incoming Service off");
		}

		rel_service_onoff.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Service_On_Off();
			}
		});
		rel_set_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SetPhotoScreen();
			}
		});
		rel_set_theme.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ThemeScreen();
			}
		});
		rel_rateus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LittlePrincessClass.RateApp(HomeActivity.this);
			}
		});
		rel_privacy_policy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PrivacyPolicyScreen();
			}
		});
	}

	/**
	 * Each of the three screen openers starts its activity with a slide in from the right and does
	 * not finish this one, so Back returns here.
	 */
	protected void PrivacyPolicyScreen() {
		Intent i = new Intent(HomeActivity.this, PrivacyPolicyActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	protected void ThemeScreen() {
		Intent i = new Intent(HomeActivity.this, ThemeActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	protected void SetPhotoScreen() {
		Intent i = new Intent(HomeActivity.this, SetPhotoActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	boolean is_service_on_off;

	/**
	 * Re-reads the saved flag so the toggle acts on the stored state. Turning the service off
	 * always succeeds. Turning it on needs a saved default photo path; without one the user is
	 * prompted for a photo.
	 */
	protected void Service_On_Off() {

		is_service_on_off = Preferences_Value.getServiceOnOff("SERVICE_ONOFF", HomeActivity.this);

		if (is_service_on_off) {
			is_service_on_off = false;
			Preferences_Value.setServiceOnOff("SERVICE_ONOFF", is_service_on_off, HomeActivity.this);
			img_service_onoff.setImageResource(R.drawable.icon_service_off);
			txt_service_onoff.setText("Incoming Service off");
			final String toast_message = "Incoming Service Stopped...";
			LittlePrincessClass.showSuperToast(HomeActivity.this, toast_message);
		} else {

			String path_check = Preferences_Value.getSelectedPhotoPath("IMAGE_PATH", HomeActivity.this);
			// An empty path means no default photo is set. Clearing openfromcontact sends the
			// coming crop result to the default-photo branch of Save_img_path, and that branch
			// also switches the service on.
			if (path_check.length() == 0) {
				final String toast_message = "Select Default Photo...";
				LittlePrincessClass.showSuperToast(HomeActivity.this, toast_message);
				LittlePrincessHelper.openfromcontact = false;
				ChooseImageDialog();
			} else {
				is_service_on_off = true;
				Preferences_Value.setServiceOnOff("SERVICE_ONOFF", is_service_on_off, HomeActivity.this);
				img_service_onoff.setImageResource(R.drawable.icon_service_on);
				txt_service_onoff.setText("Incoming Service on");
				final String toast_message = "Incoming Call Service Started...";
				LittlePrincessClass.showSuperToast(HomeActivity.this, toast_message);
			}
		}

	}

	/**
	 * Offers camera or gallery. Each button starts its intent first and then dismisses the dialog;
	 * the result arrives later in onActivityResult.
	 */
	public void ChooseImageDialog() {
		setimage_dialog = new Dialog(HomeActivity.this, R.style.TransparentBackground);
		setimage_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setimage_dialog.setContentView(R.layout.dialog_selectimage);

		rel_camera = (RelativeLayout) setimage_dialog.findViewById(R.id.imgdialog_btn_camera);
		rel_gallery = (RelativeLayout) setimage_dialog.findViewById(R.id.imgdialog_btn_gallery);

		rel_camera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				takePicture();
				setimage_dialog.dismiss();
			}
		});
		rel_gallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openGallery();
				setimage_dialog.dismiss();
			}
		});
		setimage_dialog.show();
	}

	private File cropped_file_temp;
	Uri mImageCaptureUri = null;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only outputFileUri is persisted; when the camera result arrives, onActivityResult
		// rebuilds cropped_file_temp from it.
		outState.putParcelable("outputFileUri", outputFileUri);
	}

	// Take Picture from camera
	private void takePicture() {
		try {
			// A millisecond timestamp gives each capture a new file name in the app folder. The
			// folder is created if it is missing.
			save_location = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
					+ LittlePrincessHelper.Folder_Name;
			TEMP_CROPPED_PHOTO_FILE_NAME = String.valueOf(System.currentTimeMillis()) + ".jpg";
			File dir = new File(save_location);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(save_location + "/" + TEMP_CROPPED_PHOTO_FILE_NAME);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cropped_file_temp = file;
			outputFileUri = Uri.fromFile(cropped_file_temp);
			// EXTRA_OUTPUT makes the camera write the full image to this file, so the result
			// intent carries no image and the file is reached through outputFileUri. Any exception
			// is only printed, and no camera starts.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
			startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Pick an image from gallery
	private void openGallery() {
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int request_Code, int result_Code, Intent data) {
		// Only successful results are handled, so a cancelled pick, capture or crop leaves all
		// state as it was. super is called only inside this branch.
		if (result_Code == RESULT_OK) {
			switch (request_Code) {
			// The picked content is copied to a local file first, because the cropper takes a file
			// path, not a content Uri. A new timestamped target is created each time.
			case REQUEST_CODE_GALLERY:
				try {
					getBgFileTemp();
					InputStream inputStream = getContentResolver().openInputStream(data.getData());
					FileOutputStream fileOutputStream = new FileOutputStream(cropped_file_temp);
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
			case REQUEST_CODE_TAKE_PICTURE:
				try {
					// Rebuilt from the saved Uri, because the field may be null if the activity
					// was recreated while the camera was open.
					cropped_file_temp = new File(outputFileUri.getPath());
					input = new FileInputStream(cropped_file_temp);
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				buf = new BufferedInputStream(input);
				startCameraCropImage();
				break;
			// The cropper returns the saved file's path in the "image-path" extra. A null path
			// returns at once and skips super.
			case CROP_CAMERA_IMAGE:
				if (result_Code == RESULT_OK) {
					try {
						String path_cam = data.getStringExtra("image-path");
						if (path_cam == null) {
							return;
						}
						Save_img_path(path_cam);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case CROP_BG_IMAGE:
				if (result_Code == RESULT_OK) {
					try {
						String path = data.getStringExtra("image-path");
						if (path == null) {
							return;
						}
					
						Save_img_path(path);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			}
			super.onActivityResult(request_Code, result_Code, data);
		}
	}

	/**
	 * Uses the same folder and naming as takePicture. It only sets cropped_file_temp; the file
	 * itself is created when the FileOutputStream opens it.
	 */
	private void getBgFileTemp() {
		save_location = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
				+ LittlePrincessHelper.Folder_Name;
		TEMP_CROPPED_PHOTO_FILE_NAME = String.valueOf(System.currentTimeMillis()) + ".jpg";
		File dir = new File(save_location);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		cropped_file_temp = new File(save_location, TEMP_CROPPED_PHOTO_FILE_NAME);
	}

	/**
	 * Copies in 1 KiB chunks until read returns -1, writing only read_val bytes so a short final
	 * chunk is not padded. An exception ends the copy and is only printed; the caller still goes
	 * on to the crop.
	 */
	private void copyStream(InputStream inputStream, FileOutputStream fileOutputStream) {
		try {
			byte[] bytes = new byte[1024];
			int read_val = 0;
			while ((read_val = inputStream.read(bytes)) != -1) {
				fileOutputStream.write(bytes, 0, read_val);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Crops with scaling at a 3:5 aspect. It differs from startCameraCropImage only in the request
	 * code, and that code decides which case of onActivityResult receives the result.
	 */
	private void startBgCropImage() {
		Intent intent = new Intent(HomeActivity.this, CropImage.class);
		intent.putExtra("image-path", cropped_file_temp.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 5);
		startActivityForResult(intent, CROP_BG_IMAGE);
	}

	private void startCameraCropImage() {
		Intent intent = new Intent(HomeActivity.this, CropImage.class);
		intent.putExtra("image-path", cropped_file_temp.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 5);
		startActivityForResult(intent, CROP_CAMERA_IMAGE);
	}

	InputStream input = null;

	/**
	 * Sends a cropped path to one of two places, chosen by LittlePrincessHelper.openfromcontact: a
	 * new contact row in db, or the default photo in preferences.
	 */
	private void Save_img_path(String path) {

		if (LittlePrincessHelper.openfromcontact) {
			// The contact's name and number come from static fields of LittlePrincessHelper. After
			// the row is added, SetPhotoActivity is opened on top.
			db.addContact(new ContactData(LittlePrincessHelper.contact_name, LittlePrincessHelper.contact_no, path));
			SetPhotoScreen();
		} else {
			Log.e("Crop Image Path..............", path);
			Preferences_Value.setSelectedPhotoPath("IMAGE_PATH", path, HomeActivity.this);
			// Storing a default photo also turns the service on, so the refresh below shows it as
			// on.
			Preferences_Value.setServiceOnOff("SERVICE_ONOFF", true, HomeActivity.this);
			LittlePrincessHelper.photo_path = path;
		}

		// In both branches the toggle's icon and label are refreshed from the stored flag, not
		// from a local value.
		is_service_on_off = Preferences_Value.getServiceOnOff("SERVICE_ONOFF", HomeActivity.this);
		if (is_service_on_off) {
			img_service_onoff.setImageResource(R.drawable.icon_service_on);
			txt_service_onoff.setText("Incoming Service on");
		} else {
			img_service_onoff.setImageResource(R.drawable.icon_service_off);
			txt_service_onoff.setText("Incoming Service off");
		}
		final String toast_message = "Photo successfully set...";
		LittlePrincessClass.showSuperToast(HomeActivity.this, toast_message);
	}

	// Get Static apps from server

	public class GetHomeStaticLeftTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			app_pakage_name = getApplicationContext().getPackageName().trim();
		}

		@Override
		public String doInBackground(String... args) {
			String adsoutput = null;
			try {
				// The list is cleared and filled on the background thread. data_handler reads it
				// only after the message below is sent.
				array_home_static_left.clear();

				RestClient client = new RestClient(LittlePrincessHelper.home_static_left_url);
				client.execute(Urls.GET);
				String responseString = client.getResponse();

				JSONObject jsonResultObj = null;
				try {
					// A response that does not parse leaves jsonResultObj null, and the task posts
					// 99.
					jsonResultObj = new JSONObject(responseString);
				} catch (Exception e) {
					Log.e("JSON", e.toString());
				}

				if (jsonResultObj == null) {
					data_handler.sendMessage(data_handler.obtainMessage(99));
					return adsoutput;
				}

				JSONArray jsonResultArr = jsonResultObj.optJSONArray("data");
				if (jsonResultArr == null) {
					data_handler.sendMessage(data_handler.obtainMessage(99));
					return adsoutput;
				}

				// Each element of "data" is read for "app_name", "package_name" and "app_icon";
				// optString returns an empty string for a missing key. An element that is not an
				// object throws, and the outer catch skips the message.
				for (int i = 0; i < jsonResultArr.length(); i++) {
					JSONObject jsonObj = jsonResultArr.optJSONObject(i);

					home_static_left_data = new HomeStaticLeftClass();

					String app_name = jsonObj.optString("app_name");
					String pakage_name = jsonObj.optString("package_name");
					String icon_url = jsonObj.optString("app_icon");

					// Entries with this app's own package are skipped, so the app never promotes
					// itself.
					if (!app_pakage_name.equals(pakage_name)) {

						home_static_left_data.app_name = app_name;
						home_static_left_data.app_pakage_name = pakage_name;
						home_static_left_data.app_icon_url = icon_url;

						array_home_static_left.add(home_static_left_data);
					}
				}
				// Posted only after the whole array has been read, so the handler never sees a
				// list that is half filled.
				data_handler.sendMessage(data_handler.obtainMessage(1));

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return adsoutput;
		}

		/**
		 * The return value is always null; all results travel through data_handler.
		 */
		@Override
		protected void onPostExecute(String result) {
		}
	}

	/**
	 * Mirrors GetHomeStaticLeftTask, but with the right URL and list, and it posts 2 when done.
	 */
	public class GetHomeStaticRightTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			app_pakage_name = getApplicationContext().getPackageName().trim();
		}

		@Override
		public String doInBackground(String... args) {
			String adsoutput = null;
			try {
				array_home_static_right.clear();

				RestClient client = new RestClient(LittlePrincessHelper.home_static_right_url);
				client.execute(Urls.GET);
				String responseString = client.getResponse();

				JSONObject jsonResultObj = null;
				try {
					jsonResultObj = new JSONObject(responseString);
				} catch (Exception e) {
					Log.e("JSON", e.toString());
				}

				if (jsonResultObj == null) {
					data_handler.sendMessage(data_handler.obtainMessage(99));
					return adsoutput;
				}

				JSONArray jsonResultArr = jsonResultObj.optJSONArray("data");
				if (jsonResultArr == null) {
					data_handler.sendMessage(data_handler.obtainMessage(99));
					return adsoutput;
				}

				for (int i = 0; i < jsonResultArr.length(); i++) {
					JSONObject jsonObj = jsonResultArr.optJSONObject(i);

					home_static_right_data = new HomeStaticRightClass();

					String app_name = jsonObj.optString("app_name");
					String pakage_name = jsonObj.optString("package_name");
					String icon_url = jsonObj.optString("app_icon");

					if (!app_pakage_name.equals(pakage_name)) {

						home_static_right_data.app_name = app_name;
						home_static_right_data.app_pakage_name = pakage_name;
						home_static_right_data.app_icon_url = icon_url;

						array_home_static_right.add(home_static_right_data);
					}
				}
				data_handler.sendMessage(data_handler.obtainMessage(2));

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return adsoutput;
		}

		@Override
		protected void onPostExecute(String result) {
		}
	}

	// Footer Ads

	private void setUpBottomView() {

		// The footer and both slots start hidden. data_handler reveals them only when the fetched
		// lists have entries.
		rel_home_static_main = (RelativeLayout) findViewById(R.id.home_static_layout);
		txt_ads_footer = (TextView) findViewById(R.id.homestatic_lbl_footer);

		rel_home_static_left = (RelativeLayout) findViewById(R.id.homestatic_app_layout_1);
		img_home_static_left = (ImageView) findViewById(R.id.homestatic_img_icon_1);
		txt_home_static_left = (TextView) findViewById(R.id.homestatic_txt_app_name_1);

		rel_home_static_right = (RelativeLayout) findViewById(R.id.homestatic_app_layout_2);
		img_home_static_right = (ImageView) findViewById(R.id.homestatic_img_icon_2);
		txt_home_static_right = (TextView) findViewById(R.id.homestatic_txt_app_name_2);

		txt_ads_footer.setTypeface(roboto_font_type);
		txt_home_static_left.setTypeface(roboto_font_type);
		txt_home_static_right.setTypeface(roboto_font_type);

		rel_home_static_main.setVisibility(View.GONE);
		rel_home_static_left.setVisibility(View.GONE);
		rel_home_static_right.setVisibility(View.GONE);

		// Animation

		Animation anim_image_left = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		img_home_static_left.startAnimation(anim_image_left);
		anim_image_left.setDuration(600);
		anim_image_left.setInterpolator(new LinearInterpolator());
		anim_image_left.setRepeatCount(Animation.INFINITE);
		anim_image_left.setRepeatMode(Animation.REVERSE);

		Animation anim_image_right = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		img_home_static_right.startAnimation(anim_image_right);
		anim_image_right.setDuration(600);
		anim_image_right.setInterpolator(new LinearInterpolator());
		anim_image_right.setRepeatCount(Animation.INFINITE);
		anim_image_right.setRepeatMode(Animation.REVERSE);

		// The slots stay GONE until data_handler has set the static_left and static_right fields,
		// so these fields are set before any click can happen.
		rel_home_static_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String app_name = static_left_app_name.trim();
				String app_pakage = static_left_app_pakage.trim();
				GotoAppStoreDialog(app_name, app_pakage);
			}
		});

		rel_home_static_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String app_name = static_right_app_name.trim();
				String app_pakage = static_right_app_pakage.trim();
				GotoAppStoreDialog(app_name, app_pakage);
			}
		});

		// The footer label opens PolicyAdsActivity with the same slide used by the other screens.
		txt_ads_footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(HomeActivity.this, PolicyAdsActivity.class);
				startActivity(browserIntent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
	}

	/**
	 * Shows a confirm dialog naming the app. Yes opens the Play Store details URL for the package;
	 * for example, package a.b gives ...details?id=a.b. If no activity can open it, the dialog is
	 * simply dismissed.
	 */
	public void GotoAppStoreDialog(final String app_name, final String pakage_name) {
		ad_conform_dialog = new Dialog(HomeActivity.this, R.style.TransparentBackground);
		ad_conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad_conform_dialog.setContentView(R.layout.dialog_conform_playstore);

		btn_ad_yes = (Button) ad_conform_dialog.findViewById(R.id.dialog_clear_btn_yes);
		btn_ad_no = (Button) ad_conform_dialog.findViewById(R.id.dialog_clear_btn_no);
		txt_ad_header = (TextView) ad_conform_dialog.findViewById(R.id.dialog_clear_txt_header);
		txt_ad_message = (TextView) ad_conform_dialog.findViewById(R.id.dialog_clear_txt_message);

		ad_header = app_name;
		ad_message = "Are you sure you want to open " + app_name + " in Play Store?";

		txt_ad_header.setTypeface(roboto_font_type);
		txt_ad_message.setTypeface(roboto_font_type);

		txt_ad_header.setText(ad_header);
		txt_ad_message.setText(ad_message);

		btn_ad_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					String appUrl = "http://play.google.com/store/apps/details?id=" + pakage_name;
					LittlePrincessClass.GoToApp(HomeActivity.this, appUrl);
					ad_conform_dialog.dismiss();
				} catch (ActivityNotFoundException e) {
					ad_conform_dialog.dismiss();
				}
			}
		});

		btn_ad_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad_conform_dialog.dismiss();
			}
		});
		ad_conform_dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ExitScreen();
	}

	@SuppressLint("NewApi")
	private void ExitScreen() {
		Intent i = new Intent(HomeActivity.this, ExitListActivity.class);
		startActivity(i);
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@TargetApi(Build.VERSION_CODES.M)
	private void READ_EXTERNAL_STORAGE_REQUEST_PERMISSION() {
		// permissionsList collects every missing permission. permissionsNeeded gets the label of
		// each missing permission for which no rationale should be shown; writing to storage
		// shares the "Storage" label of reading it.
		List<String> permissionsNeeded = new ArrayList<String>();
		final List<String> permissionsList = new ArrayList<String>();
		if (!addPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
			permissionsNeeded.add("Storage");
		addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (!addPermission(permissionsList, Manifest.permission.READ_PHONE_STATE))
			permissionsNeeded.add("Telephone");
		if (!addPermission(permissionsList, Manifest.permission.ACCESS_COARSE_LOCATION))
			permissionsNeeded.add("Location");
		if (!addPermission(permissionsList, Manifest.permission.READ_CONTACTS))
			permissionsNeeded.add("Contacts");
		// When nothing is missing, no request is made and no dialog is shown.
		if (permissionsList.size() > 0) {
			// If any missing permission has no rationale to show, its labels are listed first. For
			// example, missing storage and contacts gives "You need to grant access to Storage,
			// Contacts". OK requests the whole missing list; Cancel requests nothing.
			if (permissionsNeeded.size() > 0) {
				String message = "You need to grant access to " + permissionsNeeded.get(0);
				for (int i = 1; i < permissionsNeeded.size(); i++)
					message = message + ", " + permissionsNeeded.get(i);
				showMessageOKCancel(message, new DialogInterface.OnClickListener() {

					@TargetApi(Build.VERSION_CODES.M)
					@Override
					public void onClick(DialogInterface dialog, int which) {
						requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
								REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
					}
				});
				return;
			}
			// Reached when every missing permission wants a rationale; the full list is requested
			// with no dialog first.
			requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
					REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	private boolean addPermission(List<String> permissionsList, String permission) {
		if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
			permissionsList.add(permission);
			// Check for Rationale Option
			if (!shouldShowRequestPermissionRationale(permission))
				return false;
		}
		return true;
	}

	/**
	 * Cancel has no listener, so it just closes the dialog.
	 */
	private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(HomeActivity.this).setMessage(message).setPositiveButton("OK", okListener)
				.setNegativeButton("Cancel", null).create().show();
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, int[] grantResults) {

		switch (requestCode) {
		case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
			// Every key starts as granted, so a permission that was already granted and not part
			// of this request still passes. The returned results then overwrite the defaults. Only
			// these four are checked, not WRITE_EXTERNAL_STORAGE.
			Map<String, Integer> perms = new HashMap<String, Integer>();
			perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
			perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
			perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
			perms.put(Manifest.permission.READ_CONTACTS, PackageManager.PERMISSION_GRANTED);
			// Fill with results
			for (int i = 0; i < permissions.length; i++)
				perms.put(permissions[i], grantResults[i]);
			if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
					&& perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
					&& perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
					&& perms.get(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
				// All permissions granted
			} else {
				// Shown if any of the four checked permissions came back denied.
				Toast.makeText(HomeActivity.this, "Some Permission is Denied", Toast.LENGTH_SHORT).show();
			}
		}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Loads a banner into the AdView from the layout, using a default AdRequest.
	 */
	private void LoadAd() {
		admob_banner_view = (AdView) findViewById(R.id.banner_ad);
		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view.loadAd(banner_adRequest);
	}

}
