package com.dornelio.lovephoto.caller.classes;

import android.graphics.Bitmap;

/**
 * One phone contact as listed by ContactsListAdapter. Contact_list holds the raw number text, and
 * a null photo is replaced there with a default image.
 */
public class ContactDetail {
	String Contact_id, Contact_name, Contact_list;
	Bitmap Contact_photo;

	public ContactDetail(String contact_id, String contact_name,
			String contact_list, Bitmap contact_photo2) {
		super();
		Contact_id = contact_id;
		Contact_name = contact_name;
		Contact_list = contact_list;
		Contact_photo = contact_photo2;
	}

	public String getContact_id() {
		return Contact_id;
	}

	public void setContact_id(String contact_id) {
		Contact_id = contact_id;
	}

	public String getContact_name() {
		return Contact_name;
	}

	public void setContact_name(String contact_name) {
		Contact_name = contact_name;
	}

	public String getContact_list() {
		return Contact_list;
	}

	public void setContact_list(String contact_list) {
		Contact_list = contact_list;
	}

	public Bitmap getContact_photo() {
		return Contact_photo;
	}

	public void setContact_photo(Bitmap contact_photo) {
		this.Contact_photo = contact_photo;
	}

}
