/*
 * Drives the emergency-contact flow from the taxi driver's settings under Robolectric. A stub
 * contacts provider answers as the phone's address book. The test passes the app's permission
 * screen, picks a contact through the system picker, and checks both the screen and the stub
 * server after adding and again after deleting. The provider is registered before login so the
 * app's contact lookups after the pick reach it.
 */
package com.quadarex.driver.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.google.gson.JsonArray;
import com.quadarex.driver.R;
import com.quadarex.driver.Screens;
import com.quadarex.driver.permission.PermissionsActivity;
import com.quadarex.driver.view.business.car.contact.EmergencyContactActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EmergencyContactTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from a fresh process with no cached user, so no screen or login from an
        // earlier test leaks in.
        Steps.reset();
    }

    /** The phone's contacts: one person with one number, as the contacts app stores them. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Phone-number lookups arrive on the Phone content URI, possibly with more path after
            // it, hence startsWith; every other query is treated as a lookup of the picked contact
            // itself.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                // Only contact id 7, passed as the first selection argument, owns a number; any
                // other id gets an empty cursor, as a contact without a phone would.
                if ("7".equals(args[0])) {
                    phones.addRow(new Object[]{"+86 138-0013-8000"});
                }
                return phones;
            }
            MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            // The row echoes the id from the URI's last segment. A picked URI ending in 7 yields
            // id 7, which the app then passes to the phone lookup above.
            contact.addRow(new Object[]{uri.getLastPathSegment(), "王小明"});
            return contact;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded; the write methods below do nothing
            // because the flow only reads contacts.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Taxi settings → contacts: the WRITE_CONTACTS prompt, a contact picked from the phone is added, then deleted. */
    @Test
    public void addAndDeleteContact() throws Exception {
        // Registering under the real contacts authority routes the app's ContentResolver queries
        // on ContactsContract URIs to PhoneContacts.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        Steps.login("13900000003").findViewById(R.id.llSetting).performClick();
        Steps.open().findViewById(R.id.llEmergencyContact).performClick();
        Activity contacts = Steps.open();
        assertEquals(EmergencyContactActivity.class, contacts.getClass());

        // The first add tap only opens the permission screen; allowing there finishes it, and the
        // second tap below reaches the picker.
        contacts.findViewById(R.id.llAddContact).performClick();
        Activity prompt = Steps.open();
        assertEquals(PermissionsActivity.class, prompt.getClass());
        Steps.allow(prompt);
        assertTrue(prompt.isFinishing());

        contacts.findViewById(R.id.llAddContact).performClick();
        Intent pick = shadowOf(contacts).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picker's answer is the contact URI with id 7, so the provider returns its one
        // number.
        shadowOf(contacts).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        Screens.run(1500);
        assertTrue(Screens.texts(contacts).contains("王小明"));
        JsonArray held = StubServer.adminCall("contacts", "mobile=13900000003").getAsJsonArray();
        assertEquals(1, held.size());
        // The server holds the number normalised: "+86 138-0013-8000" loses its country code,
        // spaces and dashes and becomes "13800138000".
        assertEquals("13800138000", held.get(0).getAsJsonObject().get("contactNumber").getAsString());

        // Deleting is a long press on the row showing the contact's name, confirmed in the app
        // dialog; both the row and the server's record must be gone afterwards.
        Steps.find(contacts, "王小明").performLongClick();
        Steps.dialog(R.id.tvPositive);
        Screens.run(1500);
        assertFalse(Screens.texts(contacts).contains("王小明"));
        assertEquals(0, StubServer.adminCall("contacts", "mobile=13900000003").getAsJsonArray().size());
    }
}
