/*
 * Reads contacts, phone-number data rows and raw contacts from the Android contacts provider and
 * turns them into ContactObject, ValueHolder and RawContact values, some of which are written to
 * local tables through DatabaseHelper and ContactDataStore. loadAllContacts does a full refresh:
 * it reads every contact that has a phone number, every phone data row and every raw contact, then
 * clears three local tables and refills them. syncContact instead adds one contact, and its phone
 * rows and raw contacts, only when the store does not report it already. Most queries keep only
 * contacts with at least one phone number. Every method that calls the provider, except
 * getContactsByPhoneNumber, catches exceptions, prints the stack trace and falls back to an empty
 * list or map, zero, false, null or a partly filled object.
 */
package app.contacts.sync;

import app.parcel.RawContact;
import app.parcel.ValueHolder;
import app.calllog.db.ContactDataStore;
import app.calllog.db.DatabaseHelper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.log.ZippiLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps no per-call state of its own; every method works only from the Context it is given, so the
 * single shared instance is just a convenient access point.
 */
public class ContactRepository {
    /**
     * Marked volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed object rather than a partly published one.
     */
    public static volatile ContactRepository instance;

    public static ContactRepository getInstance() {
        // The outer check skips locking once the instance exists; the inner check under the class
        // lock stops two threads that both saw null from each creating an instance.
        if(instance == null) {
            synchronized (ContactRepository.class) {
                if(instance == null) {
                    instance = new ContactRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the ids of contacts that have a phone number, most recently changed first where the
     * platform allows it, or an empty list when the query yields nothing or throws.
     */
    public ArrayList<Integer> getContactIds(Context context) {
        ArrayList<Integer> listContact = new ArrayList<>();
        Cursor cursor = null;
        try {
            // CONTACT_LAST_UPDATED_TIMESTAMP exists only from API 18, so older devices fall back
            // to newest id first; on API 18 and later, ties on the timestamp are broken by
            // descending id.
            String SORT_ORDER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                    ? ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP + " DESC , " + ContactsContract.Contacts._ID + " DESC"
                    : ContactsContract.Contacts._ID + " DESC";
            // HAS_PHONE_NUMBER is stored as 0 or 1, so this keeps only contacts with at least one
            // phone number.
            String selection = ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER + " != 0 ";
            cursor = context.getContentResolver().query(
                    ContactsContract.Contacts.CONTENT_URI,
                    null,
                    selection,
                    null,
                    SORT_ORDER
            );
            if(cursor  != null) {
                while(cursor.moveToNext()) {
                    int contactId = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    listContact.add(contactId);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return listContact;
    }

    /**
     * Finds the contact whose display name is taken from the given raw contact, returning its id
     * as a string, or null when no row matches or the query fails.
     */
    public String findContactIdByRawId(Context context, String rawContactId) {
        String id = null;
        Cursor cursor = null;
        try {
            String[] projection = new String[] {ContactsContract.Contacts._ID};
            String whereName = ContactsContract.Contacts.NAME_RAW_CONTACT_ID + " =? ";
            String[] whereNameParams = new String[] {rawContactId};
            cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, projection,
                    whereName, whereNameParams, null);
            // With several rows the loop keeps the id of the last one, though NAME_RAW_CONTACT_ID
            // normally points at a single contact.
            while (cursor.moveToNext()) {
                id =String.valueOf(cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts._ID)));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return id;
    }

    /**
     * Builds a ContactObject for one contact id in two stages: the contact row first, then its
     * phone data rows and raw contacts, and the second stage runs only when the first produced
     * positive ids.
     */
    public ContactObject getContactById(Context context, String id) {
        ContactObject contact = new ContactObject();
        Cursor phone=null, c2 = null, c3 = null;
        try {
            // A contact without any phone number matches no row here, so the returned object keeps
            // whatever values a new ContactObject starts with.
            phone = context.getContentResolver().query(
                    ContactsContract.Contacts.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER + " != 0 AND " + ContactsContract.Contacts._ID + " == ?",
                    new String[] {id},
                    null);
            // Contact ids are unique, so this loop body normally runs once; if it ran more often,
            // later rows would overwrite the earlier fields.
            if (phone != null && phone.moveToFirst()) {
                do {
                    String contact_id = phone.getString(phone.getColumnIndex(ContactsContract.Contacts._ID));
                    String nativeKey = phone.getString(phone.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
                    // Phone.DISPLAY_NAME and Contacts.DISPLAY_NAME name the same display_name
                    // column, so this reads the contact's display name from a Contacts row.
                    String nativeName = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    contact.setNativeLookupKey(nativeKey);
                    contact.setContactID(contact_id);
                    contact.setFirstName(nativeName);
                    // NAME_RAW_CONTACT_ID is only read on Lollipop and later; on older devices the
                    // raw id is never set here, which can make the check before the second stage
                    // fail.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        contact.setRawContactId(phone.getInt(phone.getColumnIndex(ContactsContract.Contacts.NAME_RAW_CONTACT_ID)));
                    }
                    contact.setId(phone.getInt(phone.getColumnIndex(ContactsContract.Contacts._ID)));
                    // The whole display name goes into the first name and the last name is always
                    // empty.
                    contact.setLastName("");
                } while(phone.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (phone != null) {
                phone.close();
            }
        }

        // Both ids must be positive; otherwise the phone lists and raw contact list are left unset
        // on the returned object.
        if (contact.getId() > 0 && contact.getRawContactId() > 0) {
            ArrayList<String> listPhoneNative = new ArrayList<>();
            ArrayList<ValueHolder> listNatives = new ArrayList<>();
            // The mimetype is bound as a parameter, while the numeric contact id is concatenated
            // directly into the selection.
            String whereName = ContactsContract.Data.MIMETYPE + " = ?"
                    + " AND "
                    + ContactsContract.Data.CONTACT_ID + " = " + contact.getId();
            String[] whereNameParams = new String[] {ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE};
            try {
                c2 = context.getContentResolver().query(
                        ContactsContract.Data.CONTENT_URI,
                        null,
                        whereName,
                        whereNameParams,
                        null);
                if(c2 != null && c2.getCount() > 0) {
                    while(c2.moveToNext()) {
                        // For phone-type rows DATA1 holds the number as the user entered it.
                        String phoneNimber = c2.getString(c2.getColumnIndex(ContactsContract.Data.DATA1));
                        ValueHolder valueHolder = new ValueHolder();
                        valueHolder.setValue(phoneNimber);
                        // The count slot of ValueHolder carries the raw contact id owning this
                        // number, which ties each number to the raw contact it came from.
                        valueHolder.setCount(c2.getInt(c2.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID)));
                        listNatives.add(valueHolder);
                        listPhoneNative.add(phoneNimber);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (c2 != null) {
                    c2.close();
                }
            }
            // Both lists are set even when empty, so callers get empty lists instead of unset
            // fields once the second stage has run.
            contact.setListPhone(listPhoneNative);
            contact.setPhoneNativeObjects(listNatives);

            ArrayList<RawContact> listRawContact = new ArrayList<>();
            try {
                // Collects every raw contact joined into this contact, each with its version, so
                // one contact merged from two accounts yields two RawContact entries.
                c3 = context.getContentResolver().query(
                        ContactsContract.RawContacts.CONTENT_URI,
                        null,
                        ContactsContract.RawContacts.CONTACT_ID + " == " + contact.getId(),
                        null,
                        null
                );
                if (c3 != null && c3.getCount() > 0) {
                    while(c3.moveToNext()) {
                        RawContact rawContact = new RawContact();
                        rawContact.setVersion(c3.getInt(c3.getColumnIndex(ContactsContract.RawContacts.VERSION)));
                        rawContact.setRawContactId(c3.getInt(c3.getColumnIndex(ContactsContract.RawContacts._ID)));
                        rawContact.setContactId(c3.getInt(c3.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID)));
                        listRawContact.add(rawContact);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (c3 != null) {
                    c3.close();
                }
            }
            contact.setContactRawObjects(listRawContact);
        }
        return contact;
    }

    /**
     * Counts contacts with a phone number. Inside the try, getCount is evaluated before the
     * finally block closes the cursor, so the returned count is valid.
     */
    public int getContactCount(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    ContactsContract.Contacts.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER + " != 0",
                    null,
                    null
            );
            if (cursor == null) {
                return 0;
            }
            return cursor.getCount();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;

    }

    /**
     * Performs a full refresh: reads all contacts with phone numbers, every phone data row and
     * every raw contact, then replaces the three local tables, returning true only when at least
     * one contact was read.
     */
    public boolean loadAllContacts(Context context) {
        ArrayList<ContactObject> listZippieContacts = new ArrayList<>();
        // reset max native id
        SaveData.getInstance().setMaxNativeId(0);
        Cursor phone = null, c2 = null, c3 = null;
        try {
            phone = context.getContentResolver().query(
                    ContactsContract.Contacts.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER + " != 0",
                    null,
                    null
            );
            // The getCount test makes an empty result skip the loop; moveToFirst places the cursor
            // on the first row for the do-while.
            if (phone != null && phone.getCount() > 0 && phone.moveToFirst()) {
                do {
                    ContactObject contact = new ContactObject();
                    int contactId = phone.getInt(phone.getColumnIndex(ContactsContract.Contacts._ID));
                    // Only negative ids are skipped; an id of 0 is still added.
                    if (contactId >= 0) {
                        String nativeKey = phone.getString(phone.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
                        contact.setNativeLookupKey(nativeKey);
                        contact.setContactID(String.valueOf(contactId));
                        String nativeName = phone.getString(phone.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        // The first name falls back in order: the contact's display name, then the
                        // structured-name display name, then the first phone number; for example,
                        // no name and numbers 555-0100 and 555-0199 give 555-0100, and with no
                        // numbers it stays unset.
                        if (!TextUtils.isEmpty(nativeName)) {
                            contact.setFirstName(nativeName);
                        } else {
                            // Each fallback runs one more provider query for that contact, so
                            // contacts without a display name cost extra round trips.
                            String displayName = getDisplayName(context, contact.getContactID());
                            if (!TextUtils.isEmpty(displayName)) {
                                contact.setFirstName(displayName);
                            } else {
                                ArrayList<String> listNumber = getPhoneNumbers(context, contact.getContactID());
                                if (listNumber != null && listNumber.size() > 0) {
                                    contact.setFirstName(listNumber.get(0));
                                }

                            }
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            contact.setRawContactId(phone.getInt(phone.getColumnIndex(ContactsContract.Contacts.NAME_RAW_CONTACT_ID)));
                        }
                        contact.setId(contactId);
                        contact.setLastName("");
                        listZippieContacts.add(contact);
                    }
                } while (phone.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (phone != null) {
                phone.close();
            }
        }
        // No contact filter is applied, so this reads every phone row in the provider, not only
        // rows of the contacts collected above.
        String wherePhoneParams = ContactsContract.Data.MIMETYPE + " = ? ";
        String[] displays = new String[] {ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE};
        ArrayList<ValueHolder> listAllNatives = new ArrayList<>();
        try {
            c2 = context.getContentResolver().query(
                    ContactsContract.Data.CONTENT_URI,
                    null,
                    wherePhoneParams,
                    displays,
                    null);
            if(c2 != null && c2.getCount() > 0 && c2.moveToFirst()) {
                do {
                    ValueHolder valueHolder = new ValueHolder();
                    // Phone.NUMBER is the same data1 column that getContactById reads as DATA1,
                    // and the count slot again holds the owning raw contact id.
                    valueHolder.setValue(c2.getString(c2.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.NUMBER)));
                    valueHolder.setCount(c2.getInt(c2.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID)));
                    listAllNatives.add(valueHolder);
                } while(c2.moveToNext());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c2 != null) {
                c2.close();
            }
        }

        ArrayList<RawContact> listRawContact = new ArrayList<>();
        try {
            // A query with no selection returns every raw contact, including those whose contact
            // has no phone number and so is missing from the contact list.
            c3 = context.getContentResolver().query(
                    ContactsContract.RawContacts.CONTENT_URI,
                    null,
                    null,
                    null,
                    null
            );
            if (c3 != null && c3.getCount() > 0 && c3.moveToFirst()) {
                do {
                    RawContact rawContact = new RawContact();
                    rawContact.setVersion(c3.getInt(c3.getColumnIndex(ContactsContract.RawContacts.VERSION)));
                    rawContact.setRawContactId(c3.getInt(c3.getColumnIndex(ContactsContract.RawContacts._ID)));
                    rawContact.setContactId(c3.getInt(c3.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID)));
                    listRawContact.add(rawContact);
                } while(c3.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c3 != null) {
                c3.close();
            }
        }
        // Local tables are cleared and refilled only when at least one contact was read. If none
        // were read, the tables keep the rows they hold.
        if(listZippieContacts.size() > 0) {
            // All three tables are cleared before any insert, so the refreshed rows do not mix
            // with rows from an earlier load.
            DatabaseHelper.getInstance().deleteAllRows("tbZippieContacts");
            DatabaseHelper.getInstance().deleteAllRows("tbZippieRawContacts");
            DatabaseHelper.getInstance().deleteAllRows("tbPhoneNatives");
            // The raw List cast lets the ContactObject list pass where insertContacts takes
            // another List type.
            ContactDataStore.getInstance().insertContacts((List) listZippieContacts);
            ContactDataStore.getInstance().insertPhoneNatives(listAllNatives);
            ContactDataStore.getInstance().insertRawContacts(listRawContact);
        }
        return listZippieContacts.size() > 0 ? true : false;
    }



    /**
     * Returns the raw contact ids of data rows whose data1 or data2 equals the value, across every
     * mimetype, in row order and without removing repeats.
     */
    public ArrayList<String> getRawContactIdsByData(Context context, String value) {
        ArrayList<String> listRawContactId = new ArrayList<>();
        Cursor cursor = null;
        try {
            StringBuilder where = new StringBuilder();
            where.append("data1 = ? OR data2 = ? ");
            final String whereArgs[] = {value, value};
            cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
                    where.toString(), whereArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int rawId = cursor.getInt(cursor.getColumnIndex("raw_contact_id"));
                    listRawContactId.add(String.valueOf(rawId));
                } while(cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listRawContactId;
    }

    /**
     * Returns the display name of the first structured-name row for the contact, or null when
     * there is none or the query fails.
     */
    public String getDisplayName(Context context, String contactId) {
        String whereName = " " + ContactsContract.Data.MIMETYPE + " = ? "
                + " AND " + ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID + " = ?";
        String[] whereNameParams = new String[] {ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, contactId};
        String displayName = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    ContactsContract.Data.CONTENT_URI,
                    null,
                    whereName,
                    whereNameParams,
                    null
            );
            // moveToNext on a fresh cursor moves to the first row, so only that row is read even
            // if the contact has several structured names.
            if(cursor != null && cursor.moveToNext()) {
                displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return displayName;
    }

    /**
     * True only when at least one contact has a phone number; a null cursor or a failure gives
     * false.
     */
    public boolean hasContacts(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    ContactsContract.Contacts.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER + " != 0",
                    null,
                    null
            );
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Maps the id of each contact matching the phone number to its display name, using the
     * provider's phone lookup.
     */
    public Map<String, String> getContactsByPhoneNumber(Context context, String number) {
        Map<String, String> contactMap = new HashMap<>();
        // The number is URI-encoded so that characters such as plus or hash survive being appended
        // as a path segment.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        String[] projection            = new String[] {  ContactsContract.PhoneLookup._ID,
                                                         ContactsContract.PhoneLookup.DISPLAY_NAME};
        // This method has no try block, so an exception from the provider reaches the caller.
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if(cursor != null && cursor.moveToFirst()) {
            do {
                // The id column is required, so a missing column throws, while the name column is
                // read with getColumnIndex.
                String id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
                String nativeName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                ZippiLog.i(":: getContactIdByPhoneNumber:: id:: " + id + ":: name:: " + nativeName);
                // Rows with an empty id are skipped, and a repeated id keeps the name from the
                // last row that had it.
                if(!TextUtils.isEmpty(id)) {
                    contactMap.put(id, nativeName);
                }
            } while(cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return contactMap;
    }

    /**
     * Returns every contact id with a phone number mapped to false, as a starting map for the
     * caller to mark synced contacts.
     */
    public HashMap<Integer, Boolean> getContactSyncMap(Context context) {
        HashMap<Integer, Boolean> mapContactSync = new HashMap<>();
        Cursor cursor = null;
        try {
            // The sort order has no effect on the result, because a HashMap does not keep
            // insertion order.
            String SORT_ORDER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                    ? ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP + " DESC , " + ContactsContract.Contacts._ID + " DESC"
                    : ContactsContract.Contacts._ID + " DESC";
            String SELECT_CONDITION = ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER + " != 0 ";
            cursor = context.getContentResolver().query(
                    ContactsContract.Contacts.CONTENT_URI,
                    null,
                    SELECT_CONDITION,
                    null,
                    SORT_ORDER
            );
            if(cursor  != null) {
                while(cursor.moveToNext()) {
                    int contactId = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    mapContactSync.put(contactId, false);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return mapContactSync;
    }

    /**
     * Copies one contact into the local store if it is not stored already, then adds its phone
     * rows and raw contacts, returning null for an already stored contact and the filled object
     * otherwise.
     */
    public ContactObject syncContact(Context context, int id) {
        ContactObject zippieObject = new ContactObject();
        boolean isAdd = false;
        Cursor phone = null;
        try {
            phone = context.getContentResolver().query(
                    ContactsContract.Contacts.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER + " != 0 AND " + ContactsContract.Contacts._ID + " == " + id,
                    null,
                    null
            );
            if (phone != null && phone.getCount() > 0) {
                if(phone.moveToFirst()) {
                    do {
                        String contactId = phone.getString(phone.getColumnIndex(ContactsContract.Contacts._ID));
                        String nativeKey = phone.getString(phone.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
                        zippieObject.setNativeLookupKey(nativeKey);
                        zippieObject.setContactID(contactId);
                        String nativeName = phone.getString(phone.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        zippieObject.setFirstName(nativeName);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            zippieObject.setRawContactId(phone.getInt(phone.getColumnIndex(ContactsContract.Contacts.NAME_RAW_CONTACT_ID)));
                        }
                        zippieObject.setId(phone.getInt(phone.getColumnIndex(ContactsContract.Contacts._ID)));
                        zippieObject.setLastName("");
                        // already stored: nothing to sync
                        if(ContactDataStore.getInstance().hasZippieContactByContactId(contactId)) {
                            // Returning from inside the try still runs the finally block, so the
                            // cursor is closed before the caller receives null.
                            return null;
                        }
                        // The contact row and its status are inserted before the phone and raw
                        // contact rows are read, so a failure in the later queries leaves the
                        // contact stored without them.
                        ContactDataStore.getInstance().insertZippieContact(zippieObject);
                        ContactDataStore.getInstance().insertContactStatus(zippieObject.getId());
                        // isAdd records that an insert happened; without it the second stage would
                        // also run for objects that were filled but not inserted.
                        isAdd = true;
                    } while(phone.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(phone != null) {
                phone.close();
            }
        }

        // Runs only after a new insert and with both ids positive, so on pre-Lollipop devices,
        // where the raw id is not read, the phone and raw contact rows may never be stored.
        if (zippieObject.getId() > 0 && zippieObject.getRawContactId() > 0 && isAdd) {
            ArrayList<ValueHolder> listsPhoneNativeHolder = new ArrayList<>();
            ArrayList<String> listsPhoneNative = new ArrayList<>();
            String whereName = ContactsContract.Data.MIMETYPE + " = ? AND "
                    + ContactsContract.Data.CONTACT_ID + " = " + zippieObject.getId();
            String[] whereNameParams = new String[] {ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE};

            Cursor c2 = null;
            try {
                c2 = context.getContentResolver().query(
                        ContactsContract.Data.CONTENT_URI,
                        null,
                        whereName,
                        whereNameParams,
                        null);
                if(c2 != null && c2.getCount() > 0 && c2.moveToFirst()) {
                    do {
                        ValueHolder valueHolder = new ValueHolder();
                        valueHolder.setValue(c2.getString(c2.getColumnIndex(ContactsContract.Data.DATA1)));
                        valueHolder.setCount(c2.getInt(c2.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID)));
                        listsPhoneNativeHolder.add(valueHolder);
                        listsPhoneNative.add(c2.getString(c2.getColumnIndex(ContactsContract.Data.DATA1)));
                    } while(c2.moveToNext());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (c2 != null) {
                    c2.close();
                }
            }
            // Only the plain number list is attached to the returned object; the numbers paired
            // with raw contact ids go to the store alone.
            zippieObject.setListPhone(listsPhoneNative);
            ContactDataStore.getInstance().insertPhoneNatives(listsPhoneNativeHolder);

            Cursor c3 = null;
            ArrayList<RawContact> listRawContact = new ArrayList<>();
            try {
                // Reads every raw contact joined into this contact so each account's version is
                // stored with it.
                c3 = context.getContentResolver().query(
                        ContactsContract.RawContacts.CONTENT_URI,
                        null,
                        ContactsContract.RawContacts.CONTACT_ID + " == " + zippieObject.getId(),
                        null,
                        null
                );
                if (c3 != null && c3.getCount() > 0 && c3.moveToFirst()) {
                    do {
                        RawContact rawContact = new RawContact();
                        rawContact.setVersion(c3.getInt(c3.getColumnIndex(ContactsContract.RawContacts.VERSION)));
                        rawContact.setRawContactId(c3.getInt(c3.getColumnIndex(ContactsContract.RawContacts._ID)));
                        rawContact.setContactId(c3.getInt(c3.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID)));
                        listRawContact.add(rawContact);
                    } while(c3.moveToNext());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (c3 != null) {
                    c3.close();
                }
            }
            ContactDataStore.getInstance().insertRawContacts(listRawContact);
        }
        return zippieObject;
    }

    /**
     * Returns every raw contact in the provider with its version, id and contact id, with no
     * phone-number filter, or an empty list on failure.
     */
    public ArrayList<RawContact> getRawContacts(Context context) {
        Cursor cursor = null;
        ArrayList<RawContact> listRawContact = new ArrayList<>();
        try {
            cursor = context.getContentResolver().query(
                    ContactsContract.RawContacts.CONTENT_URI,
                    null,
                    null,
                    null,
                    null
            );
            if (cursor != null && cursor.getCount() > 0) {
                while(cursor.moveToNext()) {
                    RawContact rawContact = new RawContact();
                    rawContact.setVersion(cursor.getInt(cursor.getColumnIndex(ContactsContract.RawContacts.VERSION)));
                    rawContact.setRawContactId(cursor.getInt(cursor.getColumnIndex(ContactsContract.RawContacts._ID)));
                    rawContact.setContactId(cursor.getInt(cursor.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID)));
                    listRawContact.add(rawContact);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listRawContact;
    }

    /**
     * Returns the phone numbers of one contact in provider order, or an empty list when it has
     * none or the query fails.
     */
    public ArrayList<String> getPhoneNumbers(Context context, String contactId) {
        ArrayList<String> numbers = new ArrayList<>();
        Cursor cursor = null;
        try {
            ContentResolver cr = context.getContentResolver();
            String where = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?";
            String[] whereParameters = new String[]{contactId};
            cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, where, whereParameters, null);
            // An early return inside the try still passes through finally, which closes the
            // cursor.
            if (cursor == null || !cursor.moveToFirst()) {
                return numbers;
            }

            // Pull the phone numbers from the contact
            final int typeColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.MIMETYPE);
            // The column indexes are looked up once, outside the loop, and reused for every row.
            final int numberColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            String phoneNumber;
            do {
                phoneNumber = null;
                String phoneType = cursor.getString(typeColumnIndex);
                // The mimetype is compared case-insensitively with the phone item type, and only
                // matching rows add their number, duplicates included.
                if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equalsIgnoreCase(phoneType)) {
                    phoneNumber = cursor.getString(numberColumnIndex);
                    numbers.add(phoneNumber);
                }
            } while (cursor.moveToNext());
            return numbers;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return numbers;
    }

    /**
     * With the flag set, the URI gains caller_is_syncadapter=true so the provider treats the
     * request as coming from a sync adapter; otherwise the same URI is returned unchanged.
     */
    public Uri appendSyncAdapterFlag(Uri uri, boolean flagSyncAdapter) {
        if(flagSyncAdapter) {
            return uri.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
        } else {
            return uri;
        }
    }

    /**
     * Deletes a contact, first by lookup key, then by id, and returns true when either delete
     * removed at least one row.
     */
    public boolean deleteContact(Context context, String lookUpKey, String contactId) {
        try {
            ContentResolver cr = context.getContentResolver();
            int rowId = 0;
            // The lookup-key URI is tried first because a lookup key can still find the contact
            // after its id has changed.
            rowId = cr.delete(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookUpKey), null, null);
            if (rowId > 0) {
                return true;
            } else {
                // Reached only when the lookup-key delete removed nothing; an exception from
                // either delete is caught and gives false.
                rowId = cr.delete(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId), null, null);
                return rowId > 0;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Counts contacts with exactly this id, with no phone-number filter, so it is 1 when the
     * contact exists and 0 when it does not or the query fails.
     */
    public int getContactCountById(Context context, String contactId) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    ContactsContract.Contacts.CONTENT_URI, null,
                    ContactsContract.Contacts._ID + " == ?",
                    new String[] {contactId},
                    null);
            if (cursor != null) {
                return cursor.getCount();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }
}
