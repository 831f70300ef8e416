/*
 * Runs ContactRepository.loadAllContacts against a fixed contacts provider and checks what lands
 * in the app's contact, phone and raw-contact tables through ContactDataStore. The provider
 * answers by the first URI path segment, so contacts, data rows and raw contacts each get one
 * hard-coded row. A second test first loads Ann Lee, then hides her from the contact listing. It
 * checks that the failed reload leaves every table as it was.
 */
package app.contacts.sync;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import app.calllog.db.ContactDataStore;
import app.calllog.db.DatabaseHelper;
import app.parcel.RawContact;
import app.parcel.ValueHolder;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.ContactObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The contact sync's first step: the phone book, read through ContactsContract, becomes the app's
 * own contact, phone and raw-contact tables.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactRepositoryTest {

    /** The phone's contacts provider holding one contact, Ann Lee, with one raw contact and one number. */
    public static class PhoneBook extends ContentProvider {
        /** When set, no contact is listed as having a number, while her raw contact and number stay. */
        public static boolean numbersHidden;

        /**
         * Nothing to set up, since every query builds its cursor on the spot.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Any path other than "contacts" or "data" is answered with the raw-contact row, so a
            // raw-contacts query gets contact 7 at version 3.
            String table = uri.getPathSegments().get(0);
            if (table.equals("contacts")) {
                MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.LOOKUP_KEY,
                        ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.NAME_RAW_CONTACT_ID});
                // With the flag set, the contact cursor has its columns but no rows, while the
                // data and raw-contact answers below are unchanged.
                if (!numbersHidden) {
                    cursor.addRow(new Object[]{7, "lookup-ann", "Ann Lee", 70});
                }
                return cursor;
            }
            if (table.equals("data")) {
                MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID});
                // The phone belongs to raw contact 70, which links it to Ann Lee's
                // NAME_RAW_CONTACT_ID.
                cursor.addRow(new Object[]{"+44 7700 900123", 70});
                return cursor;
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.RawContacts._ID,
                    ContactsContract.RawContacts.CONTACT_ID, ContactsContract.RawContacts.VERSION});
            cursor.addRow(new Object[]{70, 7, 3});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are ignored, since the repository only reads the phone book here.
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

    @Before
    public void openDatabaseAsTheSplashDoes() {
        DatabaseHelper.resetInstance();
        DatabaseHelper.getInstance().ensureDatabase();
        // The flag is static and lives across tests, so it is reset before each one.
        PhoneBook.numbersHidden = false;
        // Registered under the real contacts authority, so the repository's queries on
        // ContactsContract URIs reach this provider.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }

    @Test
    public void thePhoneBookBecomesTheAppsContacts() {
        assertTrue(ContactRepository.getInstance().loadAllContacts(ZippieApplication.instance));

        List<ContactObject> contacts = ContactDataStore.getInstance().getZippieContacts();
        assertEquals(1, contacts.size());
        // The app contact keeps the provider's contact id 7 and raw contact id 70, and its first
        // name is the whole display name.
        assertEquals(7, contacts.get(0).getId());
        assertEquals("Ann Lee", contacts.get(0).getFirstName());
        assertEquals("lookup-ann", contacts.get(0).getNativeLookupKey());
        assertEquals(70, contacts.get(0).getRawContactId());

        List<ValueHolder> phones = ContactDataStore.getInstance().getAllNativePhones();
        assertEquals(1, phones.size());
        assertEquals("+44 7700 900123", phones.get(0).getValue());
        // The phone's count holds raw contact id 70 here.
        assertEquals(70, phones.get(0).getCount());

        List<RawContact> raws = ContactDataStore.getInstance().getAllRawContacts();
        assertEquals(1, raws.size());
        assertEquals(7, raws.get(0).getContactId());
        assertEquals(3, raws.get(0).getVersion());
    }

    @Test
    public void aSyncThatReadsNoContactKeepsTheTablesAsTheyAre() {
        assertTrue(ContactRepository.getInstance().loadAllContacts(ZippieApplication.instance));
        PhoneBook.numbersHidden = true;

        // With no contact row, loadAllContacts returns false.
        assertFalse(ContactRepository.getInstance().loadAllContacts(ZippieApplication.instance));

        // The earlier load's single rows are all still there, so the empty read cleared nothing.
        assertEquals(1, ContactDataStore.getInstance().getZippieContacts().size());
        assertEquals(1, ContactDataStore.getInstance().getAllNativePhones().size());
        assertEquals(1, ContactDataStore.getInstance().getAllRawContacts().size());
    }
}
