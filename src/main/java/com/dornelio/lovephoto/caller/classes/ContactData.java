package com.dornelio.lovephoto.caller.classes;

/**
 * One stored contact: id, name, phone number and photo path. Constructors without an id leave _id
 * at 0.
 */
public class ContactData {

	int _id;
	String _name;
	String _phone_number;
	String _photoPath;

	// Empty constructor
	public ContactData() {

	}

	// constructor
	public ContactData(int id, String name, String _phone_number,
			String _photoPath) {
		this._id = id;
		this._name = name;
		this._phone_number = _phone_number;
		this._photoPath = _photoPath;
	}

	// constructor
	public ContactData(String name, String _phone_number, String _photoPath) {
		this._name = name;
		this._phone_number = _phone_number;
		this._photoPath = _photoPath;
	}

	// getting ID
	public int getID() {
		return this._id;
	}

	// setting id
	public void setID(int id) {
		this._id = id;
	}

	// getting name
	public String getName() {
		return this._name;
	}

	// setting name
	public void setName(String name) {
		this._name = name;
	}

	// getting phone number
	public String getPhoneNumber() {
		return this._phone_number;
	}

	// setting phone number
	public void setPhoneNumber(String phone_number) {
		this._phone_number = phone_number;
	}

	// getting photo path
	public String getPhotoPath() {
		return this._photoPath;
	}

	// setting photo path
	public void setPhotoPath(String photoPath) {
		this._photoPath = photoPath;
	}
}
