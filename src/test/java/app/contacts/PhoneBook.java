/*
 * Stands in for the platform contacts provider in Robolectric tests, backed by an in-memory SQLite
 * database. Contacts, raw contacts and data rows live in tables, and the views "contacts" and
 * "data" carry the provider's URI path names, so query can use the first path segment as the
 * table. Inserting a raw contact also creates its contact. Inserting a name row sets that
 * contact's display name. Each insert and delete notifies observers of the Contacts URI, so app
 * code watching the phone book reacts as it would on a device.
 */
package app.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/**
 * The device's phone book for tests: ContactsContract's contacts, raw contacts and data rows in
 * SQLite, answering the app's own queries, inserts and deletes as the contacts provider does.
 */
public class PhoneBook extends ContentProvider {

    /**
     * These MIME types tell a phone-number data row from a structured-name row, both in the SQL
     * filters and in insert.
     */
    private static final String PHONE = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
    private static final String NAME = ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE;

    /**
     * Created in onCreate with no path, so the phone book exists only in memory for the life of
     * this provider.
     */
    private SQLiteDatabase db;

    /** Puts an empty phone book on the device and gives it. */
    public static PhoneBook install() {
        // Registers a new instance under the real contacts authority, so the app's ContentResolver
        // calls on ContactsContract URIs reach it.
        return Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }

    /** Adds a person with a name and numbers, as the phone's own contacts app does; gives the contact id. */
    public long add(String name, String... numbers) {
        // The raw-contact insert also creates the contact row. parseId gives the raw contact id
        // from the returned URI.
        long raw = ContentUris.parseId(insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
        data(raw, NAME, name);
        for (String number : numbers) {
            data(raw, PHONE, number);
        }
        // The name row has already set the display name, so has(name) finds this contact from here
        // on.
        return contactOf(raw);
    }

    /** Whether a contact of that name is in the phone book. */
    public boolean has(String name) {
        // Reads the table rather than the view, because only the contact row holds display_name.
        try (Cursor cursor = db.rawQuery("SELECT 1 FROM contacts_t WHERE display_name = ?", new String[] {name})) {
            return cursor.moveToFirst();
        }
    }

    private void data(long raw, String type, String value) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, raw);
        values.put(ContactsContract.Data.MIMETYPE, type);
        values.put(ContactsContract.Data.DATA1, value);
        insert(ContactsContract.Data.CONTENT_URI, values);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // The tables carry a _t suffix so that the views can take the names "contacts" and "data",
        // which match the first segment of Contacts.CONTENT_URI and Data.CONTENT_URI.
        db.execSQL("CREATE TABLE contacts_t (_id INTEGER PRIMARY KEY, lookup TEXT, display_name TEXT, name_raw_contact_id INTEGER,"
                + " contact_last_updated_timestamp INTEGER)");
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, contact_id INTEGER, version INTEGER DEFAULT 1,"
                + " deleted INTEGER DEFAULT 0, account_type TEXT, account_name TEXT)");
        db.execSQL("CREATE TABLE data_t (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT,"
                + " data3 TEXT, data15 BLOB)");
        // has_phone_number is computed live: it is 1 as soon as any phone row exists under one of
        // the contact's raw contacts.
        db.execSQL("CREATE VIEW contacts AS SELECT c.*, EXISTS (SELECT 1 FROM data_t d JOIN raw_contacts r ON d.raw_contact_id = r._id"
                + " WHERE r.contact_id = c._id AND d.mimetype = '" + PHONE + "') AS has_phone_number FROM contacts_t c");
        // Inner joins, so a data row shows in the view only once its raw contact has a contact.
        db.execSQL("CREATE VIEW data AS SELECT d.*, r.contact_id, c.display_name, c.lookup FROM data_t d"
                + " JOIN raw_contacts r ON d.raw_contact_id = r._id JOIN contacts_t c ON r.contact_id = c._id");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The first path segment picks the table or view: "contacts", "data", "raw_contacts" or
        // "phone_lookup".
        String table = uri.getPathSegments().get(0);
        if (table.equals("phone_lookup")) {
            // Keeps only the digits of the looked-up number. For example, "7700 900123" becomes
            // "7700900123", which matches by suffix the stored "+44 7700 900123" once its '+',
            // spaces, '-' and '(' are stripped to "447700900123".
            String digits = uri.getLastPathSegment().replaceAll("[^0-9]", "");
            return db.rawQuery("SELECT contact_id AS _id, display_name, lookup, data1 AS number FROM data WHERE mimetype = ?"
                    + " AND replace(replace(replace(replace(data1, '+', ''), ' ', ''), '-', ''), '(', '') LIKE ?", new String[] {PHONE, "%" + digits});
        }
        // A URI such as data/phones keeps only phone rows. Any selection the caller gave is ANDed
        // in parentheses.
        if (uri.getPathSegments().size() > 1 && uri.getPathSegments().get(1).equals("phones")) {
            selection = "mimetype = '" + PHONE + "'" + (selection == null ? "" : " AND (" + selection + ")");
        } else if (uri.getPathSegments().size() > 1) {
            selection = "_id = " + ContentUris.parseId(uri) + (selection == null ? "" : " AND (" + selection + ")");
        }
        return db.query(table, projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri inserted;
        if (uri.getPathSegments().get(0).equals("raw_contacts")) {
            // The ContentValues is empty, so "deleted" is named as the null-column hack; SQLite
            // needs at least one column in an insert. The row then takes its defaults.
            long raw = db.insert("raw_contacts", "deleted", new ContentValues());
            ContentValues contact = new ContentValues();
            // The lookup key comes from the raw id, e.g. raw contact 3 gets "lookup-3".
            contact.put("lookup", "lookup-" + raw);
            contact.put("name_raw_contact_id", raw);
            contact.put("contact_last_updated_timestamp", System.currentTimeMillis());
            // The contact row is inserted inside the argument list, and its new id is written back
            // as the raw contact's contact_id.
            db.execSQL("UPDATE raw_contacts SET contact_id = ? WHERE _id = ?", new Object[] {db.insert("contacts_t", null, contact), raw});
            inserted = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, raw);
        } else {
            ContentValues row = new ContentValues();
            // Only these data columns are copied. Other keys in the values are dropped.
            for (String key : new String[] {"raw_contact_id", "mimetype", "data1", "data2", "data3", "data15"}) {
                if (values.containsKey(key)) {
                    // Byte arrays, such as a photo in data15, are stored as null. Every other
                    // value is stored as its string form.
                    row.put(key, values.get(key) instanceof byte[] ? null : values.getAsString(key));
                }
            }
            long id = db.insert("data_t", null, row);
            // A name row also becomes the display name of the contact that owns its raw contact.
            if (NAME.equals(values.getAsString("mimetype"))) {
                db.execSQL("UPDATE contacts_t SET display_name = ? WHERE _id = ?",
                        new Object[] {values.getAsString("data1"), contactOf(values.getAsLong("raw_contact_id"))});
            }
            inserted = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id);
        }
        // Observers of the Contacts URI are told after every insert, including data rows.
        getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        return inserted;
    }

    private long contactOf(long raw) {
        try (Cursor cursor = db.rawQuery("SELECT contact_id FROM raw_contacts WHERE _id = " + raw, null)) {
            // Gives 0 when no raw contact has that id.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // The last path segment is taken as the contact id. The selection and its arguments are
        // not used.
        String contact = uri.getLastPathSegment();
        // Data rows go first, since their subquery finds them through raw_contacts rows that the
        // next statement removes.
        db.execSQL("DELETE FROM data_t WHERE raw_contact_id IN (SELECT _id FROM raw_contacts WHERE contact_id = ?)", new Object[] {contact});
        db.execSQL("DELETE FROM raw_contacts WHERE contact_id = ?", new Object[] {contact});
        // The result counts only contact rows, so it is 1 when the contact existed and 0
        // otherwise.
        int deleted = db.delete("contacts_t", "_id = ?", new String[] {contact});
        getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        return deleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Updates change nothing and report no rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
