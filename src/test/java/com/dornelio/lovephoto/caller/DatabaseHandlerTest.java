/*
 * Runs DatabaseHandler on Robolectric. It checks that a lookup matches only the exact stored
 * number text, and that deleting one number leaves the other contact's row in place.
 */
package com.dornelio.lovephoto.caller;

import static com.dornelio.lovephoto.caller.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dornelio.lovephoto.caller.classes.ContactData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

	@Test
	public void contactsAreFoundAndDeletedByTheirOwnNumberOnly() {
		DatabaseHandler db = new DatabaseHandler(app());
		// The database starts empty in each Robolectric test, so a lookup before any add returns
		// null.
		assertNull(db.getContact("5550100001"));
		db.addContact(new ContactData("Alice", "5550100001", "/a.jpg"));
		db.addContact(new ContactData("Bob", "5550100002", "/b.jpg"));

		ContactData alice = db.getContact("5550100001");
		assertEquals("Alice", alice.getName());
		assertEquals("5550100001", alice.getPhoneNumber());
		assertEquals("/a.jpg", alice.getPhotoPath());
		// The same digits with a "+1" prefix find nothing, because getContact compares the number
		// text exactly.
		assertNull(db.getContact("+15550100001"));

		db.deleteContact("5550100001");
		assertNull(db.getContact("5550100001"));
		assertEquals("/b.jpg", db.getContact("5550100002").getPhotoPath());
	}
}
