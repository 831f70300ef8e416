/*
 * Reads and writes the app's SQLite contact tables through one lazily built shared instance. Most
 * methods get the database from DatabaseHelper.getInstance(), turn rows into ContactObject,
 * ContactInfoDetail, RawContact or ValueHolder objects through CursorEntityMapper, and close their
 * cursor in a finally block. Contact rows in tbZippieContacts link to their per-phone rows in
 * tbContactInfoDetail through ContactId = id. They link to device data through tbZippieRawContacts
 * and tbPhoneNatives, which share RawContactId. Batch inserts hand SQL to
 * DatabaseHelper.executeBatchInsert, and the static bind methods fill parameters in the same
 * column order. Failures are printed and become -1, 0, an empty list, an empty object or null,
 * depending on the method.
 */
package app.calllog.db;

import app.parcel.RawContact;
import app.parcel.ValueHolder;
import app.util.ContactHelper;
import app.util.PhoneNumberFormatter;
import app.util.TextFormatter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.enums.ContactType;
import com.valretia.zippie.enums.TransactionType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ContactDataStore {
    /**
     * The shared instance. It is volatile so that a thread which sees it non-null at the unlocked
     * check in getInstance also sees a fully built object.
     */
    public static volatile ContactDataStore instance;
    /**
     * Rows keyed by RCSUserId with PhoneNumber, IM, VM and Backup2 to Backup4 columns. They are
     * written by insertUnknownContact and insertUnknownAccount and read by the Unknown getters.
     */
    public static final String tableUnknownContact = "tbUnknownContact";
    /**
     * Contact rows. id is the local key that detail and raw-contact rows point at through
     * ContactId. contactid holds a separate text id, which several queries cast to an integer or
     * test for blankness.
     */
    public static final String tableZippieContacts = "tbZippieContacts";
    /**
     * Per-phone rows of a contact, joined to tbZippieContacts by ContactId = id. One contact can
     * own many rows here.
     */
    public static final String tableContactInfoDetail = "tbContactInfoDetail";
    /**
     * Pairs RawContactId with ContactId and a Version. getContactByNativePhone and the PREMIUM
     * search join it to tbPhoneNatives on RawContactId.
     */
    public static final String tableZippieRawContacts = "tbZippieRawContacts";
    /**
     * Pairs of RawContactId and PhoneNumber text, filled by insertPhoneNative and
     * insertPhoneNatives and searched by the native-phone lookups.
     */
    public static final String tablePhoneNatives = "tbPhoneNatives";
    /**
     * Holds a ContactId and a ';'-joined ListPhone per row, written by insertDeletedContact. Rows
     * stay until clearDeleteTemp or deleteDeleteTempByContactId removes them.
     */
    public static final String tableDeleteContactTemp = "tbDeleteContactTemp";
    /**
     * Generic key-value rows with columns tb_name, collumn_name, value and foreignColumn, written
     * by insertBackup and read by getBackupRawPhone.
     */
    public static final String tableBackup = "tbBackup";
    /**
     * A set of ContactId values. hasStatusForContact tests membership, and getContactsWithStatus
     * matches it against tbZippieContacts.contactid.
     */
    public static final String tableContactStatus = "tbContactStatus";
    /**
     * getBackupRawPhone reads only tbBackup rows whose collumn_name equals this label and whose
     * tb_name equals tableUnknownContact.
     */
    public static final String columnRawPhone = "rawPhone";

    public static ContactDataStore getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (ContactDataStore.class) {
                if (instance == null) {
                    instance = new ContactDataStore();
                }
            }
        }
        return instance;
    }

    /**
     * Inserts one detail row. The WS value goes into Backup4, and ContactId comes from
     * getLocalAppContactId, so that id must be set for the row to link to a contact. Returns what
     * DatabaseHelper.insert returns, or -1 when it throws.
     */
    public long insertContactDetail (ContactInfoDetail item) {
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put("Phone", item.getPhoneNumber());
            initialValues.put("RCSUserId", item.getRCSUserId());
            initialValues.put("ContactId", item.getLocalAppContactId());
            initialValues.put("ZippieAccountId", item.getZippieAccountId());
            initialValues.put("RawPhone", item.getRawPhone());
            initialValues.put("CountryCodeA3", item.getCountryCodeA3());
            initialValues.put("IM", item.getIM());
            initialValues.put("VM", item.getVM());
            initialValues.put("Backup4", item.getWS());

            return DatabaseHelper.getInstance().insert(tableContactInfoDetail, initialValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Updates the row whose id equals item.getId(). contactid, firstname and lastname are written
     * every time. syncavatar is written as 1 only when updateSyncAvatar is true; otherwise the
     * stored value is left alone.
     */
    public long updateZippieContact (ContactObject item, boolean updateSyncAvatar) {
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put("contactid", item.getContactID());
            initialValues.put("firstname", item.getFirstName());
            initialValues.put("lastname", item.getLastName());
            if (updateSyncAvatar) {
                initialValues.put("syncavatar", 1);
            }
            // Backup3 is the column the ZIPPIE list and search queries filter on. True writes 1
            // and false writes an empty string, which the PREMIUM list query treats as unset
            // through ifnull(length(Backup3), 0) = 0.
            if (item.isZippieContact()) {
                initialValues.put("Backup3", 1);
            } else {
                initialValues.put("Backup3", "");
            }
            return DatabaseHelper.getInstance().update(tableZippieContacts, initialValues, "id = ?", new String[]{String.valueOf(item.getId())});
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Single-row form of insertContacts with the same five columns. The native lookup key goes
     * into Backup1 and the raw contact id into Backup2, which hasContactWithBackup2 and
     * getContactByBackup2 later search on.
     */
    public long insertZippieContact (ContactObject item) {
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put("id", item.getId());
            initialValues.put("contactid", item.getContactID());
            initialValues.put("firstname", item.getFirstName());
            initialValues.put("Backup1", item.getNativeLookupKey());
            initialValues.put("Backup2", item.getRawContactId());

            return DatabaseHelper.getInstance().insert(tableZippieContacts, initialValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public void insertContacts(List<ContactObject> lstAdd) {
        try {
            // The column order id, contactid, firstname, Backup1, Backup2 is the parameter order
            // bindContactObjects uses, so the two must change together. Only SQLException is
            // caught here.
            DatabaseHelper.getInstance().executeBatchInsert(TransactionType.VodiContacts, "INSERT INTO tbZippieContacts (id,contactid, firstname, Backup1 ,Backup2) VALUES (?,?,?,?,?)", lstAdd);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // Binds the rows of a batch insert into tbZippieContacts
    public static void bindContactObjects(SQLiteStatement stmt, Object items) {
        // Anything that is not an ArrayList is ignored. Every element must be a ContactObject, or
        // the cast throws. Null strings are bound as '' so the columns get an empty string rather
        // than NULL.
        if (items != null && items instanceof ArrayList) {
            ArrayList itemAdds = (ArrayList) items;
            if (itemAdds.size() > 0) {
                for (Object obj : itemAdds) {
                    ContactObject item = (ContactObject) obj;
                    stmt.bindLong(1, item.getId());
                    stmt.bindString(2, item.getContactID() == null ? "" : item.getContactID());
                    stmt.bindString(3, item.getFirstName() == null ? "" : item.getFirstName());
                    stmt.bindString(4, item.getNativeLookupKey() == null ? "" : item.getNativeLookupKey());
                    stmt.bindLong(5, item.getRawContactId());
                    // The same compiled statement is reused for every row. execute writes the
                    // current row, and clearBindings resets all parameters before the next item is
                    // bound.
                    stmt.execute();
                    stmt.clearBindings();
                }
            }
        }
    }

    public int getContactCount () {
        Cursor cursor = null;
        try {
            int count = 0;
            // count(id) skips rows whose id is NULL.
            cursor = DatabaseHelper.getInstance().rawQuery("SELECT count(id) as count  FROM " + tableZippieContacts + " ", null);
            if (cursor != null) {
                // moveToFirst is false on an empty result, so count stays 0.
                if (cursor.moveToFirst()) {
                    count = CursorEntityMapper.readCount(cursor);
                }
            }
            // 0 comes back both for an empty table and for a failed query, so a caller cannot tell
            // the two apart from the result.
            return count;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Reads every contact row, ordered by firstname under SQLite's default binary collation, so
     * uppercase initials sort before lowercase ones. Each row is mapped with the one-argument
     * readContactWithFlags.
     */
    public List<ContactObject> getZippieContacts () {
        List<ContactObject> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().query(tableZippieContacts, null, null, null, null, null, "firstname ASC");
            if (cursor != null) {
                // For an empty table moveToFirst is false, the do-while never runs, and an empty
                // list is returned.
                if (cursor.moveToFirst()) {
                    do {
                        ContactObject contact = CursorEntityMapper.readContactWithFlags(cursor);
                        list.add(contact);
                    } while (cursor.moveToNext());
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Runs the SQL built by buildContactListQuery. Rows are mapped with the two-argument
     * readContactWithFlags, as in the other queries that select AvatarThumbnail. An SQLException
     * leaves whatever was read so far in the list.
     */
    public List<ContactObject> getContactsByType (ContactType type) {
        List<ContactObject> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // For a type the builder does not handle, query is "", and rawQuery runs on that empty
            // string.
            String query = buildContactListQuery(type);
            cursor = DatabaseHelper.getInstance().rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        list.add(CursorEntityMapper.readContactWithFlags(cursor, true));
                    } while (cursor.moveToNext());
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns contacts whose contactid is NULL or exactly ''. A value made only of spaces is not
     * matched here, unlike the LENGTH(TRIM(contactid)) tests in getNativeContactDetails and
     * getContactsWithNormalizedPhones.
     */
    public List<ContactObject> getContactsWithoutContactId () {
        List<ContactObject> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().rawQuery("select * from " + tableZippieContacts + " where contactId is null or contactId = ''", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        ContactObject mContact = CursorEntityMapper.readContactWithFlags(cursor);
                        list.add(mContact);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Finds detail rows whose Phone or RawPhone equals the argument. "Phone" is passed in the
     * group-by position and "id" in the order-by position, so at most one row per distinct Phone
     * comes back.
     */
    public List<ContactInfoDetail> getDetailsByPhoneOrRaw (String phoneOrRaw) {
        // Numbers with the 521 prefix are also looked up in their 52 form
        String A3Phone = "";
        if (!TextUtils.isEmpty(phoneOrRaw)) {
            if(phoneOrRaw.startsWith("521")){
                // Example: "5219876" gives A3Phone "529876". The second query then matches either
                // form in both Phone and RawPhone.
                A3Phone = "52" + phoneOrRaw.substring(3);
            }
        }
        List<ContactInfoDetail> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // When there is no rewritten form, only the two-placeholder query runs, which keeps an
            // empty A3Phone from matching rows whose Phone or RawPhone is ''.
            if(TextUtils.isEmpty(A3Phone)){
                cursor = DatabaseHelper.getInstance().query(tableContactInfoDetail, null, "Phone = ? or RawPhone = ?", new String[]{phoneOrRaw, phoneOrRaw}, "Phone", null, "id");
            }else{
                cursor = DatabaseHelper.getInstance().query(tableContactInfoDetail, null, "Phone = ? or RawPhone = ? or Phone = ? or RawPhone = ? ", new String[]{phoneOrRaw, phoneOrRaw, A3Phone, A3Phone}, "Phone", null, "id");
            }
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        list.add(CursorEntityMapper.readContactInfoDetail(cursor));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Exact Phone match, one row per Phone, ordered by id. A null phone argument is not guarded
     * here.
     */
    public List<ContactInfoDetail> getDetailsByPhone (String phone) {
        List<ContactInfoDetail> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().query(tableContactInfoDetail, null, "Phone = ?", new String[]{phone}, "Phone", null, "id");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        list.add(CursorEntityMapper.readContactInfoDetail(cursor));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Every detail row, with no grouping and no requested order.
     */
    public List<ContactInfoDetail> getAllDetails () {
        List<ContactInfoDetail> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().query(tableContactInfoDetail, null, null, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        list.add(CursorEntityMapper.readContactInfoDetail(cursor));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Uses Phone as the grouping column, giving one row per distinct number of the contact.
     */
    public List<ContactInfoDetail> getDetailsByContactId (int contactId) {
        return getDetailsByContactId(contactId, "Phone");
    }

    /**
     * groupBy goes into the group-by position, so it decides which duplicate rows collapse;
     * passing null returns every row of the contact. Rows are ordered by id.
     */
    public List<ContactInfoDetail> getDetailsByContactId (int contactId, String groupBy) {
        List<ContactInfoDetail> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().query(tableContactInfoDetail, null, "ContactId = ?", new String[]{String.valueOf(contactId)}, groupBy, null, "id");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        list.add(CursorEntityMapper.readContactInfoDetail(cursor));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Works in two steps. It collects the ids of contacts whose contactid is non-blank, then calls
     * getDetailsByContactId for each id and concatenates the results in the order the first query
     * returned the ids.
     */
    public List<ContactInfoDetail> getNativeContactDetails () {
        List<ContactInfoDetail> list = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().rawQuery("SELECT id FROM tbZippieContacts WHERE contactid IS NOT NULL AND LENGTH(TRIM(contactid)) > 0", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        ids.add(CursorEntityMapper.readId(cursor));
                    } while (cursor.moveToNext());
                }
            }
            // The id cursor stays open while the per-contact queries run and is closed only in the
            // finally block. An exception in a later query goes to the catch, and the details
            // gathered up to that point are still returned.
            if (!ids.isEmpty()) {
                for (int contactId : ids) {
                    // Each call groups by Phone, so a contact contributes one row per distinct
                    // number.
                    List<ContactInfoDetail> details = getInstance().getDetailsByContactId(contactId);
                    if (details != null && !details.isEmpty()) {
                        list.addAll(details);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns the detail rows of one contact whose Backup5 is '1', the value updateWishList writes
     * for true. The id is bound as a string.
     */
    public List<ContactInfoDetail> getWishListDetails (String contactId) {
        List<ContactInfoDetail> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().rawQuery("Select * from tbContactInfoDetail where Backup5 = '1' and ContactId = ?", new String[]{String.valueOf(contactId)});

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        list.add(CursorEntityMapper.readContactInfoDetail(cursor));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Collects the ContactId of every detail row with Backup5 = '1'. Both GROUP BY ContactId and
     * the HashSet keep each id once.
     */
    public Set<Integer> getWishListContactIds () {
        Set<Integer> set = new HashSet<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().rawQuery("Select ContactId from tbContactInfoDetail where Backup5 = ? group by ContactId", new String[]{"1"});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        set.add(cursor.getInt(cursor.getColumnIndex("ContactId")));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return set;
    }

    /**
     * Removes the tbContactStatus rows for this ContactId. Returns DatabaseHelper.delete's result,
     * or -1 when it throws.
     */
    public int deleteContactStatus (String contactId) {
        try {
            return DatabaseHelper.getInstance().delete(tableContactStatus, "ContactId = ?", new String[]{contactId});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * True when tbContactStatus has at least one row. The whole table is queried just to read the
     * row count.
     */
    public boolean hasContactStatus () {
        Cursor cursor = null;
        try {
            String query = "select * from " + tableContactStatus;
            cursor = DatabaseHelper.getInstance().rawQuery(query, null);
            if (cursor != null) {
                return cursor.getCount() > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Adds one ContactId to tbContactStatus. Nothing here checks whether the id is already
     * present.
     */
    public long insertContactStatus (int contactId) {
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put("ContactId", contactId);
            return DatabaseHelper.getInstance().insert(tableContactStatus, initialValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Null or empty values are not stored at all. Rows are appended without looking for an
     * existing one, so getBackupRawPhone can meet several matches for one key.
     */
    public void insertBackup (String tbName, String columnName, String value, String foreignColumnValue) {
        if (TextUtils.isEmpty(value)) return;
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put("tb_name", tbName);
            // The key is spelled collumn_name in the table, and getBackupRawPhone's query uses the
            // same spelling.
            initialValues.put("collumn_name", columnName);
            initialValues.put("value", value);
            initialValues.put("foreignColumn", foreignColumnValue);
            DatabaseHelper.getInstance().insert(tableBackup, initialValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the phones with a trailing separator: ["111", "222"] becomes "111;222;". With a null
     * or empty list, ListPhone is left out of the insert.
     */
    public long insertDeletedContact (int contactId, List<String> phones) {
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put("ContactId", contactId);
            StringBuffer buffer = new StringBuffer();
            if (phones != null && phones.size() > 0) {
                for (String phone : phones) {
                    buffer.append(phone);
                    buffer.append(";");
                }
            }
            // TextUtils.isEmpty accepts the StringBuffer as a CharSequence, so this is false only
            // when no phone was appended.
            if (!TextUtils.isEmpty(buffer)) {
                initialValues.put("ListPhone", buffer.toString());
            }
            return DatabaseHelper.getInstance().insert(tableDeleteContactTemp, initialValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Single-row insert into tbZippieRawContacts, with values set by column name rather than by
     * position.
     */
    public long insertRawContact (RawContact item) {
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put("RawContactId", item.getRawContactId());
            initialValues.put("ContactId", item.getContactId());
            initialValues.put("Version", item.getVersion());

            return DatabaseHelper.getInstance().insert(tableZippieRawContacts, initialValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public void insertRawContacts(List<RawContact> lstRawAdds) {
        try {
            // The column order ContactId, RawContactId, Version matches the parameter indexes in
            // bindRawContacts. It differs from the order of the puts in insertRawContact, which
            // does not matter there.
            DatabaseHelper.getInstance().executeBatchInsert(TransactionType.RawContacts, "INSERT INTO tbZippieRawContacts (ContactId, RawContactId, Version) VALUES (?,?,?)", lstRawAdds);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // Binds the rows of a batch insert into tbZippieRawContacts
    public static void bindRawContacts(SQLiteStatement stmt, Object items) {
        // Anything that is not an ArrayList is ignored, and every element must be a RawContact.
        // Each row is executed and its bindings cleared before the next one.
        if (items != null && items instanceof ArrayList) {
            ArrayList itemAdds = (ArrayList) items;
            if (itemAdds.size() > 0) {
                for (Object obj : itemAdds) {
                    RawContact item = (RawContact) obj;
                    stmt.bindLong(1, item.getContactId());
                    stmt.bindLong(2, item.getRawContactId());
                    stmt.bindLong(3, item.getVersion());
                    stmt.execute();
                    stmt.clearBindings();
                }
            }
        }
    }

    public int upsertRawContact (int contactId, int rawContactId, int version) {
        // INSERT OR REPLACE keyed on RawContactId. The subselect fetches the _id of an existing
        // row with that raw id, so the new ContactId and Version replace that row instead of
        // adding one; with no such row it yields NULL for _id. The values are written into the SQL
        // as quoted literals.
        String query = "INSERT OR REPLACE INTO tbZippieRawContacts (_id,RawContactId, ContactId, Version) VALUES ((SELECT _id FROM tbZippieRawContacts WHERE RawContactId = '" + rawContactId + "' ) , '" + rawContactId + "' , '" + contactId + "' , '" + version + " ' )";
        Cursor cursor = null;
        try {
            int count = 0;
            cursor = DatabaseHelper.getInstance().rawQuery(query, null);
            if (cursor != null) {
                // The returned number is the row count of the cursor rawQuery gave for this
                // statement, not a count of rows written.
                count = cursor.getCount();
            }
            return count;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Exact RawPhone match, one row per distinct Phone, ordered by id.
     */
    public List<ContactInfoDetail> getDetailsByRawPhone (String rawPhone) {
        List<ContactInfoDetail> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().query(tableContactInfoDetail, null, "RawPhone = ?", new String[]{rawPhone}, "Phone", null, "id");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        list.add(CursorEntityMapper.readContactInfoDetail(cursor));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Every row matching both ContactId and RawPhone, with no grouping. Unlike most list readers
     * here, it returns null rather than an empty list when the query throws, so callers need a
     * null check.
     */
    public List<ContactInfoDetail> getDetailsByContactIdAndRawPhone (String contactId, String rawPhone) {
        List<ContactInfoDetail> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().rawQuery("SELECT * FROM tbContactInfoDetail WHERE ContactId = ? AND RawPhone = ?", new String[]{contactId, rawPhone});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        list.add(CursorEntityMapper.readContactInfoDetail(cursor));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Removes all raw-contact links of a contact. Returns DatabaseHelper.delete's result, or -1
     * when it throws.
     */
    public long deleteRawContactsByContactId (int contactId) {
        try {
            return DatabaseHelper.getInstance().delete(tableZippieRawContacts, "ContactId = ?", new String[]{"" + contactId});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public void insertContactDetails(List<ContactInfoDetail> insertDetails) {
        try {
            // The 14 columns listed map one-to-one, in order, to the indexes in
            // bindContactInfoDetails. Backup1 receives the status, Backup2 the country code and
            // Backup4 the WS value.
            DatabaseHelper.getInstance().executeBatchInsert(TransactionType.VodiContactDetails, "INSERT INTO tbContactInfoDetail (Phone, RCSUserId, ContactId, ZippieAccountId,RateCall, RawPhone, CountryCodeA3, IM, VM, Backup1,Avatar,AvatarThumbnail,Backup2, Backup4) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)", insertDetails);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // Binds the rows of a batch insert into tbContactInfoDetail
    public static void bindContactInfoDetails(SQLiteStatement stmt, Object items) {
        if (items != null && items instanceof ArrayList) {
            ArrayList itemAdds = (ArrayList) items;
            if (itemAdds.size() > 0) {
                for (Object obj : itemAdds) {
                    ContactInfoDetail item = (ContactInfoDetail) obj;
                    // Lowercases RCSUserId with the default locale in the caller's own object
                    // before binding, so the list passed to insertContactDetails is changed as
                    // well.
                    if (item.getRCSUserId() != null) {
                        item.setRCSUserId(item.getRCSUserId().toLowerCase(Locale.getDefault()));
                    }
                    stmt.bindString(1, item.getPhoneNumber() == null ? "" : item.getPhoneNumber());
                    stmt.bindString(2, item.getRCSUserId() == null ? "" : item.getRCSUserId());
                    stmt.bindLong(3, item.getLocalAppContactId());
                    stmt.bindString(4, item.getZippieAccountId() == null ? "" : item.getZippieAccountId());

                    // RateCall and RawPhone are bound only when non-empty. After clearBindings an
                    // unbound parameter is NULL, so for these two columns an empty value is stored
                    // as NULL rather than ''.
                    if(item.getRateCall() != null && !TextUtils.isEmpty(item.getRateCall())){
                        stmt.bindString(5, item.getRateCall());
                    }

                    if(!TextUtils.isEmpty(item.getRawPhone())){
                        stmt.bindString(6, item.getRawPhone());
                    }
                    stmt.bindString(7, item.getCountryCodeA3() == null ? "" : item.getCountryCodeA3());
                    stmt.bindString(8, item.getIM() == null ? "" : item.getIM());
                    stmt.bindString(9, item.getVM() == null ? "" : item.getVM());
                    stmt.bindString(10, item.getStatus() == null ? "" : item.getStatus());
                    // A missing avatar link is stored as the text "null". The list queries test
                    // for that marker with AvatarThumbnail != 'null' and length(...) > 6.
                    stmt.bindString(11, item.getAvatarLink() == null ? "null" : item.getAvatarLink());
                    stmt.bindString(12, item.getAvatarThumbLink() == null ? "null" : item.getAvatarThumbLink());
                    stmt.bindString(13, item.getCountryCode() == null ? "" : item.getCountryCode());
                    stmt.bindString(14, item.getWS() == null ? "" : item.getWS());
                    stmt.execute();
                    stmt.clearBindings();
                }
            }
        }
    }

    /**
     * One CountryCodeA3 entry per detail row of the contact, duplicates included. Returns null
     * instead of a list when the query throws.
     */
    public List<String> getCountryCodesByContactId (int contactId) {
        List<String> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "SELECT CountryCodeA3 FROM tbContactInfoDetail where ContactId = ?";
            cursor = DatabaseHelper.getInstance().rawQuery(sql, new String[]{"" + contactId});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        list.add(CursorEntityMapper.readCountryCodeA3(cursor));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Writes Backup1, the column the batch insert fills with the status, on every detail row with
     * this RCSUserId. Returns the update count, or -1 when it throws.
     */
    public int updateDetailBackup1ByRcsUserId (String rcsUserId, String backup1) {
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put("Backup1", backup1);
            return DatabaseHelper.getInstance().update(tableContactInfoDetail, initialValues, " RCSUserId =? ", new String[]{String.valueOf(rcsUserId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Changes only the two avatar columns, on rows matching both the local contact id and Phone.
     * An empty or null link is written as the text "null", which the list queries treat as having
     * no avatar.
     */
    public int updateDetailAvatars (ContactInfoDetail detail) {
        try {
            ContentValues initialContactValues = new ContentValues();
            if (!TextUtils.isEmpty(detail.getAvatarThumbLink())) {
                initialContactValues.put("AvatarThumbnail", detail.getAvatarThumbLink());
            } else {
                initialContactValues.put("AvatarThumbnail", "null");
            }

            if (!TextUtils.isEmpty(detail.getAvatarLink())) {
                initialContactValues.put("Avatar", detail.getAvatarLink());
            } else {
                initialContactValues.put("Avatar", "null");
            }

            return DatabaseHelper.getInstance().update(tableContactInfoDetail, initialContactValues, " ContactId =? AND Phone =? ", new String[]{String.valueOf(detail.getLocalAppContactId()), detail.getPhoneNumber()});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Overwrites most detail fields of the row matching the contact id and Phone. Phone and
     * RawPhone themselves are not updated, and Backup1 takes the status, as in the batch insert.
     */
    public int updateContactDetail (ContactInfoDetail detail) {
        try {
            ContentValues initialDetailValues = new ContentValues();
            initialDetailValues.put("RCSUserId", detail.getRCSUserId());
            initialDetailValues.put("ZippieAccountId", detail.getZippieAccountId());
            initialDetailValues.put("RateCall", detail.getRateCall());
            initialDetailValues.put("CountryCodeA3", detail.getCountryCodeA3());
            initialDetailValues.put("IM", detail.getIM());
            initialDetailValues.put("VM", detail.getVM());
            initialDetailValues.put("Backup4", detail.getWS());
            initialDetailValues.put("Backup1", detail.getStatus());
            if (!TextUtils.isEmpty(detail.getAvatarThumbLink())) {
                initialDetailValues.put("AvatarThumbnail", detail.getAvatarThumbLink());
            } else {
                initialDetailValues.put("AvatarThumbnail", "null");
            }

            if (!TextUtils.isEmpty(detail.getAvatarLink())) {
                initialDetailValues.put("Avatar", detail.getAvatarLink());
            } else {
                initialDetailValues.put("Avatar", "null");
            }
            // Backup5 gets the wish-list boolean here, while updateWishList writes 1 or an empty
            // string into the same column.
            initialDetailValues.put("Backup5", detail.isHasWishList());

            return DatabaseHelper.getInstance().update(tableContactInfoDetail, initialDetailValues, " ContactId =? AND Phone =? ", new String[]{String.valueOf(detail.getLocalAppContactId()), detail.getPhoneNumber()});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    // Backup3 marks contacts that have at least one RCS user
    public void updateZippieFlags () {
        try {
            // The order matters. A contact with one detail row lacking an RCSUserId and another
            // having one is first set to 0 and then back to 1, so the second statement wins.
            // Contacts with no detail rows are touched by neither statement.
            String query1 = "Update tbZippieContacts Set Backup3 = 0 Where tbZippieContacts.id In ( Select ContactId From tbContactInfoDetail Where RCSUserId is  null OR RCSUserId = '' )";
            DatabaseHelper.getInstance().execSQL(query1);

            String query2 = "Update tbZippieContacts Set Backup3 = 1 Where tbZippieContacts.id In ( Select ContactId From tbContactInfoDetail Where RCSUserId is not null and RCSUserId <> '' )";
            DatabaseHelper.getInstance().execSQL(query2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an OR chain of quoted ids: [7, 9] gives " RawContactId = '7' or RawContactId = '9'".
     * With an empty list nothing follows WHERE, execSQL throws, the catch only prints it, and
     * nothing is deleted.
     */
    public void deletePhoneNatives(ArrayList<Integer> listRawIds) {
        try {
            StringBuilder strBuilder = new StringBuilder();
            for (int i = 0; i < listRawIds.size(); i++) {
                if (i < listRawIds.size() - 1)
                    strBuilder.append(" RawContactId = '" + String.valueOf(listRawIds.get(i)) + "' or");
                else
                    strBuilder.append(" RawContactId = '" + String.valueOf(listRawIds.get(i)) + "'");
            }

            String deleteQuery = "DELETE FROM tbPhoneNatives WHERE " + strBuilder.toString();
            DatabaseHelper.getInstance().execSQL(deleteQuery);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when tbPhoneNatives holds any row. The full table is queried only to read its count.
     */
    public boolean hasPhoneNatives () {
        Cursor cursor = null;
        try {
            String query = "select * from " + tablePhoneNatives + "  ";
            cursor = DatabaseHelper.getInstance().rawQuery(query, null);
            if (cursor != null) {
                return cursor.getCount() > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * ValueHolder carries the raw contact id in its count and the phone text in its value.
     */
    public long insertPhoneNative (ValueHolder item) {
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put("RawContactId", item.getCount());
            initialValues.put("PhoneNumber", item.getValue());
            return DatabaseHelper.getInstance().insert(tablePhoneNatives, initialValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public void insertPhoneNatives(List<ValueHolder> lstAdd) {
        try {
            // The column order RawContactId, PhoneNumber matches parameters 1 and 2 in
            // bindPhoneNatives.
            DatabaseHelper.getInstance().executeBatchInsert(TransactionType.PhoneNativeContact, "INSERT INTO tbPhoneNatives (RawContactId, PhoneNumber) VALUES (?,?)", lstAdd);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // Binds the rows of a batch insert into tbPhoneNatives
    public static void bindPhoneNatives(SQLiteStatement stmt, Object items) {
        // Anything that is not an ArrayList is ignored, and every element must be a ValueHolder. A
        // null value is bound as ''.
        if (items != null && items instanceof ArrayList) {
            ArrayList itemAdds = (ArrayList) items;
            if (itemAdds.size() > 0) {
                for (Object obj : itemAdds) {
                    ValueHolder item = (ValueHolder) obj;
                    stmt.bindLong(1, item.getCount());
                    stmt.bindString(2, item.getValue() == null ? "" : item.getValue());
                    stmt.execute();
                    stmt.clearBindings();
                }
            }
        }
    }

    /**
     * Uses the same OR chain as deletePhoneNatives. DISTINCT removes PhoneNumber texts repeated
     * across the raw contacts. An empty id list leaves the WHERE clause empty, the query throws,
     * and an empty list is returned.
     */
    public ArrayList<String> getPhonesByRawContactIds(ArrayList<Integer> listRawIds) {
        ArrayList<String> listPhones = new ArrayList<>();
        Cursor cursor = null;

        try {
            StringBuilder strBuilder = new StringBuilder();
            for (int i = 0; i < listRawIds.size(); i++) {
                if (i < listRawIds.size() - 1)
                    strBuilder.append(" RawContactId = '" + String.valueOf(listRawIds.get(i)) + "' or");
                else
                    strBuilder.append(" RawContactId = '" + String.valueOf(listRawIds.get(i)) + "'");
            }

            String query = "SELECT DISTINCT PhoneNumber FROM tbPhoneNatives WHERE " + strBuilder.toString();
            cursor = DatabaseHelper.getInstance().rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        listPhones.add(CursorEntityMapper.readPhoneNumber(cursor));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listPhones;
    }

    /**
     * Same query as getDetailsByRcsUserId, but rows are mapped with readContactInfoStatus instead
     * of readContactInfoDetail.
     */
    public List<ContactInfoDetail> getDetailRecordsByRcsUserId (String RcsUserId) {
        List<ContactInfoDetail> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().query(tableContactInfoDetail, null, "RCSUserId = ?", new String[]{RcsUserId}, "Phone", null, "id");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        list.add(CursorEntityMapper.readContactInfoStatus(cursor));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * One detail row per distinct Phone for this RCSUserId, ordered by id.
     */
    public List<ContactInfoDetail> getDetailsByRcsUserId (String rcsUserId) {
        List<ContactInfoDetail> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().query(tableContactInfoDetail, null, "RCSUserId = ?", new String[]{rcsUserId}, "Phone", null, "id");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        list.add(CursorEntityMapper.readContactInfoDetail(cursor));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Exact ZippieAccountId match, one row per distinct Phone, ordered by id.
     */
    public List<ContactInfoDetail> getDetailsByAccountId (String accountId) {
        List<ContactInfoDetail> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().query(tableContactInfoDetail, null, "ZippieAccountId = ?", new String[]{accountId}, "Phone", null, "id");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        list.add(CursorEntityMapper.readContactInfoDetail(cursor));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Every detail row whose RCSUserId is neither NULL nor '', with no grouping.
     */
    public List<ContactInfoDetail> getDetailsWithRcsUser () {
        List<ContactInfoDetail> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().rawQuery("select * from tbContactInfoDetail where RCSUserId is not null and RCSUserId != ''", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        ContactInfoDetail contact = CursorEntityMapper.readContactInfoDetail(cursor);
                        list.add(contact);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Grouped by RawPhone, so SQLite keeps one row per RawPhone. The RCSUserId test below runs on
     * that kept row only, and a group whose kept row has no RCSUserId is dropped.
     */
    public List<ContactInfoDetail> getDetailsWithPhoneByContactId (int contactId) {
        List<ContactInfoDetail> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().query(tableContactInfoDetail, null, "ContactId = ?", new String[]{String.valueOf(contactId)}, "RawPhone", null, "id");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        String rcsUserId = CursorEntityMapper.readRcsUserId(cursor);
                        if (rcsUserId != null && !rcsUserId.equalsIgnoreCase("")) {
                            list.add(CursorEntityMapper.readContactInfoDetail(cursor));
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * contactid is text, so the CAST makes MAX compare numbers: the values "9", "105" and "12"
     * give 105, where a text MAX would give "9". An empty table yields NULL and -1 is returned.
     * Any exception, including a failed parse, also returns -1.
     */
    public int getMaxContactId () {
        int MAX = -1;
        Cursor cursor = null;
        try {
            String query = "SELECT MAX(CAST(contactid AS Int)) as contactid FROM " + tableZippieContacts;
            cursor = DatabaseHelper.getInstance().rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String id = CursorEntityMapper.readContactId(cursor);
                    if (id != null && !id.isEmpty()) {
                        return Integer.parseInt(id);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return MAX;
    }

    /**
     * Returns "" when no detail row has this RCSUserId or when the query throws.
     */
    public String getPhoneByRcsUserId (String rcsUserId) {
        String phone = "";
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().query(tableContactInfoDetail, null, "RCSUserId = ?", new String[]{rcsUserId}, "Phone", null, "id");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // The value returned is what CursorEntityMapper.readWs reads from the first detail
                    // row by id, not the Phone column.
                    phone = CursorEntityMapper.readWs(cursor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return phone;
    }

    /**
     * Reads a tbUnknownContact row by PhoneNumber, selecting only the five columns handed to
     * readContactInfoDetailFull. Returns null when there is no such row or on an SQLException.
     */
    public ContactInfoDetail getUnknownDetailByPhone (String phone) {
        Cursor cursor = null;
        try {
            String sqlQuery = "select RCSUserId,IM,VM,PhoneNumber,Backup4 from " + tableUnknownContact + " where PhoneNumber = ?";
            cursor = DatabaseHelper.getInstance().rawQuery(sqlQuery, new String[]{String.valueOf(phone)});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    return CursorEntityMapper.readContactInfoDetailFull(cursor);
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns what readIm reads from the first grouped row by id, or "" when there is no match or
     * the query throws.
     */
    public String getDetailValueByRcsUserId (String rcsUserId) {
        String im = "";
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().query(tableContactInfoDetail, null, "RCSUserId = ?", new String[]{rcsUserId}, "Phone", null, "id");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    im = CursorEntityMapper.readIm(cursor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return im;
    }

    /**
     * Maps a contactid string to the local id. The result 0 stands for both not found and failure.
     */
    public int getZippieContactId (String contactId) {
        Cursor cursor = null;
        try {
            String query = "SELECT id FROM " + tableZippieContacts + " WHERE contactid == ?";
            cursor = DatabaseHelper.getInstance().rawQuery(query, new String[]{String.valueOf(contactId)});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    return CursorEntityMapper.readId(cursor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Returns the Phone of every detail row of the contact that has a non-empty RCSUserId. There
     * is no grouping, so repeated numbers are kept.
     */
    public List<String> getRcsPhonesByContactId (int contactId) {
        List<String> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "SELECT Phone FROM tbContactInfoDetail where ContactId = ? and RCSUserId is not null and RCSUserId != ''";
            cursor = DatabaseHelper.getInstance().rawQuery(sql, new String[]{"" + contactId});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        list.add(cursor.getString(cursor.getColumnIndex("Phone")));
                    } while (cursor.moveToNext());
                }

            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Takes the first matching row in whatever order SQLite returns, since there is no ORDER BY.
     * Returns "" when there is none or the query throws.
     */
    public String getPhoneByRawPhone (String rawPhone) {
        String phone = "";
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().rawQuery("SELECT Phone FROM tbContactInfoDetail where RawPhone = ?", new String[]{String.valueOf(rawPhone)});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    phone = CursorEntityMapper.readPhone(cursor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return phone;
    }

    /**
     * Scans every row for this RawPhone and returns true at the first non-empty Phone, so rows
     * whose Phone is NULL or '' do not count.
     */
    public boolean hasPhoneForRawPhone (String rawPhone) {
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().rawQuery("select Phone from tbContactInfoDetail where RawPhone = ? ", new String[]{String.valueOf(rawPhone)});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        if (!TextUtils.isEmpty(CursorEntityMapper.readPhone(cursor))) {
                            return true;
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * The tbUnknownContact counterpart of getDetailValueByRcsUserId. It returns the value readIm
     * reads from the first matching row, or "".
     */
    public String getUnknownValueByRcsUserId (String rcsUserId) {
        String im = "";
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().query(tableUnknownContact, null, "RCSUserId = ?", new String[]{rcsUserId}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    im = CursorEntityMapper.readIm(cursor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return im;
    }

    /**
     * Returns the value readVm reads from the first tbUnknownContact row with this RCSUserId, or
     * "" when there is none or the query throws.
     */
    public String getUnknownIdentifierByRcsUserId (String rcsUserId) {
        String identifier = "";
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().query(tableUnknownContact, null, "RCSUserId = ?", new String[]{rcsUserId}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    identifier = CursorEntityMapper.readVm(cursor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return identifier;
    }

    /**
     * Same readVm lookup as getUnknownIdentifierByRcsUserId, but on the detail table, grouped by
     * Phone and ordered by id.
     */
    public String getIdentifierByRcsUserId (String rcsUserId) {
        String identifier = "";
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().query(tableContactInfoDetail, null, "RCSUserId = ?", new String[]{rcsUserId}, "Phone", null, "id");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    identifier = CursorEntityMapper.readVm(cursor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return identifier;
    }

    /**
     * Returns null, not "", for an empty id or when nothing matches. Only the Phone column is
     * fetched, taken from the row with the lowest id among the grouped rows.
     */
    public String getFirstPhoneByRcsUserId (String rcsUserId) {
        if (TextUtils.isEmpty(rcsUserId)) {
            return null;
        }
        String phone = null;
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().query(tableContactInfoDetail, new String[]{"Phone"}, "RCSUserId = ?", new String[]{rcsUserId}, "Phone", null, "id");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    phone = CursorEntityMapper.readPhone(cursor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return phone;
    }

    /**
     * Removes every detail row of the contact. Returns DatabaseHelper.delete's result, or -1 when
     * it throws.
     */
    public int deleteDetailsByContactId (String contactId) {
        try {
            return DatabaseHelper.getInstance().delete(tableContactInfoDetail, "ContactId = ?", new String[]{contactId});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Deletes only the contact row, by its id. Its detail and raw-contact rows are removed
     * separately, through deleteDetailsByContactId and deleteRawContactsByContactId.
     */
    public int deleteZippieContact (ContactObject item) {
        try {
            return DatabaseHelper.getInstance().delete(tableZippieContacts, "id = ?", new String[]{"" + item.getId()});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Passes no where clause, which in the SQLiteDatabase delete convention clears every row of
     * tbDeleteContactTemp.
     */
    public int clearDeleteTemp () {
        try {
            return DatabaseHelper.getInstance().delete(tableDeleteContactTemp, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Removes the pending tbDeleteContactTemp rows of one contact and leaves the others.
     */
    public int deleteDeleteTempByContactId (int contactId) {
        try {
            return DatabaseHelper.getInstance().delete(tableDeleteContactTemp, "ContactId = ?", new String[]{"" + contactId});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns 0 rather than -1 when the delete throws, the same value as when no row matched.
     */
    public int deleteUnknownContact (String rcsUserId) {
        int ret = 0;
        try {
            ret = DatabaseHelper.getInstance().delete(tableUnknownContact, "RCSUserId = ?", new String[]{String.valueOf(rcsUserId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Maps the first tbUnknownContact row for this RCSUserId with readContactWithRcsId. Returns
     * null when none is found or on an SQLException.
     */
    public ContactObject getUnknownContactByRcsUserId (String rcsUserId) {
        Cursor cursor = null;
        try {
            String sqlQuery = "SELECT * from tbUnknownContact WHERE RCSUserId = ?";
            cursor = DatabaseHelper.getInstance().rawQuery(sqlQuery, new String[]{String.valueOf(rcsUserId)});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    return CursorEntityMapper.readContactWithRcsId(cursor);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Looks up the tbBackup entries stored for tableUnknownContact under columnRawPhone with
     * foreignColumn equal to rcsUserId. The loop keeps overwriting value, so with several matches
     * the last row read wins. Returns "" for an empty id or no match.
     */
    public String getBackupRawPhone (String rcsUserId) {
        String value = "";
        if (!TextUtils.isEmpty(rcsUserId)) {
            Cursor cursor = null;
            try {
                cursor = DatabaseHelper.getInstance().rawQuery("Select value from tbBackup where foreignColumn = ? and tb_name = ? and collumn_name = ? ", new String[]{rcsUserId, tableUnknownContact, columnRawPhone});
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            value = CursorEntityMapper.readValue(cursor);
                        } while (cursor.moveToNext());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            return "";
        }
        return value;
    }

    /**
     * Returns what readBackup4 reads. insertUnknownContact and both account methods store the WS
     * value in Backup4.
     */
    public String getUnknownNameByRcsUserId (String rcsUserId) {
        String value = "";
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().query(tableUnknownContact, null, "RCSUserId = ?", new String[]{rcsUserId}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    value = CursorEntityMapper.readBackup4(cursor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }

    /**
     * Returns null when the id is absent. Only SQLException is caught here, so other runtime
     * exceptions reach the caller.
     */
    public String getUnknownPhoneByRcsUserId (String rcsUserId) {
        String phone = null;
        Cursor cursor = null;
        try {
            String sqlQuery = "SELECT PhoneNumber from " + tableUnknownContact + " WHERE RCSUserId = ?";
            cursor = DatabaseHelper.getInstance().rawQuery(sqlQuery, new String[]{String.valueOf(rcsUserId)});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    phone = CursorEntityMapper.readPhoneNumber(cursor);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return phone;
    }

    /**
     * Reverse of getUnknownPhoneByRcsUserId. It returns the RCSUserId of the first row with this
     * PhoneNumber, or null.
     */
    public String getRcsUserIdByUnknownPhone (String phone) {
        String rcsUserId = null;
        Cursor cursor = null;
        try {
            String sqlQuery = "select RCSUserId from " + tableUnknownContact + " where PhoneNumber = ?";
            cursor = DatabaseHelper.getInstance().rawQuery(sqlQuery, new String[]{String.valueOf(phone)});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    rcsUserId = CursorEntityMapper.readRcsUserId(cursor);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rcsUserId;
    }

    /**
     * Nothing here checks for an existing row with the same RCSUserId before inserting. The WS
     * value goes into Backup4.
     */
    public long insertUnknownContact (String rcsUserId, String PhoneNumber, String im, String vm, String ws) {
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put("RCSUserId", rcsUserId);
            initialValues.put("PhoneNumber", PhoneNumber);
            initialValues.put("IM", im);
            initialValues.put("VM", vm);
            initialValues.put("Backup4", ws);

            return DatabaseHelper.getInstance().insert(tableUnknownContact, initialValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * account.getId() is stored as RCSUserId, the display name in Backup2, the avatar thumbnail in
     * Backup3 and the WS value in Backup4.
     */
    public long insertUnknownAccount (AccountObject account) {
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put("RCSUserId", account.getId());
            initialValues.put("PhoneNumber", account.getPhoneNumber());
            initialValues.put("IM", account.getIM());
            initialValues.put("VM", account.getVM());
            initialValues.put("Backup2", account.getDisplayName());
            initialValues.put("Backup3", account.getAvatarThumbnail());
            initialValues.put("Backup4", account.getWS());

            return DatabaseHelper.getInstance().insert(tableUnknownContact, initialValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public void updateUnknownContact (String rcsUserId, String PhoneNumber, String im, String vm, String ws) {
        // Skips the update when the id, phone, IM or VM is empty. ws alone may be empty.
        if (TextUtils.isEmpty(rcsUserId) || TextUtils.isEmpty(PhoneNumber) || TextUtils.isEmpty(im) || TextUtils.isEmpty(vm))
            return;

        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put("PhoneNumber", PhoneNumber);
            initialValues.put("IM", im);
            initialValues.put("VM", vm);
            initialValues.put("Backup4", ws);
            // The row is chosen by ContactHelper.getLocalPart(rcsUserId), so it is found only when
            // the stored RCSUserId equals that value.
            DatabaseHelper.getInstance().update(tableUnknownContact, initialValues, "RCSUserId = ?", new String[]{ContactHelper.getLocalPart(rcsUserId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the row whose RCSUserId equals ContactHelper.getLocalPart(account.getRcsUserId()).
     * insertUnknownAccount stores account.getId() instead, so the update reaches that row only
     * when the two values agree.
     */
    public void updateUnknownAccount (AccountObject account) {
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put("PhoneNumber", account.getPhoneNumber());
            initialValues.put("IM", account.getIM());
            initialValues.put("VM", account.getVM());
            initialValues.put("Backup2", account.getDisplayName());
            initialValues.put("Backup3", account.getAvatarThumbnail());
            initialValues.put("Backup4", account.getWS());
            DatabaseHelper.getInstance().update(tableUnknownContact, initialValues, "RCSUserId = ?", new String[]{ContactHelper.getLocalPart(account.getRcsUserId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a map from every numeric contactid to false, and repeated ids collapse into one key.
     * A contactid that does not parse as an int throws, ends the loop, and the entries read so far
     * are returned.
     */
    public HashMap<Integer, Boolean> getContactIdFlags () {
        HashMap<Integer, Boolean> map = new HashMap<>();
        Cursor cursor = null;
        try {
            String query = "SELECT contactId FROM " + tableZippieContacts + " where contactId is not null and contactId <> ''";
            cursor = DatabaseHelper.getInstance().rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        int iContactId = Integer.parseInt(CursorEntityMapper.readContactId(cursor));
                        map.put(iContactId, false);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return map;
    }

    /**
     * List form of getContactIdFlags. Duplicates are kept, and a parse failure returns the ids
     * read up to that point.
     */
    public ArrayList<Integer> getAllContactIds () {
        ArrayList<Integer> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().rawQuery("SELECT contactId FROM " + tableZippieContacts + " where contactId is not null and contactId <> ''", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        String id = CursorEntityMapper.readContactId(cursor);
                        list.add(Integer.parseInt(id));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns the RawContactId of every link row for the contact. The int id is joined into the
     * SQL text rather than bound.
     */
    public ArrayList<Integer> getRawContactIds (int contactId) {
        ArrayList<Integer> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "SELECT RawContactId FROM " + tableZippieRawContacts + " WHERE ContactId =" + contactId;
            cursor = DatabaseHelper.getInstance().rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        list.add(CursorEntityMapper.readRawContactId(cursor));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Matches PhoneNumber exactly, so a stored value joining several numbers with ';' matches only
     * when the whole text equals the argument.
     */
    public ArrayList<ValueHolder> getNativePhonesByNumber (String PhoneNumber) {
        ArrayList<ValueHolder> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "SELECT RawContactId,PhoneNumber FROM tbPhoneNatives Where PhoneNumber = ?";
            cursor = DatabaseHelper.getInstance().rawQuery(sql, new String[]{String.valueOf(PhoneNumber)});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        list.add(CursorEntityMapper.readPhoneNumberEntry(cursor));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Every tbPhoneNatives row as a ValueHolder, in table order.
     */
    public ArrayList<ValueHolder> getAllNativePhones () {
        ArrayList<ValueHolder> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().rawQuery("SELECT RawContactId,PhoneNumber FROM tbPhoneNatives", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        list.add(CursorEntityMapper.readPhoneNumberEntry(cursor));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Every raw-contact link, mapped to a RawContact by readContactIdentity.
     */
    public ArrayList<RawContact> getAllRawContacts () {
        ArrayList<RawContact> lstRawAdds = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().rawQuery("SELECT RawContactId,ContactId, Version FROM " + tableZippieRawContacts, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        lstRawAdds.add(CursorEntityMapper.readContactIdentity(cursor));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return lstRawAdds;
    }

    /**
     * True when tbZippieRawContacts holds any row.
     */
    public boolean hasRawContacts () {
        Cursor cursor = null;
        try {
            String query = "select * from " + tableZippieRawContacts + "  ";
            cursor = DatabaseHelper.getInstance().rawQuery(query, null);
            if (cursor != null) {
                return cursor.getCount() > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Backup2 holds the raw contact id written by insertZippieContact and bindContactObjects, so
     * this tells whether a contact already exists for that raw id.
     */
    public boolean hasContactWithBackup2 (int backup2) {
        Cursor cursor = null;
        try {
            String query = "select * from " + tableZippieContacts + " where Backup2 = ? ";
            cursor = DatabaseHelper.getInstance().rawQuery(query, new String[]{String.valueOf(backup2)});
            if (cursor != null) {
                return cursor.getCount() > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Tests the local id column. The argument is bound as text.
     */
    public boolean hasZippieContactById (String id) {
        Cursor cursor = null;
        try {
            String query = "select * from " + tableZippieContacts + " where id = ? ";
            cursor = DatabaseHelper.getInstance().rawQuery(query, new String[]{id});
            if (cursor != null) {
                return cursor.getCount() > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Matches the contactid column, not the local id. The ORDER BY has no effect on the count.
     */
    public boolean hasZippieContactByContactId (String contactId) {
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().query(tableZippieContacts, null, "contactid = ?", new String[]{String.valueOf(contactId)}, null, null, "firstname ASC");
            if (cursor != null) {
                return cursor.getCount() > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * True while tbDeleteContactTemp holds pending rows, until clearDeleteTemp empties it.
     */
    public boolean hasDeletedContacts () {
        Cursor cursor = null;
        try {
            String query = "select * from " + tableDeleteContactTemp;
            cursor = DatabaseHelper.getInstance().rawQuery(query, null);
            if (cursor != null) {
                return cursor.getCount() > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Although it takes a String, this matches A.id, the local id. It is true when the contact has
     * at least one detail row with a non-empty RCSUserId.
     */
    public boolean hasRcsUserForContact (String contactId) {
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM tbZippieContacts A , tbContactInfoDetail B WHERE A.id = B.ContactId AND A.id = ? " +
                    "AND  B.RCSUserId IS NOT NULL AND B.RCSUserId != '' ";
            cursor = DatabaseHelper.getInstance().rawQuery(query, new String[]{String.valueOf(contactId)});
            if (cursor != null) {
                return cursor.getCount() > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Same test as hasRcsUserForContact, read from the detail table alone. Ids of 0 or below
     * return false without running a query.
     */
    public boolean hasRcsUserForContactId (int contactId) {
        Cursor cursor = null;
        if (contactId > 0) {
            try {
                cursor = DatabaseHelper.getInstance().query(tableContactInfoDetail, null, "ContactId = ? and RCSUserId is not null and RCSUserId <>''", new String[]{"" + contactId}, null, null, null);
                if (cursor != null) {
                    return cursor.getCount() > 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return false;
    }

    /**
     * True when tbContactStatus holds this ContactId. The id is placed into the SQL text.
     */
    public boolean hasStatusForContact (int contactId) {
        Cursor cursor = null;
        try {
            String query = "select * from " + tableContactStatus + " WHERE ContactId == " + contactId + " ";
            cursor = DatabaseHelper.getInstance().rawQuery(query, null);
            if (cursor != null) {
                return cursor.getCount() > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * True only when one row matches both RCSUserId and PhoneNumber.
     */
    public boolean hasUnknownContact (String rcsUserId, String phone) {
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().query(tableUnknownContact, null, "RCSUserId = ? and PhoneNumber = ?", new String[]{rcsUserId, phone}, null, null, null);
            if (cursor != null) {
                return cursor.getCount() > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * True when any detail row of the contact matches one of seven LIKE patterns built from phone1
     * and phone2. Example: phone1 "5211234" and phone2 "5215678" give "%5211234%", the normalized
     * phone1 wrapped in %, "521234%" as a prefix match, and "%525678%".
     */
    public boolean hasMatchingPhone (int contactId, String phone1, String phone2) {
        Cursor cursor = null;
        try {
            // normalize runs on phone1 before phone1 is wrapped in % below, so the formatter sees
            // the plain number.
            String target1 = PhoneNumberFormatter.getInstance().normalize(phone1);
            // Numbers with the 521 prefix are also matched in their 52 form
            String target2 = "";
            if (!TextUtils.isEmpty(phone1)) {
                if(phone1.startsWith("521")) {
                    // target2 has no leading %, so the 52 form must start the stored number.
                    // Without the 521 prefix target2 stays "", and LIKE '' matches only empty
                    // Phone or RawPhone values.
                    target2 = "52" + phone1.substring(3) + "%";
                }
            }
            if (!TextUtils.isEmpty(phone1)) {
                phone1 = "%" + phone1 + "%";
            }
            if (!TextUtils.isEmpty(target1)) {
                target1 = "%" + target1 + "%";
            }
            if (!TextUtils.isEmpty(phone2)) {
                if(phone2.startsWith("521")) {
                    // phone2 is rewritten to its 52 form and only then wrapped, so a 521-prefixed
                    // phone2 is searched in the 52 form alone.
                    phone2 = "52" + phone2.substring(3);
                }
                phone2 = "%" + phone2 + "%";
            }
            String query = " SELECT id FROM tbContactInfoDetail where ContactId = " + contactId + " " +
                    "AND ( Phone like ? OR Phone like ? OR RawPhone like ? OR Phone like ? OR RawPhone like ? OR Phone like ? OR RawPhone like ?) ";

            // Arguments follow the placeholders: phone1, target1 and phone1 for Phone, Phone and
            // RawPhone, then target2 twice, then phone2 twice.
            cursor = DatabaseHelper.getInstance().rawQuery(query, new String[]{phone1, target1, phone1, target2, target2, phone2, phone2});
            if (cursor != null)
                return cursor.getCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return false;
    }

    /**
     * Reads contacts with a non-blank contactid and replaces each contact's phone list with the
     * normalized forms of its non-empty entries. Contacts left with no phones are dropped. Returns
     * null instead of a list when an exception is thrown.
     */
    public List<ContactObject> getContactsWithNormalizedPhones () {
        List<ContactObject> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM " + tableZippieContacts + " WHERE contactid IS NOT NULL AND LENGTH(TRIM(contactid)) > 0";
            cursor = DatabaseHelper.getInstance().rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        ContactObject contact = CursorEntityMapper.readContactWithFlags(cursor);
                        ArrayList<String> listPhone = new ArrayList<>();
                        if (contact.getListPhone() != null && contact.getListPhone().size() > 0) {
                            for (String str : contact.getListPhone()) {
                                if (!TextUtils.isEmpty(str)) {
                                    listPhone.add(PhoneNumberFormatter.getInstance().normalize(str));
                                }
                            }
                        }
                        if (listPhone.size() > 0) {
                            contact.setListPhone(listPhone);
                            list.add(contact);
                        }
                    } while (cursor.moveToNext());
                }
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Maps every pending tbDeleteContactTemp row with readContactFromListPhone, which receives the
     * ';'-joined ListPhone text.
     */
    public List<ContactObject> getDeletedContacts () {
        List<ContactObject> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().rawQuery("select * from " + tableDeleteContactTemp + " ", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        list.add(CursorEntityMapper.readContactFromListPhone(cursor));
                    } while (cursor.moveToNext());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * tbContactStatus.ContactId is compared with the contactid column of the contact table, not
     * with id.
     */
    public List<ContactObject> getContactsWithStatus () {
        List<ContactObject> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String query = "SELECT * from " + tableZippieContacts + " where contactid in ( select ContactId from " + tableContactStatus + ")";
            cursor = DatabaseHelper.getInstance().rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        list.add(CursorEntityMapper.readContactWithFlags(cursor));
                    } while (cursor.moveToNext());
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Exact Phone match. GROUP BY B.ContactId returns each matching contact once, carrying one of
     * its detail rows' AvatarThumbnail.
     */
    public List<ContactObject> getContactsByPhone (String phone) {
        List<ContactObject> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String query = "SELECT A.id, A.contactid, A.firstname, A.lastname, A.Backup1 , A.Backup2 , A.Backup3,B.AvatarThumbnail FROM tbZippieContacts A , tbContactInfoDetail B " +
                    "WHERE A.id = B.ContactId AND B.Phone = ? GROUP BY B.ContactId";
            cursor = DatabaseHelper.getInstance().rawQuery(query, new String[]{String.valueOf(phone)});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        list.add(CursorEntityMapper.readContactWithFlags(cursor, true));
                    } while (cursor.moveToNext());
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns a new empty ContactObject, not null, when no detail row has this Phone or the query
     * fails. The avatar URL is then replaced through getThumbnailByContactId, using the id read
     * from the row.
     */
    public ContactObject getContactByPhone (String phone) {
        Cursor cursor = null;
        ContactObject con = new ContactObject();
        try {
            String sqlQuery = "SELECT A.id ,A.firstname , A.lastname , A.contactid , A.Backup1, A.Backup2, A.Backup3,B.AvatarThumbnail " +
                    "FROM tbZippieContacts A , tbContactInfoDetail B WHERE A.id = B.ContactId AND B.Phone  = ? Group By B.Phone";
            cursor = DatabaseHelper.getInstance().rawQuery(sqlQuery, new String[]{String.valueOf(phone)});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    con = CursorEntityMapper.readContactWithFlags(cursor, true);
                    con.setURLAvatar(getThumbnailByContactId(con.getId()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return con;
    }

    public ContactObject getContactByDetailPhone (String phone) {
        Cursor cursor = null;
        try {
            // A 521-prefixed phone is rewritten to its 52 form, and only that form is searched. A
            // null phone throws here inside the try, and the method returns null.
            String target = phone.startsWith("521") ? "52" + phone.substring(3) : phone;
            // The subquery picks a single contact id with LIMIT 1. The LEFT JOIN can still give
            // several rows for it, one per detail row, and only the first is mapped.
            String sql = "SELECT a.id as id,a.contactid as contactid ,a.firstname as firstname ,a.lastname as lastname ,a.listphone as listphone ,a.Backup1 as Backup1 ,a.Backup2 as Backup2 ,a.Backup3 as Backup3 , b.AvatarThumbnail as AvatarThumbnail  FROM tbZippieContacts a LEFT JOIN tbContactInfoDetail b ON a.id =  b.ContactId WHERE a.id IN (SELECT tbd.contactid FROM tbContactInfoDetail tbd WHERE tbd.Phone = ? LIMIT 1)";
            cursor = DatabaseHelper.getInstance().rawQuery(sql, new String[]{target});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    return CursorEntityMapper.readContactWithFlags(cursor, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * No GROUP BY here, so a contact with several detail rows for this RCSUserId appears once per
     * row. Each entry also runs its own thumbnail query.
     */
    public List<ContactObject> getContactsByRcsUserId (String rcsUserId) {
        List<ContactObject> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sqlQuery = "SELECT A.id ,A.firstname ,A.lastname ,A.contactid ,A.Backup1, A.Backup2, A.Backup3,B.AvatarThumbnail " +
                    "FROM tbZippieContacts A , tbContactInfoDetail B WHERE A.id = B.ContactId AND B.RCSUserId  = ?";
            cursor = DatabaseHelper.getInstance().rawQuery(sqlQuery, new String[]{String.valueOf(rcsUserId)});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        ContactObject con = CursorEntityMapper.readContactWithFlags(cursor, true);
                        con.setURLAvatar(getThumbnailByContactId(con.getId()));
                        list.add(con);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns an empty ContactObject when nothing matches. B.Backup5, the wish-list mark, is
     * selected along with the contact columns.
     */
    public ContactObject getContactByRcsUserId (String rcsUserId) {
        Cursor cursor = null;
        ContactObject con = new ContactObject();
        try {
            String sqlQuery = "SELECT A.id ,A.firstname ,A.lastname ,A.contactid, A.Backup1, A.Backup2, A.Backup3, B.AvatarThumbnail, B.Backup5 " +
                    "FROM tbZippieContacts A , tbContactInfoDetail B WHERE A.id = B.ContactId AND B.RCSUserId  = ? Group By B.RCSUserId";
            cursor = DatabaseHelper.getInstance().rawQuery(sqlQuery, new String[]{String.valueOf(rcsUserId)});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    con = CursorEntityMapper.readContactWithFlags(cursor, true);
                    con.setURLAvatar(getThumbnailByContactId(con.getId()));
                    return con;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return con;
    }

    /**
     * The LEFT JOIN keeps a contact with no detail rows, whose AvatarThumbnail is then NULL; the
     * avatar is filled from getThumbnailByContactId either way. Returns an empty ContactObject
     * when the id is absent.
     */
    public ContactObject getContactById (int id) {
        Cursor cursor = null;
        ContactObject con = new ContactObject();
        try {
            String sql = "SELECT a.id as id,a.contactid as contactid ,a.firstname as firstname ,a.lastname as lastname ,a.listphone as listphone ,a.Backup1 as Backup1 ,a.Backup2 as Backup2 ,a.Backup3 as Backup3 , b.AvatarThumbnail as AvatarThumbnail  FROM " + tableZippieContacts + " a LEFT JOIN " + tableContactInfoDetail + " b ON a.id =  b.ContactId WHERE a.id = '" + id + "' ORDER BY firstname ASC";
            cursor = DatabaseHelper.getInstance().rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        con = CursorEntityMapper.readContactWithFlags(cursor, true);
                        con.setURLAvatar(getThumbnailByContactId(con.getId()));
                        return con;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return con;
    }

    /**
     * Same lookup as getContactById, but the id is bound as a parameter instead of placed into the
     * SQL text.
     */
    public ContactObject getContactByIdString (String id) {
        Cursor cursor = null;
        ContactObject con = new ContactObject();
        try {
            String sql = "SELECT a.id as id,a.contactid as contactid ,a.firstname as firstname ,a.lastname as lastname ,a.listphone as listphone ,a.Backup1 as Backup1 ,a.Backup2 as Backup2 ,a.Backup3 as Backup3 , b.AvatarThumbnail as AvatarThumbnail  FROM " + tableZippieContacts + " a LEFT JOIN " + tableContactInfoDetail + " b ON a.id =  b.ContactId WHERE a.id = ?";
            cursor = DatabaseHelper.getInstance().rawQuery(sql, new String[]{String.valueOf(id)});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    con = CursorEntityMapper.readContactWithFlags(cursor, true);
                    con.setURLAvatar(getThumbnailByContactId(con.getId()));
                    return con;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return con;
    }

    /**
     * Returns null for empty input and a new empty ContactObject when nothing matches. Otherwise
     * the first contact row is mapped with the one-argument readContactWithFlags, so no avatar
     * lookup follows.
     */
    public ContactObject getContactByNativePhone (String NativePhone) {
        if (TextUtils.isEmpty(NativePhone)) return null;

        Cursor cursor = null;
        ContactObject con = new ContactObject();
        try {
            // PhoneNumber may hold several numbers separated by ';'
            String sql = " SELECT * FROM tbZippieContacts WHERE id in (SELECT b.ContactId FROM tbPhoneNatives a, tbZippieRawContacts b " +
                    " WHERE ( a.PhoneNumber = ? or a.PhoneNumber like ? or a.PhoneNumber like ? or a.PhoneNumber like ? ) and a.RawContactId = b.RawContactId) ";

            // The four patterns cover a whole value, a first entry, a last entry and a middle
            // entry. For "123" they match "123", "123;456", "456;123" and "4;123;5".
            cursor = DatabaseHelper.getInstance().rawQuery(sql, new String[]{String.valueOf(NativePhone), NativePhone + ";%", "%;" + NativePhone, "%;" + NativePhone + ";%"});

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        return CursorEntityMapper.readContactWithFlags(cursor);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return con;
    }

    /**
     * Finds the contact by the raw contact id stored in Backup2 and fills its avatar from the
     * detail thumbnails. Returns an empty ContactObject when none is found.
     */
    public ContactObject getContactByBackup2 (int backup2) {
        Cursor cursor = null;
        ContactObject con = new ContactObject();
        try {
            String sql = "SELECT a.id as id,a.contactid as contactid ,a.firstname as firstname ,a.lastname as lastname ,a.listphone as listphone ,a.Backup1 as Backup1 ,a.Backup2 as Backup2 ,a.Backup3 as Backup3 , b.AvatarThumbnail as AvatarThumbnail  FROM " + tableZippieContacts + " a LEFT JOIN " + tableContactInfoDetail + " b ON a.id =  b.ContactId WHERE a.Backup2 = '" + String.valueOf(backup2) + "'";
            cursor = DatabaseHelper.getInstance().rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    con = CursorEntityMapper.readContactWithFlags(cursor, true);
                    con.setURLAvatar(getThumbnailByContactId(con.getId()));
                    return con;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return con;
    }

    /**
     * Returns "" at once for ids of 0 or below. length(Avatar) > 6 skips the 4-character "null"
     * marker and short values. ORDER BY Phone LIMIT 1 takes the avatar of the detail row with the
     * lowest Phone text, so the loop reads at most one row.
     */
    public String getAvatarByContactId (int contactId) {
        String avatar = "";
        if (contactId <= 0) return avatar;

        Cursor cursor = null;
        try {
            String sql = "Select Avatar from " + tableContactInfoDetail + " where ContactId = " + contactId + " and length(Avatar)> 6 order by Phone limit 1 ";
            cursor = DatabaseHelper.getInstance().rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        avatar = CursorEntityMapper.readAvatar(cursor);
                    } while (cursor.moveToNext());
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return avatar;
    }

    /**
     * Same rule as getAvatarByContactId, applied to AvatarThumbnail. The single-contact getters
     * and getContactsByCountryCode use it to set the avatar URL.
     */
    public String getThumbnailByContactId (int contactId) {
        String avatar = "";
        if (contactId <= 0) return avatar;

        Cursor cursor = null;
        try {
            String sql = "Select AvatarThumbnail from " + tableContactInfoDetail + " where ContactId = " + contactId + " and length(AvatarThumbnail)> 6 order by Phone limit 1 ";
            cursor = DatabaseHelper.getInstance().rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        avatar = CursorEntityMapper.readAvatarThumb(cursor);
                    } while (cursor.moveToNext());
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return avatar;
    }

    /**
     * Returns the ids of tbUnknownContact rows that lack a phone, an IM or a VM, the same three
     * fields updateUnknownContact requires before it writes.
     */
    public List<String> getIncompleteRcsUserIds () {
        List<String> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sqlQuery = "SELECT RCSUserId FROM tbUnknownContact where PhoneNumber  is null or PhoneNumber = '' or IM is null or IM = '' or VM is null or VM = ''";
            cursor = DatabaseHelper.getInstance().rawQuery(sqlQuery, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        list.add(CursorEntityMapper.readRcsUserId(cursor));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Searches contacts by name or number for the PREMIUM or ZIPPIE type. It builds LIKE patterns
     * from query and originPhone, runs one large UNION query, and then filters name matches again
     * in Java when the name pattern holds wildcards.
     */
    public List<ContactObject> searchContacts (ContactType contactType, String query, String originPhone) {
        List<ContactObject> list = new ArrayList<>();
        String phone2 = query;
        // query must not be null. It is lowercased here, outside the try, so a null reaches the
        // caller as an exception.
        String queryLower = query.toLowerCase(Locale.getDefault());

        Cursor cursor = null;
        try {
            String sqlSearch;
            String[] args;
            String sqlPhone = "";

            // Numbers with the 521 prefix are also looked up in their 52 form
            if (!TextUtils.isEmpty(query)) {
                if(query.startsWith("521")) {
                    // Example: "5219" gives sqlPhone "529%", a prefix pattern. Otherwise sqlPhone
                    // stays "", and the length(trim(?)) > 0 guards in the SQL switch its clauses
                    // off.
                    sqlPhone = "52" + query.substring(3) + "%";
                }
            }

            if (!TextUtils.isEmpty(originPhone)) {
                if(originPhone.startsWith("521")) {
                    originPhone = "52" + originPhone.substring(3);
                }
                // originPhone gets the same 52 rewrite and is wrapped in %: "52133" becomes
                // "%5233%".
                originPhone = "%" + originPhone + "%";
            }
            // A query starting with "84" replaces originPhone with the query itself, unwrapped, so
            // that clause then needs the whole Phone to match the query.
            if (!TextUtils.isEmpty(query) && query.startsWith("84")) {
                if (!query.equals(originPhone)) {
                    originPhone = query;
                }
            }

            if (!TextUtils.isEmpty(query) && !query.equals("+")) {
                // phone2 is the substring pattern for Phone and RawPhone. An empty query or a lone
                // "+" is left as is, so "+" matches only a Phone of exactly "+".
                phone2 = "%" + query + "%";
            }

            // From here on, query holds the name pattern returned by
            // TextFormatter.replaceVowelsWithUnderscore for "%query%". queryLower keeps the
            // original text for the Java check below.
            query = TextFormatter.replaceVowelsWithUnderscore("%" + query + "%");
            switch (contactType) {
                case PREMIUM:
                    // The union takes contacts whose name, Phone or RawPhone matches and who have
                    // a real thumbnail; phone-matching contacts whose details all hold the 'null'
                    // thumbnail; every contact whose firstname matches; and contacts reached
                    // through tbPhoneNatives by phone2, with spaces removed on both sides. GROUP
                    // BY id keeps one row per contact.
                    sqlSearch = " SELECT id,contactid,firstname,lastname,listphone,Backup1,Backup2,Backup3,AvatarThumbnail FROM ( SELECT id,contactid,firstname,lastname,listphone,Backup1,Backup2,Backup3,AvatarThumbnail FROM ( SELECT b.id,b.contactid,b.firstname,b.lastname,b.listphone,b.Backup1,b.Backup2,b.Backup3,a.AvatarThumbnail FROM ( SELECT * FROM (SELECT * FROM tbContactInfoDetail WHERE ContactId in (SELECT b.ContactId FROM tbZippieContacts a,tbContactInfoDetail b WHERE b.ContactId = a.id and (a.firstname like ? OR b.Phone like ? OR b.RawPhone like ? OR (? is not null and length(trim(?)) > 0 and b.Phone like ?) OR (? is not null and length(trim(?)) > 0 and b.Phone like ?)))) WHERE AvatarThumbnail != 'null'  ORDER BY Phone DESC) a ,tbZippieContacts b WHERE a.ContactId = b.id group by a.ContactId  UNION SELECT b.id,b.contactid,b.firstname,b.lastname,b.listphone,b.Backup1,b.Backup2,b.Backup3,a.AvatarThumbnail FROM (SELECT * FROM (SELECT * FROM tbContactInfoDetail WHERE  Phone like ? OR RawPhone like ? OR (? is not null and length(trim(?)) > 0 and Phone like ?) OR (? is not null and length(trim(?)) > 0 and Phone like ?)) WHERE  AvatarThumbnail == 'null' AND contactid  NOT IN ( SELECT contactid  FROM tbContactInfoDetail WHERE  AvatarThumbnail != 'null')) a, tbZippieContacts b WHERE a.ContactId = b.id group by a.ContactId  UNION SELECT id,contactid,firstname,lastname,listphone,Backup1,Backup2,Backup3,'null' as AvatarThumbnail FROM tbZippieContacts WHERE firstname like ?  UNION SELECT id,contactid,firstname,lastname,listphone,Backup1,Backup2,Backup3,'null' as AvatarThumbnail FROM tbZippieContacts WHERE id in (SELECT b.ContactId FROM tbPhoneNatives a, tbZippieRawContacts b WHERE REPLACE(a.PhoneNumber, ' ', '') like REPLACE(?, ' ', '') and a.RawContactId = b.RawContactId)  ) ORDER BY length(AvatarThumbnail) > 6  ) GROUP BY id ORDER BY case when firstname GLOB '[A-Za-z]*' then lower(firstname) else '#' || lower(firstname) end ASC ";
                    // 19 arguments in placeholder order. The sqlPhone and originPhone values each
                    // fill a three-placeholder guard of the form "? is not null and
                    // length(trim(?)) > 0 and b.Phone like ?", which is why each appears three
                    // times per block.
                    args = new String[]{query, phone2, phone2, sqlPhone, sqlPhone, sqlPhone, originPhone, originPhone, originPhone,
                            phone2, phone2, sqlPhone, sqlPhone, sqlPhone, originPhone, originPhone, originPhone, query, phone2};
                    break;
                case ZIPPIE:
                    // The same first two branches, without the name-only and native-phone ones,
                    // and only rows with Backup3 = '1' are kept.
                    sqlSearch = " SELECT id,contactid,firstname,lastname,listphone,Backup1,Backup2,Backup3,AvatarThumbnail FROM (  SELECT id,contactid,firstname,lastname,listphone,Backup1,Backup2,Backup3,AvatarThumbnail FROM (  SELECT b.id,b.contactid,b.firstname,b.lastname,b.listphone,b.Backup1,b.Backup2,b.Backup3,a.AvatarThumbnail FROM  (SELECT * FROM (SELECT * FROM tbContactInfoDetail WHERE ContactId in (SELECT b.ContactId FROM tbZippieContacts a,tbContactInfoDetail b WHERE b.ContactId = a.id and (a.firstname like ? OR b.Phone like ? OR b.RawPhone like ? OR (? is not null and length(trim(?)) > 0 and b.Phone like ?) OR (? is not null and length(trim(?)) > 0 and b.Phone like ?)))) WHERE AvatarThumbnail != 'null'  ORDER BY Phone DESC) a ,tbZippieContacts b WHERE a.ContactId = b.id group by a.ContactId  UNION SELECT a.id,a.contactid,a.firstname,a.lastname,a.listphone,a.Backup1,a.Backup2,a.Backup3,b.AvatarThumbnail FROM tbZippieContacts a,tbContactInfoDetail b WHERE  a.id = b.ContactId AND (a.firstname like ? OR b.Phone like ? OR b.RawPhone like ? OR (? is not null and length(trim(?)) > 0 and b.Phone like ?) OR (? is not null and length(trim(?)) > 0 and b.Phone like ?)) AND b.AvatarThumbnail == 'null' AND b.Contactid  NOT IN ( SELECT contactid  FROM tbContactInfoDetail WHERE  AvatarThumbnail != 'null') GROUP BY b.ContactId  ) ORDER BY length(AvatarThumbnail) > 6 ) WHERE Backup3 = '1' GROUP BY id ORDER BY case when firstname GLOB '[A-Za-z]*' then lower(firstname) else '#' || lower(firstname) end ASC";
                    // 18 arguments, in two blocks of nine with the same order.
                    args = new String[]{query, phone2, phone2, sqlPhone, sqlPhone, sqlPhone, originPhone, originPhone, originPhone,
                            query, phone2, phone2, sqlPhone, sqlPhone, sqlPhone, originPhone, originPhone, originPhone};
                    break;
                default:
                    // Other types leave the SQL null. An exception from rawQuery, or a null
                    // cursor, leaves the list empty.
                    sqlSearch = null;
                    args = null;
                    break;
            }

            cursor = DatabaseHelper.getInstance().rawQuery(sqlSearch, args);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        ContactObject con = CursorEntityMapper.readContactWithFlags(cursor, true);
                        // When the name pattern contains '_' (SQL's any-one-character wildcard), a
                        // row is kept only if its diacritic-free lowercase firstname contains the
                        // diacritic-free lowercase query; this also drops rows found only by
                        // phone. A null firstname throws and ends the loop with the rows gathered
                        // so far.
                        if (!query.contains("_") || TextFormatter.removeDiacritics(con.getFirstName().toLowerCase(Locale.getDefault())).contains(TextFormatter.removeDiacritics(queryLower))) {
                            list.add(con);
                        }
                    } while (cursor.moveToNext());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * countryCodes is placed inside IN (...) as raw SQL text, so the caller must pass a ready list
     * of SQL literals. GROUP BY a.id gives one row per contact, whose avatar is then set by a
     * separate thumbnail query.
     */
    public List<ContactObject> getContactsByCountryCode (String countryCodes) {
        List<ContactObject> list = new ArrayList<>();
        Cursor cursor = null;

        try {
            String query = "SELECT a.id as id,a.contactid as contactid ,a.firstname as firstname ,a.lastname as lastname ,a.listphone as listphone ,a.Backup1 as Backup1 ,a.Backup2 as Backup2 ,a.Backup3 as Backup3 , b.AvatarThumbnail as AvatarThumbnail" +
                    " FROM " + tableZippieContacts + " a LEFT JOIN " + tableContactInfoDetail + " b ON a.id =  b.ContactId" +
                    " WHERE  a.id IN (SELECT ContactId FROM " + tableContactInfoDetail + "  WHERE  CountryCodeA3 IN (" + countryCodes + ") )" +
                    " GROUP BY a.id ORDER BY case when firstname GLOB '[A-Za-z]*' then lower(firstname) else '#' || lower(firstname) end ASC ";
            cursor = DatabaseHelper.getInstance().rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        ContactObject con = CursorEntityMapper.readContactWithFlags(cursor, true);
                        con.setURLAvatar(getThumbnailByContactId(con.getId()));
                        list.add(con);
                    } while (cursor.moveToNext());
                }
            }
            // A normal run returns here. After an exception the list still holds whatever contacts
            // were mapped before it.
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * PREMIUM unions contacts with a detail row holding a real thumbnail, contacts whose detail
     * rows all hold 'null', and contacts with an empty Backup3, given '' as thumbnail. ZIPPIE
     * keeps the first two sets for Backup3 = 1 only. Any other type yields "".
     */
    public String buildContactListQuery (ContactType type) {
        String query;
        switch (type) {
            case PREMIUM:
                // The join condition sits in WHERE, so each LEFT JOIN acts as an inner join, and a
                // contact without detail rows appears only through the third branch, when its
                // Backup3 is empty. Names starting with a letter sort by their lowercase form,
                // others by '#' plus it, so "1Bob" (key "#1bob") comes before "anna".
                query = "SELECT id,contactid,firstname,lastname,listphone,Backup1,Backup2,Backup3,AvatarThumbnail  FROM  (SELECT a.id,a.contactid,a.firstname,a.lastname,a.listphone,a.Backup1,a.Backup2,a.Backup3,b.AvatarThumbnail FROM tbZippieContacts as a LEFT JOIN (select * from (select * from tbContactInfoDetail where  AvatarThumbnail != 'null'  ORDER BY Phone DESC) group by ContactId) as b WHERE a.id = b.ContactId  UNION SELECT a.id,a.contactid,a.firstname,a.lastname,a.listphone,a.Backup1,a.Backup2,a.Backup3,b.AvatarThumbnail FROM tbZippieContacts as a LEFT JOIN (select * from tbContactInfoDetail where  AvatarThumbnail == 'null' and contactid  not in ( select contactid  from tbContactInfoDetail where  AvatarThumbnail != 'null') )as b WHERE a.id = b.ContactId  UNION SELECT id,contactid,firstname,lastname,listphone,Backup1,Backup2,Backup3,'' as AvatarThumbnail  FROM tbZippieContacts WHERE ifnull(length(Backup3), 0) = 0 ) GROUP BY id ORDER BY case when firstname GLOB '[A-Za-z]*' then lower(firstname) else '#' || lower(firstname) end ASC";
                break;
            case ZIPPIE:
                // The inner ORDER BY Phone DESC before GROUP BY ContactId is what decides which
                // detail row supplies each contact's thumbnail. GROUP BY a.id inside each branch
                // keeps one row per contact.
                query = "SELECT id,contactid,firstname,lastname,listphone,Backup1,Backup2,Backup3,AvatarThumbnail FROM(SELECT a.id,a.contactid,a.firstname,a.lastname,a.listphone,a.Backup1,a.Backup2,a.Backup3,b.AvatarThumbnail FROM tbZippieContacts as a ,(select * from (select * from tbContactInfoDetail where  AvatarThumbnail != 'null'  ORDER BY Phone DESC) group by ContactId) as b Where a.Backup3 = 1 AND a.id = b.ContactId GROUP BY a.id  UNION SELECT a.id,a.contactid,a.firstname,a.lastname,a.listphone,a.Backup1,a.Backup2,a.Backup3,b.AvatarThumbnail  FROM tbZippieContacts as a ,(SELECT * from tbContactInfoDetail WHERE  AvatarThumbnail == 'null' AND contactid  NOT IN ( SELECT contactid  FROM tbContactInfoDetail WHERE  AvatarThumbnail != 'null')) as b WHERE a.Backup3 = 1 AND a.id = b.ContactId GROUP BY a.id )  ORDER BY case when firstname GLOB '[A-Za-z]*' then lower(firstname) else '#' || lower(firstname) end ASC ";
                break;
            default:
                query = "";
                break;
        }
        return query;
    }

    /**
     * The entry key is the RCSUserId and the value the wish-list state. true writes 1 and false an
     * empty string into Backup5 of every detail row of that user. A null value throws inside the
     * try, and -1 is returned.
     */
    public int updateWishList(Map.Entry<String, Boolean> entry) {
        try {
            ContentValues initialDetailValues = new ContentValues();
            if (entry.getValue().booleanValue())
                initialDetailValues.put("Backup5", 1);
            else
                initialDetailValues.put("Backup5", "");
            return DatabaseHelper.getInstance().update(tableContactInfoDetail, initialDetailValues, " RCSUserId =? ", new String[]{String.valueOf(entry.getKey())});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Sets Accept = 1 for each listed RCSUserId and returns the sum of the update counts. An
     * exception part way through returns -1, and the rows already updated stay updated.
     */
    public int acceptUnknownContacts (List<String> list) {
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put("Accept", 1);
            int count = 0;
            for (int i = 0; i < list.size(); i++) {
                count += DatabaseHelper.getInstance().update(tableUnknownContact, initialValues, "RCSUserId = ?", new String[]{String.valueOf(list.get(i))});
            }
            return count;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
