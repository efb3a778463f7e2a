/*
 * Keeps a per-number contact photo in one SQLite table through SQLiteOpenHelper. addContact
 * inserts a row with name, number and photo path. getContact finds the newest row whose number
 * text is exactly equal to the one given. deleteContact removes every row with that number. Adding
 * the same number twice keeps both rows, and lookups return the later one. A version change drops
 * the table with all its rows and creates it again.
 */
package com.dornelio.lovephoto.caller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dornelio.lovephoto.caller.classes.ContactData;

/**
 * The contacts that have their own photo: one row per stored contact, with its name, phone number
 * and photo path.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "contactsManager";
	private static final String TABLE_CONTACTS = "contacts";

	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
	private static final String KEY_PH_NO = "phone_number";
	private static final String KEY_PHOTO_PATH = "photo_path";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// An INTEGER PRIMARY KEY column lets SQLite assign the id when addContact leaves it out.
		// New ids normally rise, and getContact's descending order relies on that.
		db.execSQL("CREATE TABLE " + TABLE_CONTACTS + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME
				+ " TEXT," + KEY_PH_NO + " TEXT," + KEY_PHOTO_PATH + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The stored rows are not migrated, so every saved contact photo is lost on a version
		// change.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
		onCreate(db);
	}

	public void addContact(ContactData contact) {
		ContentValues values = new ContentValues();
		values.put(KEY_NAME, contact.getName());
		values.put(KEY_PH_NO, contact.getPhoneNumber());
		values.put(KEY_PHOTO_PATH, contact.getPhotoPath());
		// A writable database is opened on each call, and the id is left for SQLite to fill in.
		getWritableDatabase().insert(TABLE_CONTACTS, null, values);
	}

	/**
	 * The contact stored last for this number, or null when there is none.
	 */
	public ContactData getContact(String phoneNumber) {
		// The number is compared as plain text, so "+15550100001" does not find a row stored as
		// "5550100001". Ordering by id descending with limit "1" picks the most recent of any
		// duplicate rows.
		Cursor cursor = getReadableDatabase().query(TABLE_CONTACTS,
				new String[] { KEY_ID, KEY_NAME, KEY_PH_NO, KEY_PHOTO_PATH }, KEY_PH_NO + " = ?",
				new String[] { phoneNumber }, null, null, KEY_ID + " DESC", "1");
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			// The column indexes follow the projection order above: id, name, number, path.
			return new ContactData(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
		} finally {
			cursor.close();
		}
	}

	public void deleteContact(String phoneNumber) {
		// Every row with exactly this number is removed, not only the newest one.
		getWritableDatabase().delete(TABLE_CONTACTS, KEY_PH_NO + " = ?", new String[] { phoneNumber });
	}
}
