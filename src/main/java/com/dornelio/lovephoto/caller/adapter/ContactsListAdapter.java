/*
 * Shows the phone contacts in a list, each row with name, number, photo and a checkbox that is
 * ticked when DatabaseHandler holds an entry for that contact's number. Each row's number is cut
 * down to at most its last 10 digits or plus signs, and that key is used both for the lookup and
 * for any later change. Unticking deletes the entry at once. Ticking stores the name and key in
 * LittlePrincessHelper and opens a dialog to pick camera or gallery, which launches the matching
 * activity for result on the hosting Activity. filter narrows the shown rows by name against a
 * copy of the full list.
 */
package com.dornelio.lovephoto.caller.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornelio.lovephoto.caller.DatabaseHandler;
import com.dornelio.lovephoto.caller.LittlePrincessClass;
import com.dornelio.lovephoto.caller.LittlePrincessHelper;
import com.dornelio.lovephoto.caller.R;
import com.dornelio.lovephoto.caller.classes.ContactData;
import com.dornelio.lovephoto.caller.classes.ContactDetail;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactsListAdapter extends BaseAdapter {
	/**
	 * Static, so every adapter instance shares it and each constructor replaces it; it must be an
	 * Activity, because takePicture and openGallery cast it to one.
	 */
	private static Context context;

	static File photoFile;
	/**
	 * Request codes for startActivityForResult, letting the host Activity tell gallery, camera and
	 * crop results apart.
	 */
	public final static int REQUEST_CODE_GALLERY = 0x1;
	public final static int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public final static int REQUEST_CODE_CROP_IMAGE = 0x3;
	public static final String TAG = "Set_Image_Activity";
	/**
	 * Static and rewritten by each takePicture call, so it always names the latest capture file.
	 */
	public static String TEMP_CROPPED_PHOTO_FILE_NAME = "croppedphoto.jpg";
	private File cropped_file_temp;

	Uri mImageCaptureUri = null;
	String save_image_path;
	String save_location;
	RelativeLayout rel_gallery, rel_camera;
	Dialog setimage_dialog;
	LayoutInflater mInflater;

	List<ContactDetail> ContactDetail_list;
	ContactData contact;
	DatabaseHandler db;

	ContentResolver cr;
	Bitmap selected_bg_bitmap;
	RelativeLayout rawlayout;
	public Uri outputFileUri;

	/**
	 * Unfiltered copy of the contacts, taken once in the constructor; filter rebuilds the shown
	 * list from it.
	 */
	private ArrayList<ContactDetail> arraylist;

	public ContactsListAdapter(Context context,
			ArrayList<ContactDetail> all_contact) {
		super();
		ContactsListAdapter.context = context;
		// The caller's own list is kept, not copied, so filter clearing and refilling it also
		// changes the caller's list.
		this.ContactDetail_list = all_contact;
		this.cr = context.getContentResolver();
		mInflater = LayoutInflater.from(context);
		contact = new ContactData();
		db = new DatabaseHandler(context);
		this.arraylist = new ArrayList<ContactDetail>();
		this.arraylist.addAll(ContactDetail_list);
	}

	@Override
	public int getCount() {
		return ContactDetail_list.size();
	}

	@Override
	public ContactDetail getItem(int position) {
		return ContactDetail_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public class AppViewHolder {
		private TextView tv_name, tv_details;
		private ImageView iv_photo;
		private CheckBox checklist;

		public void setTxtName(String code) {
			tv_name.setText(code);
		}

		public void setImgLogo(Bitmap thumb) {
			iv_photo.setImageBitmap(thumb);
		}

		public void setTxtContact(String name) {
			tv_details.setText(name);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final AppViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.contacts_row, null);
			holder = new AppViewHolder();

			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_details = (TextView) convertView
					.findViewById(R.id.tv_details);
			holder.iv_photo = (ImageView) convertView
					.findViewById(R.id.iv_photo);
			holder.checklist = (CheckBox) convertView
					.findViewById(R.id.checklist);

			convertView.setTag(holder);

		} else {
			holder = (AppViewHolder) convertView.getTag();
		}

		final String name = ContactDetail_list.get(position).getContact_name();
		holder.setTxtName(name);

		String contact_no = ContactDetail_list.get(position).getContact_number();
		holder.setTxtContact(contact_no);

		Bitmap bmp_user = ContactDetail_list.get(position).getContact_photo();
		if (bmp_user == null) {
			bmp_user = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.user_img);
		}
		holder.setImgLogo(bmp_user);

		// Strips spaces, then anything but digits and '+': "+1 555 123-4567" becomes
		// "+15551234567" (12 chars), and the branch below keeps the last 10, "5551234567".
		String contact_no1 = contact_no.replaceAll(" ", "");
		contact_no1 = contact_no1.replaceAll("[^0-9\\+]", "");

		final String final_contact_no;
		if (contact_no1.length() <= 10) {
			final_contact_no = contact_no1;
		} else {
			final_contact_no = contact_no1.substring(contact_no1.length() - 10);
		}

		// A non-null result means this number already has a saved entry; it also overwrites the
		// contact field on every row drawn.
		contact = db.getContact(final_contact_no);
		if (contact != null) {
			holder.checklist.setChecked(true);
		} else {
			holder.checklist.setChecked(false);
		}

		holder.checklist.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// By the time onClick runs, the click has already toggled the box, so unchecked
				// here means the user just cleared it.
				if (!holder.checklist.isChecked()) {
					db.deleteContact(final_contact_no);
					String toast_message = "Photo successfully remove from Contact...";
					LittlePrincessClass.showSuperToast(context, toast_message);

				} else {
					Go_next(name, final_contact_no);
				}
			}

		});
		return convertView;
	}

	/**
	 * Puts the contact in shared static fields so the values outlive this call, then shows the
	 * image-source dialog.
	 */
	protected void Go_next(String name, String final_contact_no) {
		LittlePrincessHelper.openfromcontact = true;
		LittlePrincessHelper.contact_name = name;
		LittlePrincessHelper.contact_no = final_contact_no;
		ChooseImageDialog();
	}

	/**
	 * Returns null when the contact has no photo stream; a stream that fails to decode also gives
	 * null, and a failed close is only printed.
	 */
	public static Bitmap loadContactPhoto(ContentResolver cr, long id) {
		Uri uri = ContentUris.withAppendedId(
				ContactsContract.Contacts.CONTENT_URI, id);
		InputStream input = ContactsContract.Contacts
				.openContactPhotoInputStream(cr, uri);
		if (input == null) {
			return null;
		}
		Bitmap photo = BitmapFactory.decodeStream(input);
		try {
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return photo;
	}

	/**
	 * Matching ignores case and uses the default locale; an empty query restores every contact. A
	 * null query or a null contact name throws.
	 */
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		ContactDetail_list.clear();
		if (charText.length() == 0) {
			ContactDetail_list.addAll(arraylist);
		} else {
			for (ContactDetail wp : arraylist) {
				if (wp.getContact_name().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					ContactDetail_list.add(wp);
				}
			}
		}
		// Needed so the list view redraws with the new rows.
		notifyDataSetChanged();
	}

	public void ChooseImageDialog() {
		// A new dialog is built on every call and kept in setimage_dialog, so the click handlers
		// below dismiss the latest one.
		setimage_dialog = new Dialog(context, R.style.TransparentBackground);
		setimage_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setimage_dialog.setContentView(R.layout.dialog_selectimage);

		rel_camera = (RelativeLayout) setimage_dialog
				.findViewById(R.id.imgdialog_btn_camera);
		rel_gallery = (RelativeLayout) setimage_dialog
				.findViewById(R.id.imgdialog_btn_gallery);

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

	private void takePicture() {
		try {
			save_location = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/"
					+ LittlePrincessHelper.Folder_Name;

			// Names the file after the current time in milliseconds, e.g. 1234567890123.jpg, so
			// each capture gets a fresh name.
			TEMP_CROPPED_PHOTO_FILE_NAME = String.valueOf(System
					.currentTimeMillis()) + ".jpg";

			File file_delete = new File(save_location + "/"
					+ TEMP_CROPPED_PHOTO_FILE_NAME);
			// Clears any file with the same name so the camera writes into an empty target.
			if (file_delete.exists()) {
				file_delete.delete();
			}

			File dir = new File(save_location);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			File file = new File(save_location + "/"
					+ TEMP_CROPPED_PHOTO_FILE_NAME);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			this.cropped_file_temp = file;

			// The camera app writes the full picture to this file URI; it is also kept in
			// outputFileUri and cropped_file_temp for later use.
			outputFileUri = Uri.fromFile(file);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

			((Activity) context).startActivityForResult(intent,
					REQUEST_CODE_TAKE_PICTURE);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void openGallery() {
		// Asks any app able to pick images to return one, with the result coming back under
		// REQUEST_CODE_GALLERY.
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		((Activity) context).startActivityForResult(photoPickerIntent,
				REQUEST_CODE_GALLERY);
	}

}
