/*
 * Stand-in for the device's contacts provider (authority com.android.contacts), which Robolectric
 * lacks. It keeps the contacts it is given in memory and answers the app's queries from them:
 * Contacts, a contact's photo, Phone rows by contact_id, and PhoneLookup by number.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsProvider extends ContentProvider {

	private final List<Map<String, Object>> contacts = new ArrayList<>();

	/** Adds a contact with one number; photo may be null. */
	public void add(String name, String number, byte[] photo) {
		Map<String, Object> row = new HashMap<>();
		row.put("_id", (long) contacts.size() + 1);
		row.put("display_name", name);
		row.put("number", number);
		row.put("photo", photo);
		contacts.add(row);
	}

	/** Adds the contacts of a file: one per line, name, number and an optional photo file, tab-separated. */
	public void load(Path file) throws IOException {
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			String[] field = line.split("\t");
			if (field.length >= 2) {
				add(field[0], field[1], field.length > 2 ? Files.readAllBytes(file.resolveSibling(field[2])) : null);
			}
		}
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<String> path = uri.getPathSegments();
		List<Map<String, Object>> rows = new ArrayList<>();
		String[] columns;
		// The selection text is never read, and only the phones query filters, by selectionArgs[0]
		// as a contact id; the device's provider applies the SQL selection.
		if (path.get(0).equals("contacts") && path.size() == 1) {
			columns = new String[] { "_id", "display_name", "photo_id", "has_phone_number" };
			rows.addAll(contacts);
			if (sortOrder != null && sortOrder.startsWith("display_name")) {
				rows.sort(Comparator.comparing(row -> (String) row.get("display_name")));
			}
		} else if (path.get(0).equals("contacts") && path.size() == 3 && path.get(2).equals("photo")) {
			columns = new String[] { "data15" };
			for (Map<String, Object> row : contacts) {
				if (row.get("_id").toString().equals(path.get(1)) && row.get("photo") != null) {
					rows.add(row);
				}
			}
		} else if (path.get(0).equals("data") && path.size() == 2 && path.get(1).equals("phones")) {
			columns = new String[] { "contact_id", "data1" };
			for (Map<String, Object> row : contacts) {
				if (selectionArgs == null || row.get("_id").toString().equals(selectionArgs[0])) {
					rows.add(row);
				}
			}
		} else if (path.get(0).equals("phone_lookup") && path.size() == 2) {
			columns = new String[] { "display_name", "_id" };
			for (Map<String, Object> row : contacts) {
				if (PhoneNumberUtils.compare((String) row.get("number"), path.get(1))) {
					rows.add(row);
				}
			}
		} else {
			return null;
		}
		if (projection == null) {
			projection = columns;
		}
		MatrixCursor cursor = new MatrixCursor(projection);
		for (Map<String, Object> row : rows) {
			Object[] values = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				values[i] = value(row, projection[i]);
			}
			cursor.addRow(values);
		}
		return cursor;
	}

	private static Object value(Map<String, Object> row, String column) {
		switch (column) {
		case "photo_id":
			// photo_id here is the contact's own _id, while on Android it is the id of the photo's
			// data row.
			return row.get("photo") == null ? null : row.get("_id");
		case "has_phone_number":
			return row.get("number") == null ? 0 : 1;
		case "contact_id":
			return row.get("_id");
		case "data1":
			return row.get("number");
		case "data15":
			return row.get("photo");
		default:
			return row.get(column);
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * insert, delete and update change nothing in this stub, unlike the device's provider, which
	 * writes contacts.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
