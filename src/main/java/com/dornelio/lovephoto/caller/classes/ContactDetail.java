package com.dornelio.lovephoto.caller.classes;

import android.graphics.Bitmap;

/**
 * One phone contact as listed by ContactsListAdapter. Contact_number holds the raw number text, and
 * a null photo is replaced there with a default image.
 */
public class ContactDetail {
	String Contact_id, Contact_name, Contact_number;
	Bitmap Contact_photo;

	public ContactDetail(String contact_id, String contact_name,
			String contact_number, Bitmap contact_photo) {
		super();
		Contact_id = contact_id;
		Contact_name = contact_name;
		Contact_number = contact_number;
		Contact_photo = contact_photo;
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

	public String getContact_number() {
		return Contact_number;
	}

	public void setContact_number(String contact_number) {
		Contact_number = contact_number;
	}

	public Bitmap getContact_photo() {
		return Contact_photo;
	}

	public void setContact_photo(Bitmap contact_photo) {
		this.Contact_photo = contact_photo;
	}

}
