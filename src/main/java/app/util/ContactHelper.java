/*
 * Static helpers for contacts, with no state of their own. They search and filter contacts by name
 * or phone number, build chat identifiers from user ids, pick display names for moderator and
 * admin ids, write to the Android contacts provider, and load avatars into drawee views. The three
 * search methods normalize a phone query in the same steps. A leading "+" is stripped; otherwise
 * the number is parsed in the formatter's default region, with a "00" prefix fallback; then
 * leading zeros are removed when the stored country code is "+84". Stored data comes from the
 * ContactDataStore and SaveData singletons. resolveConferenceJid may make a synchronous Retrofit
 * request through fetchAccounts and write the result back to the contact store.
 */
package app.util;

import app.parcel.ValueHolder;
import app.parcel.SignedRequest;
import app.api.SdkRegistry;
import app.calllog.db.ContactDataStore;
import app.calllog.db.GroupMemberDao;
import app.comparators.ContactSortKeyComparator;
import app.file.upload.ServiceFactory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.amulyakhare.textdrawable.TextDrawable;
import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.InvitedUser;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.enums.ContactType;
import com.valretia.zippie.sdk.webservices.IWebService;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.mime.TypedString;

/**
 * All members are static. The lint suppression covers the toLowerCase calls with no locale, which
 * are used throughout for case-insensitive matching.
 */
@SuppressLint("DefaultLocale")
public class ContactHelper {

    /**
     * Runs up to two store searches. A query that passes validatePhone (result 0) is first
     * searched with its national form, and any non-empty hit is returned at once, unsorted.
     * Otherwise a second search runs with the country-code form, or with "" for a non-phone query,
     * and only that result is sorted by ContactSortKeyComparator. The store's result is returned
     * as is, so a null from the store reaches the caller.
     */
    @SuppressLint("DefaultLocale")
    public static List<ContactObject> findContactsByQuery(String query, ContactType contactType) {
        // For a non-phone query this empty list is never replaced, so the check below falls
        // through to the single search.
        List<ContactObject> foundContacts = new ArrayList<>();
        // Stays "" unless the query is a phone number, so a name query's second search passes an
        // empty phone.
        String searchPhone = "";
        if (InputValidator.validatePhone(query, true) == 0) {
            String phoneWithCountryCode = "";
            String phoneWithoutCountryCode = "";
            // With a "+" prefix both forms are the same digits, e.g. "+84912345678" gives
            // "84912345678" twice; no country code is split off.
            if (query.startsWith("+")) {
                phoneWithCountryCode = query.substring(1);
                phoneWithoutCountryCode = query.substring(1);
            } else {
                // Parsing uses the formatter's default region; a null result means the query could
                // not be read as a number in that region.
                PhoneObject object = PhoneNumberFormatter.getInstance().parse(query, PhoneNumberFormatter.getInstance().getDefaultRegion());
                if (object != null) {
                    // The country-code form joins the parsed country code and national number,
                    // while the national form comes from the parsed phone number.
                    phoneWithCountryCode = object.getCountryCode() + object.getNationalNumber();
                    phoneWithoutCountryCode = object.getPhoneNumber();
                } else if (query.startsWith("00")) {
                    phoneWithCountryCode = query.replaceFirst("00", "");
                } else {
                    phoneWithCountryCode = query;
                }
            }

            //remove 0 phone that begin with 0
            String countryCode = SaveData.getInstance().getCountryCode();
            //Viet Nam
            if (countryCode.equals("+84") && !TextUtils.isEmpty(phoneWithoutCountryCode)) {
                // Strips every leading zero, e.g. "0912" becomes "912". The emptiness check ends
                // the loop for an all-zero value such as "000", which becomes "".
                while (phoneWithoutCountryCode.startsWith("0") && !TextUtils.isEmpty(phoneWithoutCountryCode)) {
                    phoneWithoutCountryCode = phoneWithoutCountryCode.substring(1);
                }
            }

            // Both rewrites test for exact equality, so a longer national number such as
            // "5215551234" passes through unchanged.
            if (phoneWithoutCountryCode.equals("521"))
                phoneWithoutCountryCode = "52" + phoneWithoutCountryCode.substring(3);
            if (phoneWithoutCountryCode.equals("52"))
                phoneWithoutCountryCode = "521" + phoneWithoutCountryCode.substring(2);


            // The first search uses the national form, with the raw query also passed for name
            // matching.
            foundContacts = ContactDataStore.getInstance().searchContacts(contactType, query, phoneWithoutCountryCode);
            // the second search uses the number with its country code
            searchPhone = phoneWithCountryCode;
        }

        // An early hit is returned without the sort applied below.
        if (foundContacts != null && foundContacts.size() > 0) {
            return foundContacts;
        }

        // Second search, also reached directly for non-phone queries.
        foundContacts = ContactDataStore.getInstance().searchContacts(contactType, query, searchPhone);
        if (foundContacts != null && !foundContacts.isEmpty()) {
            // Sorting is skipped for null or empty results.
            Collections.sort(foundContacts, new ContactSortKeyComparator());
        }

        return foundContacts;
    }

    /**
     * Keeps the input order and returns a new list; null inputs give an empty list. A contact is
     * kept when its display name, lowercased and with diacritics removed, contains the query
     * normalized the same way. Failing that, if the query is a phone number, the store is asked
     * whether that contact id has a phone matching either normalized form. getDisplayName caches
     * the name it builds on each contact, so this filter also fills display names.
     */
    @SuppressLint("DefaultLocale")
    public static List<ContactObject> filterContactsByQuery(List<ContactObject> inputs, String query) {
        ArrayList<ContactObject> filteredContacts = new ArrayList<>();
        if (inputs != null) {
            for (ContactObject info : inputs) {
                String displayName = getDisplayName(info);
                // An empty display name never matches, even for an empty query. The continue keeps
                // a name match from being added a second time by the phone check.
                if (displayName.length() > 0 && TextFormatter.removeDiacritics(displayName.toLowerCase()).contains(TextFormatter.removeDiacritics(query.toLowerCase()))) {
                    filteredContacts.add(info);
                    continue;
                }

                // The phone forms depend only on the query and the stored country code, so each
                // contact gets the same values.
                if (InputValidator.validatePhone(query, true) == 0) {
                    String phoneWithCountryCode = "";
                    String phoneWithoutCountryCode = "";
                    if (query.startsWith("+")) {
                        phoneWithCountryCode = query.substring(1);
                        phoneWithoutCountryCode = query.substring(1);
                    } else {
                        PhoneObject object = PhoneNumberFormatter.getInstance().parse(query, PhoneNumberFormatter.getInstance().getDefaultRegion());
                        if (object != null) {
                            phoneWithCountryCode = object.getCountryCode() + object.getNationalNumber();
                            phoneWithoutCountryCode = object.getPhoneNumber();
                        } else if (query.startsWith("00")) {
                            phoneWithCountryCode = query.replaceFirst("00", "");
                        } else {
                            phoneWithCountryCode = query;
                        }
                    }

                    //remove 0 phone that begin with 0
                    String countryCode = SaveData.getInstance().getCountryCode();
                    //Viet Nam
                    if (countryCode.equals("+84") && !TextUtils.isEmpty(phoneWithoutCountryCode)) {
                        while (phoneWithoutCountryCode.startsWith("0") && !TextUtils.isEmpty(phoneWithoutCountryCode)) {
                            phoneWithoutCountryCode = phoneWithoutCountryCode.substring(1);
                        }
                    }

                    if (phoneWithoutCountryCode.equals("521"))
                        phoneWithoutCountryCode = "52" + phoneWithoutCountryCode.substring(3);
                    if (phoneWithoutCountryCode.equals("52"))
                        phoneWithoutCountryCode = "521" + phoneWithoutCountryCode.substring(2);

                    // The match is checked per contact id against both the country-code and
                    // national forms.
                    if (ContactDataStore.getInstance().hasMatchingPhone(info.getId(), phoneWithCountryCode, phoneWithoutCountryCode)) {
                        filteredContacts.add(info);
                    }
                }
            }
        }

        return filteredContacts;
    }

    /**
     * Gives "first last" when both are set, or whichever one is non-empty, trimmed; neither gives
     * "". For example first "Ann" with an empty last name gives "Ann".
     */
    public static String getFullName(ContactObject info) {
        String fullname = "";
        if (!TextUtils.isEmpty(info.getFirstName())) {
            if (!TextUtils.isEmpty(info.getLastName())) {
                fullname = info.getFirstName() + " " + info.getLastName();
            } else {
                fullname = info.getFirstName();
            }
        } else if (!TextUtils.isEmpty(info.getLastName())) {
            fullname = info.getLastName();
        }

        return fullname.trim();
    }

    /**
     * For a stored contact (id > 0) it loads the contact's details that have a phone and takes the
     * first one whose phone equals the contact's first listed phone, either directly or with a "+"
     * prefix. The user id is set as "rcsUserId@IM". If no detail matches, the result keeps its
     * defaults. For an unstored contact it copies the contact's own rcs user id and first phone,
     * if any.
     */
    public static InvitedUser toInvitedUser(ContactObject contactObject) {
        InvitedUser invitedUser = new InvitedUser();
        if (contactObject.getId() > 0) {
            List<ContactInfoDetail> details = ContactDataStore.getInstance().getDetailsWithPhoneByContactId(contactObject.getId());
            if (details != null && details.size() > 0) {
                for (ContactInfoDetail detail : details) {
                    // The contact must have at least one listed phone here. A detail phone "84912"
                    // matches a listed "84912" or "+84912".
                    if (detail.getPhoneNumber().equals(contactObject.getListPhone().get(0)) || ("+" + detail.getPhoneNumber()).equals(contactObject.getListPhone().get(0))) {
                        invitedUser.setRcsUserId(detail.getRCSUserId() + "@" + detail.getIM());
                        invitedUser.setPhoneNumber(detail.getPhoneNumber());
                        break;
                    }
                }
            }
        } else {
            invitedUser.setRcsUserId(contactObject.getRcsUserid());
            if (contactObject.getListPhone() != null && contactObject.getListPhone().size() > 0) {
                invitedUser.setPhoneNumber(contactObject.getListPhone().get(0));
            }
        }
        return invitedUser;
    }

    /**
     * Same matching as toInvitedUser, giving "rcsUserId@IM", or "" when no detail matches.
     * Unstored contacts get their domain from the core ContactHelper, which is fully qualified
     * because it shares this class's simple name.
     */
    public static String getRcsAddress(ContactObject contactObject) {
        String rcsAddress = "";
        if (contactObject.getId() > 0) {
            List<ContactInfoDetail> details = ContactDataStore.getInstance().getDetailsWithPhoneByContactId(contactObject.getId());
            if (details != null && details.size() > 0) {
                for (ContactInfoDetail detail : details) {
                    if (detail.getPhoneNumber().equals(contactObject.getListPhone().get(0)) || ("+" + detail.getPhoneNumber()).equals(contactObject.getListPhone().get(0))) {
                        rcsAddress = detail.getRCSUserId() + "@" + detail.getIM();
                        break;
                    }
                }
            }
        } else {
            String domain = app.client.core.api.db.ContactHelper.getInstance().getXmppServer(contactObject.getRcsUserid());
            rcsAddress = contactObject.getRcsUserid() + "@" + domain;
        }

        return rcsAddress;
    }

    /**
     * True when the id contains "moderator" anywhere, in any case, or is a key of the stored admin
     * map. For example "Moderator_Tips@x" qualifies.
     */
    public static boolean isModerator(String rcsId) {
        return !TextUtils.isEmpty(rcsId) && (rcsId.toLowerCase().contains("moderator".toLowerCase())
                || ContactHelper.isVodiAdmin(rcsId));
    }

    public static String getLocalPart(String userId) {
        if (userId == null || userId.isEmpty()) {
            return "";
        }
        int index = userId.lastIndexOf("@");

        if (index < 0) {
            return userId;
        } else if (index > 0) {
            return userId.substring(0, index);
        }
        return "";
    }

    /**
     * An id with no local part, such as null, "" or "@host", names nobody.
     */
    public static boolean isInvalidId(String userId) {
        return getLocalPart(userId).isEmpty();
    }

    /**
     * An id missing from the settings, or a null settings map, counts as enabled. A listed id is
     * enabled only when its value is 1, and an empty id is never enabled.
     */
    public static boolean isMwEnabled(String rcsUserId) {
        if (!TextUtils.isEmpty(rcsUserId)) {
            Map<String, Integer> mwSetting = SaveData.getInstance().getMWSetting();

            if (mwSetting != null && mwSetting.containsKey(rcsUserId)) {
                int value = mwSetting.get(rcsUserId);
                return (value == 1) ? true : false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Passes false, so the label comes from the current locale's resources or the non-English
     * admin map.
     */
    public static String getModeratorLabel(Context context, String moderator) {
        return getLocalizedName(context, moderator, false);
    }

    /**
     * Only key membership in the stored admin map counts; the mapped value is ignored.
     */
    public static boolean isVodiAdmin(String rcsUserId) {
        if (!TextUtils.isEmpty(rcsUserId)) {
            Map<String, String> vodiList = SaveData.getInstance().getVodiAdminListMap();
            if (vodiList != null && vodiList.containsKey(rcsUserId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Does a single store search and then keeps only results whose id appears in contactDbs. The
     * result is always non-null and sorted. A phone query searches with its national form only. A
     * non-phone query searches by keyword, or, when empty, takes contactDbs itself.
     */
    public static List<ContactObject> findContactsFiltered(String query, ContactType contactType, List<ContactObject> contactDbs) {
        List<ContactObject> foundContacts = new ArrayList<>();
        // Declared outside the branch because the keyword search passes it as "" to the store.
        String phoneWithoutCountryCode = "";
        if (InputValidator.validatePhone(query, true) == 0) {

            String phoneWithCountryCode = "";
            if (query.startsWith("+")) {
                phoneWithCountryCode = query.substring(1);
                phoneWithoutCountryCode = query.substring(1);
            } else {
                PhoneObject object = PhoneNumberFormatter.getInstance().parse(query, PhoneNumberFormatter.getInstance().getDefaultRegion());
                if (object != null) {
                    phoneWithCountryCode = object.getCountryCode() + object.getNationalNumber();
                    phoneWithoutCountryCode = object.getPhoneNumber();
                } else if (query.startsWith("00")) {
                    phoneWithCountryCode = query.replaceFirst("00", "");
                } else {
                    phoneWithCountryCode = query;
                }
            }

            //remove 0 phone that begin with 0
            String countryCode = SaveData.getInstance().getCountryCode();
            //Viet Nam
            if (countryCode.equals("+84") && !TextUtils.isEmpty(phoneWithoutCountryCode)) {
                while (phoneWithoutCountryCode.startsWith("0") && !TextUtils.isEmpty(phoneWithoutCountryCode)) {
                    phoneWithoutCountryCode = phoneWithoutCountryCode.substring(1);
                }
            }


            if (phoneWithoutCountryCode.equals("521"))
                phoneWithoutCountryCode = "52" + phoneWithoutCountryCode.substring(3);
            if (phoneWithoutCountryCode.equals("52"))
                phoneWithoutCountryCode = "521" + phoneWithoutCountryCode.substring(2);


            // Unlike findContactsByQuery, there is no second search with the country-code form.
            foundContacts = ContactDataStore.getInstance().searchContacts(contactType, query, phoneWithoutCountryCode);

        } else {
            //filter by keyword query
            if (TextUtils.isEmpty(query)) {
                // This aliases the caller's list, so the sort below reorders contactDbs in place.
                foundContacts = contactDbs;
            } else {
                foundContacts = ContactDataStore.getInstance().searchContacts(contactType, query, phoneWithoutCountryCode);
            }
        }

        // Filtering is skipped when contactDbs is null or empty, so every search result is kept in
        // that case. Ids are compared by value in a nested scan.
        if (foundContacts != null && foundContacts.size() > 0 && contactDbs != null && contactDbs.size() > 0) {
            Iterator iterator = foundContacts.iterator();
            while (iterator.hasNext()) {
                ContactObject contactObject = (ContactObject) iterator.next();
                boolean isFound = false;
                for (ContactObject contactDb : contactDbs) {
                    if (contactObject.getId() == contactDb.getId()) {
                        isFound = true;
                        break;
                    }
                }

                if (!isFound) {
                    // Removing through the iterator avoids the ConcurrentModificationException
                    // that removing from the list during iteration would raise.
                    iterator.remove();
                }
            }
        }

        // A null from the store becomes an empty list, so callers never get null.
        if (foundContacts == null) {
            foundContacts = new ArrayList<>();
        }
        if (foundContacts != null && !foundContacts.isEmpty()) {
            Collections.sort(foundContacts, new ContactSortKeyComparator());
        }
        return foundContacts;
    }

    /**
     * Queries RawContacts for rows whose CONTACT_ID equals the given aggregate id. If several raw
     * contacts share that aggregate, the last row read wins, because the loop overwrites the
     * value. It returns null when the cursor is null, no row exists, or the query throws. The
     * finally block closes the cursor on every path.
     */
    public static String getRawContactId(Context context, String contactId) {
        String rawContactId = null;
        Cursor cursor = null;
        try {
            final String[] PROJECTION = {
                    ContactsContract.RawContacts._ID,
            };
            final String SELECTION = ContactsContract.RawContacts.CONTACT_ID + " =?";
            cursor = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
                    PROJECTION, SELECTION, new String[]{contactId}, null);

            if (cursor == null) {
                return rawContactId;
            }

            while (cursor.moveToNext()) {
                int contactColumnIdx = cursor.getColumnIndex(ContactsContract.RawContacts._ID);
                rawContactId = String.valueOf(cursor.getInt(contactColumnIdx));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rawContactId;
    }

    /**
     * A sender whose local part is the user's own id is rebuilt with the locally saved server,
     * whatever domain it carried. Any other sender keeps its text and may gain a looked-up domain.
     * A null or empty sender gives "".
     */
    public static String toFullJid(String sender) {
        String chat = "";
        if (!TextUtils.isEmpty(sender)) {
            String localPart = ContactHelper.getLocalPart(sender);
            if (localPart.equals(SaveData.getInstance().getRCSUserId())) {
                chat = SaveData.getInstance().getRCSUserId() + "@" + SaveData.getInstance().getXmppServer();
            } else {
                chat = sender;
                String domain = app.client.core.api.db.ContactHelper.getInstance().getXmppServer(localPart);
                // Appends the domain only if it is known and the sender carries none, e.g. "u1" with
                // domain "d" gives "u1@d".
                if (!chat.contains("@") && !TextUtils.isEmpty(domain)) {
                    chat = chat + "@" + domain;
                }
            }
        }
        return chat;
    }

    /**
     * Uses the first name alone, not the full name. It falls back to the last name, then the first
     * listed phone, then "".
     */
    public static String getPrimaryLabel(ContactObject contactObject) {
        String fullname = "";
        if (!TextUtils.isEmpty(contactObject.getFirstName())) {
            fullname = contactObject.getFirstName();
        } else if (!TextUtils.isEmpty(contactObject.getLastName())) {
            fullname = contactObject.getLastName();
        } else if (contactObject.getListPhone() != null && contactObject.getListPhone().size() > 0) {
            fullname = contactObject.getListPhone().get(0);
        }
        return fullname.trim();
    }


    /**
     * Builds a new ContactObject with the listed fields copied, and the given phones in place of
     * the source's list. Fields not listed here, such as the cached display name, keep the new
     * object's defaults.
     */
    public static ContactObject duplicateContactWithPhones(ContactObject contactObject, ArrayList<String> phones) {
        ContactObject cloned = new ContactObject();
        cloned.setContactID(contactObject.getContactID());
        cloned.setFirstName(contactObject.getFirstName());
        cloned.setLastName(contactObject.getLastName());
        cloned.setStatus(contactObject.isStatus());
        cloned.setListPhone(phones);
        cloned.setSection(contactObject.getSection());
        cloned.setURLAvatar(contactObject.getURLAvatar());
        cloned.setBirthday(contactObject.getBirthday());
        cloned.setEmail(contactObject.getEmail());
        cloned.setContactType(contactObject.getContactType());
        cloned.setCheck(contactObject.isCheck());
        cloned.setZippieContact(contactObject.isZippieContact());
        cloned.setPhonePremiumCall(contactObject.getPhonePremiumCall());
        cloned.setRatePremiumCall(contactObject.getRatePremiumCall());
        cloned.setId(contactObject.getId());
        cloned.setCountryCodeA3(contactObject.getCountryCodeA3());
        cloned.setURLAvatar(contactObject.getURLAvatar());

        return cloned;
    }


    /**
     * Adds a device-local contact, with null account type and name, in one provider batch.
     * Operation 0 inserts the raw contact, and every later row takes its RAW_CONTACT_ID by
     * back-reference to result 0, so that insert must stay first. The batch adds a display-name
     * row, one mobile-type phone row per listed phone, and a photo row with no image data. It
     * returns the new raw contact id, or null on any failure.
     */
    public static String createRawContact(Context context, ContactObject contactObject) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withYieldAllowed(true)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
        // Built the same way as getFullName, but not trimmed.
        String fullname = "";
        if (!TextUtils.isEmpty(contactObject.getLastName())) {
            if (!TextUtils.isEmpty(contactObject.getFirstName())) {
                fullname = contactObject.getFirstName() + " " + contactObject.getLastName();
            } else {
                fullname = contactObject.getLastName();
            }

        } else if (!TextUtils.isEmpty(contactObject.getFirstName())) {
            fullname = contactObject.getFirstName();
        }
        operations.add(ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, fullname)
                .withYieldAllowed(true)
                .build());

        //insert phones
        if (contactObject.getListPhone() != null && contactObject.getListPhone().size() > 0) {
            for (String phone : contactObject.getListPhone()) {
                operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.CommonDataKinds.Phone.MIMETYPE,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                        .withYieldAllowed( false)
                        .build());
            }
        }

        //avatar
        //photo
        operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.CommonDataKinds.Photo.MIMETYPE,
                        ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                .withYieldAllowed(true)
                .build());

        // The raw contact id stays null if the batch throws or returns null.
        ContentProviderResult[] results = null;
        String rawContactId = null;
        try {
            results = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
            if (results != null) {
                // The first result is the raw contact insert, so a URI ending in "/42" gives "42".
                // parseInt throws on a non-numeric segment or one past the int range, and the
                // catch below then leaves null.
                Uri rawContactUri = results[0].uri;
                rawContactId = String.valueOf(Integer.parseInt(rawContactUri.getLastPathSegment()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return rawContactId;
    }

    /**
     * First looks for contact details stored under the phone or its raw form and returns the
     * contact of the first detail's local app contact id. Otherwise it looks up native phones with
     * that number and asks the store for the contact matching the first hit's count value. If
     * neither finds anything, it returns a new empty ContactObject instead of null.
     */
    public static ContactObject findContactByNumber(List<ContactObject> contactDBs, String phone) {
        List<ContactInfoDetail> contactInfoDetails = ContactDataStore.getInstance().getDetailsByPhoneOrRaw(phone);
        if (contactInfoDetails != null && contactInfoDetails.size() > 0) {
            return ContactDataStore.getInstance().getContactByIdString(String.valueOf(contactInfoDetails.get(0).getLocalAppContactId()));

        } else {
            ArrayList<ValueHolder> rawContactId = ContactDataStore.getInstance().getNativePhonesByNumber(phone);
            if (rawContactId != null && rawContactId.size() > 0) {

                return ContactDataStore.getInstance().getContactByBackup2(rawContactId.get(0).getCount());
            }
        }

        return new ContactObject();
    }

    /**
     * Returns the contact's cached display name when one is set. Otherwise it builds one from
     * first and last name. Failing those, and only when a phone is listed, it uses the input phone
     * if set, else the first listed phone. The built name is stored back with setDisplayName, so
     * later calls return it even if the names change. A null contact gives "".
     */
    public static String getDisplayName(ContactObject contactDB) {
        String name = "";
        if (contactDB != null) {
            if (TextUtils.isEmpty(contactDB.getDisplayName())) {
                if (!TextUtils.isEmpty(contactDB.getFirstName())) {
                    if (!TextUtils.isEmpty(contactDB.getLastName())) {
                        name = contactDB.getFirstName() + " " + contactDB.getLastName();
                    } else {
                        name = contactDB.getFirstName();
                    }
                } else if (!TextUtils.isEmpty(contactDB.getLastName())) {
                    name = contactDB.getLastName();
                } else if (contactDB.getListPhone() != null && contactDB.getListPhone().size() > 0) {
                    if (!TextUtils.isEmpty(contactDB.getInputPhone())) {
                        name = contactDB.getInputPhone();
                    } else {
                        name = contactDB.getListPhone().get(0);
                    }
                }
                contactDB.setDisplayName(name);
            } else {
                name = contactDB.getDisplayName();
            }
        }

        return name.trim();
    }

    /**
     * The context is not used; the id comes from SaveData.
     */
    public static String getLocalRcsUserId(Context context) {
        return SaveData.getInstance().getRCSUserId();
    }

    /**
     * Joins the saved user id and server as "id@server".
     */
    public static String getLocalJid() {
        return SaveData.getInstance().getRCSUserId() + "@" + SaveData.getInstance().getXmppServer();
    }

    /**
     * Only local parts are compared, so "u1@a" and "u1@b" count as the same user, and two null or
     * empty ids both reduce to "" and also match.
     */
    public static boolean isSameUser(String jid1, String jid2) {
        return ContactHelper.getLocalPart(jid1).equals(ContactHelper.getLocalPart(jid2));
    }

    public static String resolveConferenceJid(String jid) {
        boolean shouldFind = false;
        if (!TextUtils.isEmpty(jid)) {
            String domain = app.client.core.api.db.ContactHelper.getInstance().getXmppServerByPrefix(ContactHelper.getLocalPart(jid));
            if (jid.endsWith("@conference." + domain)) {
                shouldFind = false;
            } else {
                if (TextUtils.isEmpty(domain)) {
                    shouldFind = true;
                } else {
                    shouldFind = false;
                    jid = jid + "@conference." + domain;
                }
            }
        } else {
            jid = "";
        }

        if (shouldFind) {
            // The creator lookup uses the bare jid, since no domain has been appended on this
            // path.
            String creatorId = GroupMemberDao.getInstance().getGroupCreatorId(jid);
            if (!TextUtils.isEmpty(creatorId)) {
                ArrayList<String> rcsUserIds = new ArrayList<>();
                rcsUserIds.add(creatorId);
                // fetchAccounts runs a synchronous network request and returns null on failure, in
                // which case the jid is returned without a domain.
                ArrayList<AccountObject> accountObjects = ContactHelper.fetchAccounts(rcsUserIds);
                if (accountObjects != null && accountObjects.size() > 0) {
                    AccountObject accountObject = accountObjects.get(0);
                    jid = jid + "@conference." + accountObject.getIM();

                    //save again contact detail with IM, VM, WS to update
                    List<ContactInfoDetail> contactInfoDetails = ContactDataStore.getInstance().getDetailsByRcsUserId(creatorId);
                    if (contactInfoDetails != null && contactInfoDetails.size() > 0) {
                        for (ContactInfoDetail detail: contactInfoDetails) {
                            detail.setIM(accountObject.getIM());
                            detail.setVM(accountObject.getVM());
                            detail.setWS(accountObject.getWS());

                            ContactDataStore.getInstance().updateContactDetail(detail);
                        }
                    } else {
                        app.client.core.api.db.ContactHelper.getInstance().saveContactPhone(creatorId, accountObject.getPhoneNumber(), false, accountObject.getIM(), accountObject.getVM(), accountObject.getWS());
                    }
                }
            }
        }

        return jid;
    }


    /**
     * Sends one JSON object per id, with RcsUserId set and Phone set to "", as a string body. An
     * empty list sends "[]". The request is signed over an empty parameter list, and signAndStore
     * must run before the app key, params and token are read from it. It returns the server's
     * account list, or null on a Retrofit or JSON error after ErrorMapper has processed the
     * Retrofit error.
     */
    public static ArrayList<AccountObject> fetchAccounts(ArrayList<String> rcsUserIds) {
        JSONArray jsonArray = new JSONArray();

        try {
            for (String rcsUserId : rcsUserIds) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("RcsUserId", rcsUserId);
                jsonObject.put("Phone", "");

                jsonArray.put(jsonObject);
            }

            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(new ArrayList(), false);
            TypedString jsonAccount = new TypedString(jsonArray.toString());
            return service.getAccountByRcsUserId_v2(signedRequest.getAppKey(),
                    signedRequest.getParams(),
                    signedRequest.getToken(),
                    jsonAccount);
        } catch (RetrofitError ex) {
            ErrorMapper.getInstance().toErrorResult(ex);
            ex.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * For a moderator id, it first uses the stored admin name, English or current-locale per the
     * flag. If none is stored, it picks a string resource by case-insensitive prefix: promotion,
     * contests, tips, raffle, then any other "moderator" prefix. Every remaining id gets the app
     * name. English strings come from LocalizedResources built for the default and English
     * locales. An empty id, or an exception, gives whatever was set so far, normally "".
     */
    public static String getLocalizedName(Context context, String rcsUserId, boolean isGetEnglish) {
        String adminName = "";
        try {
            if (!TextUtils.isEmpty(rcsUserId)) {
                LocalizedResources localizedResources = new LocalizedResources(context, Locale.getDefault(), Locale.ENGLISH);
                boolean isModerator = isModerator(rcsUserId);
                if (isModerator) {
                    adminName = getAdminName(rcsUserId, isGetEnglish);
                    if (TextUtils.isEmpty(adminName)) {
                        // The specific prefixes are tested before the plain "moderator" prefix,
                        // which would otherwise match all of them.
                        if (rcsUserId.toLowerCase().startsWith("moderator_promotion".toLowerCase())) {
                            if (isGetEnglish) {
                                adminName = localizedResources.getLocalizedString(R.string.vodi_promotion_str);
                            } else {
                                adminName = context.getResources().getString(R.string.vodi_promotion_str);
                            }
                        } else if (rcsUserId.toLowerCase().startsWith("moderator_contests".toLowerCase())) {
                            if (isGetEnglish) {
                                adminName = localizedResources.getLocalizedString(R.string.vodi_contests_str);
                            } else {
                                adminName = context.getResources().getString(R.string.vodi_contests_str);
                            }
                        } else if (rcsUserId.toLowerCase().startsWith("moderator_tips".toLowerCase())) {
                            if (isGetEnglish) {
                                adminName = localizedResources.getLocalizedString(R.string.vodi_tips_str);
                            } else {
                                adminName = context.getResources().getString(R.string.vodi_tips_str);
                            }
                        } else if (rcsUserId.toLowerCase().startsWith("moderator_raffle".toLowerCase())) {
                            if (isGetEnglish) {
                                adminName = localizedResources.getLocalizedString(R.string.vodi_raffle_str);
                            } else {
                                adminName = context.getResources().getString(R.string.vodi_raffle_str);
                            }
                        } else if (rcsUserId.toLowerCase().startsWith("moderator".toLowerCase())) {
                            if (isGetEnglish) {
                                adminName = localizedResources.getLocalizedString(R.string.app_name);
                            } else {
                                adminName = context.getResources().getString(R.string.app_name);
                            }
                        } else {
                            if (isGetEnglish) {
                                adminName = localizedResources.getLocalizedString(R.string.app_name);
                            } else {
                                adminName = context.getResources().getString(R.string.app_name);
                            }
                        }
                    }
                } else {
                    if (isGetEnglish) {
                        adminName = localizedResources.getLocalizedString(R.string.app_name);
                    } else {
                        adminName = context.getResources().getString(R.string.app_name);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return adminName;
    }

    /**
     * Returns the admin keys whose names contain the search term, both lowercased and with
     * diacritics removed. With a stored admin map, each entry's value is matched, e.g.
     * {"moderator_tips": "Tips"} and "TIP" gives ["moderator_tips"]. With no map or an empty map,
     * five fixed keys are matched against their string resources. An empty name, or an exception,
     * gives an empty list or the keys found so far.
     */
    public static List<String> findAdminKeysByName(Context context, String name) {
        List<String> admins = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(name)) {
                String searchTerm = TextFormatter.removeDiacritics(name.toLowerCase());
                Map<String, String> adminKeys = SaveData.getInstance().getVodiAdminListMap();
                if (adminKeys != null && adminKeys.size() > 0) {
                    Iterator iterator = adminKeys.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = (Map.Entry) iterator.next();
                        String key = entry.getKey();
                        String value = entry.getValue();

                        // Entries with empty names are skipped, since every string contains an
                        // empty term.
                        if (!TextUtils.isEmpty(value)) {
                            String displayName = TextFormatter.removeDiacritics(value.toLowerCase());
                            if (displayName.contains(searchTerm)) {
                                admins.add(key);
                            }
                        }

                    }
                } else {
                    String promotionName = TextFormatter.removeDiacritics(context.getResources().getString(R.string.vodi_promotion_str).toLowerCase());
                    if (promotionName.contains(searchTerm)) {
                        admins.add("moderator_promotion");
                    }

                    String contestName = TextFormatter.removeDiacritics(context.getResources().getString(R.string.vodi_contests_str).toLowerCase());
                    if (contestName.contains(searchTerm)) {
                        admins.add("moderator_contests");
                    }

                    String tipsName = TextFormatter.removeDiacritics(context.getResources().getString(R.string.vodi_tips_str).toLowerCase());
                    if (tipsName.contains(searchTerm)) {
                        admins.add("moderator_tips");
                    }

                    String raffleName = TextFormatter.removeDiacritics(context.getResources().getString(R.string.vodi_raffle_str).toLowerCase());
                    if (raffleName.contains(searchTerm)) {
                        admins.add("moderator_raffle");
                    }

                    // Checked last; the plain "moderator" key takes the app name as its display
                    // name.
                    String appName = TextFormatter.removeDiacritics(context.getResources().getString(R.string.app_name).toLowerCase());
                    if (appName.contains(searchTerm)) {
                        admins.add("moderator");
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return admins;
    }

    /**
     * Chooses the English or current-locale admin map by the flag, and returns "" for an empty id
     * or one not in the map.
     */
    public static String getAdminName(String rcsId, boolean isGetEnglish) {
        if (!TextUtils.isEmpty(rcsId)) {
            Map<String, String> vodiList;
            if (isGetEnglish) {
                vodiList = SaveData.getInstance().getVodiAdminListMapByEnglish();
            } else {
                vodiList = SaveData.getInstance().getVodiAdminListMap();
            }
            if (vodiList != null && vodiList.containsKey(rcsId)) {
                return vodiList.get(rcsId);
            }
        }

        return "";
    }


    /**
     * First launches an insert intent typed with the contacts content type. If launching throws,
     * for example when no activity handles it, it retries with the contacts content URI as the
     * data. Empty name or phone extras are left out. It returns true once a launch succeeds and
     * false when both attempts throw.
     */
    public static boolean insertContactIntent(String name, String phoneNumber, Activity activity, int requestCode) {
        try {
            Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
            intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
            if (!TextUtils.isEmpty(name))
                intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
            if (!TextUtils.isEmpty(phoneNumber))
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber);
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception ex) {
        }

        // fall back to inserting against the contacts URI
        try {
            Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION, ContactsContract.Contacts.CONTENT_URI);
            if (!TextUtils.isEmpty(name))
                intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
            if (!TextUtils.isEmpty(phoneNumber))
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber);
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception ex) {}

        return false;
    }

    /**
     * Only positive ids are tried; the edit target is the contacts content URI with the id
     * appended. Non-positive ids and launch failures return false.
     */
    public static boolean editContactIntent(int contactID, Activity activity, int requestCode) {
        try {
            if (contactID > 0) {
                Intent editContact = new Intent(Intent.ACTION_EDIT);
                editContact.setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactID));
                activity.startActivityForResult(editContact, requestCode);
                return true;
            }
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * The comparison is order-sensitive and uses equals per index. For example ["a","b"] against
     * ["b","a"] is different, while two empty lists are not.
     */
    public static boolean isListDifferent(ArrayList<String> first, ArrayList<String> seconds) {
        if (first.size() != seconds.size()) {
            return true;
        } else if (first.size() == seconds.size() && first.size() > 0) {
            for (int i = 0; i < first.size(); i++) {
                if (!first.get(i).equals(seconds.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Makes the same field-by-field copy as duplicateContactWithPhones, so both give equal results
     * for the same input.
     */
    public static ContactObject copyContactWithPhones(ContactObject contactObject, ArrayList<String> phones) {
        ContactObject cloned = new ContactObject();
        cloned.setContactID(contactObject.getContactID());
        cloned.setFirstName(contactObject.getFirstName());
        cloned.setLastName(contactObject.getLastName());
        cloned.setStatus(contactObject.isStatus());
        cloned.setListPhone(phones);
        cloned.setSection(contactObject.getSection());
        cloned.setURLAvatar(contactObject.getURLAvatar());
        cloned.setBirthday(contactObject.getBirthday());
        cloned.setEmail(contactObject.getEmail());
        cloned.setContactType(contactObject.getContactType());
        cloned.setCheck(contactObject.isCheck());
        cloned.setZippieContact(contactObject.isZippieContact());
        cloned.setPhonePremiumCall(contactObject.getPhonePremiumCall());
        cloned.setRatePremiumCall(contactObject.getRatePremiumCall());
        cloned.setId(contactObject.getId());
        cloned.setCountryCodeA3(contactObject.getCountryCodeA3());
        cloned.setURLAvatar(contactObject.getURLAvatar());

        return cloned;
    }

    // load icon
    public static void loadAvatar(final Context context, final PixelatedSimpleDraweeView iconIv, ContactObject contactObject) {
        // Uses a scale of 1, so the letter is drawn at 16dp.
        loadAvatar(context, iconIv, contactObject, 1f);
    }

    /**
     * Nothing happens if the context, contact or view is null, and the view must already have
     * layout params. A first name starting with a letter supplies an initial. If the avatar URL
     * passes isSingleUrl, a rounded hierarchy with placeholder and failure images is installed and
     * the URL is loaded. Otherwise the initial is drawn as a round text drawable, or the default
     * icon is shown when there is no initial.
     */
    public static void loadAvatar(final Context context, final PixelatedSimpleDraweeView iconIv, ContactObject contactObject, float scaleIcon) {
        if (context == null || contactObject == null || iconIv == null)
            return;
        String char_show_aratar = "";
        if (Utils.isLetter(!TextUtils.isEmpty(contactObject.getFirstName()) ? contactObject.getFirstName().substring(0, 1) : ""))
            char_show_aratar = ErrorMessageUtils.getInitial(contactObject.getFirstName());

        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources());
        // Half the layout width as corner radius makes a square view circular, e.g. width 48 gives
        // radius 24 (integer division).
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(iconIv.getLayoutParams().width / 2);
        GenericDraweeHierarchy hierarchy = builder
                .setFadeDuration(300)
                .setRoundingParams(roundingParams)
                .setPlaceholderImage(R.drawable.contact_avatar_icon_dra)
                .build();
        // The built hierarchy is applied only on this branch; the other branches set an image
        // directly on the view.
        if (TextFormatter.isSingleUrl(contactObject.getURLAvatar())) {
            hierarchy.setFailureImage(R.drawable.contact_avatar_icon_dra);
            iconIv.setHierarchy(hierarchy);
            if (!TextUtils.isEmpty(contactObject.getURLAvatar())) {
                //display img
                final Uri uri = Uri.parse(contactObject.getURLAvatar());
                if (uri != null) {
                    // The decode size uses the layout width for both sides, so a square is
                    // requested.
                    iconIv.setImageURI(uri, iconIv.getLayoutParams().width, iconIv.getLayoutParams().width);
                }
            }
        } else {
            if (!TextUtils.isEmpty(char_show_aratar)) {
                Typeface typefaceR = MetricUtils.getTypeface("fonts/Roboto-Regular.ttf");
                // The font size is 16dp divided by the scale, so scaleIcon 2 gives 8dp.
                ShapeDrawable drawable = TextDrawable.builder().beginConfig()
                        .useFont(typefaceR)
                        .width(iconIv.getLayoutParams().width)
                        .height(iconIv.getLayoutParams().height)
                        .fontSize(MetricUtils.dpFToPx(16f / scaleIcon))
                        .endConfig()
                        .buildRound(char_show_aratar, ContextCompat.getColor(context, R.color.contact_background_letter_avatar_col));
                // An empty Rect gives zero padding, so the letter drawable fills the view.
                drawable.setPadding(new Rect());

                iconIv.setImageDrawable(drawable);
            } else {
                iconIv.setImageResource(R.drawable.contact_avatar_icon_dra);
            }
        }
    }

    /**
     * Same flow as the scaled overload, but sizes come from the arguments instead of the layout
     * params, and the font is fixed at 16dp. The radius is half the given width.
     */
    public static void loadAvatar(final Context context, final PixelatedSimpleDraweeView iconIv, ContactObject contactObject, int width, int height) {
        if (context == null || contactObject == null || iconIv == null)
            return;
        String char_show_aratar = "";
        if (Utils.isLetter(!TextUtils.isEmpty(contactObject.getFirstName()) ? contactObject.getFirstName().substring(0, 1) : ""))
            char_show_aratar = ErrorMessageUtils.getInitial(contactObject.getFirstName());

        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources());
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(width / 2);
        GenericDraweeHierarchy hierarchy = builder
                .setFadeDuration(300)
                .setRoundingParams(roundingParams)
                .setPlaceholderImage(R.drawable.contact_avatar_icon_dra)
                .build();
        if (TextFormatter.isSingleUrl(contactObject.getURLAvatar())) {
            hierarchy.setFailureImage(R.drawable.contact_avatar_icon_dra);
            iconIv.setHierarchy(hierarchy);
            if (!TextUtils.isEmpty(contactObject.getURLAvatar())) {
                //display img
                final Uri uri = Uri.parse(contactObject.getURLAvatar());
                if (uri != null) {
                    iconIv.setImageURI(uri, width, height);
                }
            }
        } else {
            if (!TextUtils.isEmpty(char_show_aratar)) {
                Typeface typefaceR = MetricUtils.getTypeface("fonts/Roboto-Regular.ttf");
                ShapeDrawable drawable = TextDrawable.builder().beginConfig()
                        .useFont(typefaceR)
                        .fontSize(MetricUtils.dpToPx(16))
                        .width(width)
                        .height(height)
                        .endConfig()
                        .buildRound(char_show_aratar, ContextCompat.getColor(context, R.color.contact_background_letter_avatar_col));
                drawable.setPadding(new Rect());

                iconIv.setImageDrawable(drawable);
            } else {
                iconIv.setImageResource(R.drawable.contact_avatar_icon_dra);
            }
        }
    }

    /**
     * Only stored contacts (id > 0) are loaded. The full avatar and thumbnail URIs both come from
     * the store by contact id. The view gets both URIs along with the pixel, JPEG quality and
     * corner-radius values and the listener.
     */
    public static void loadLowResAvatar(ContactObject contactObject, PixelatedSimpleDraweeView iconIv, int pixelValue, int jpegQualityValue, int cornerRadiusValue, PixelatedSimpleDraweeView.BitmapControllerListener bitmapControllerListener) {
        if (contactObject == null || iconIv == null || contactObject.getId() <= 0)
            return;
        final Uri uri = Uri.parse(ContactDataStore.getInstance().getAvatarByContactId(contactObject.getId()));
        final Uri uriLowRes = Uri.parse(ContactDataStore.getInstance().getThumbnailByContactId(contactObject.getId()));
        if (uri != null) {
            iconIv.loadLowResImage(uri, uriLowRes, pixelValue, jpegQualityValue, cornerRadiusValue, bitmapControllerListener);
        }
    }

    /**
     * Each non-empty part is followed by a space, and the trailing space is trimmed. For example
     * ("Ann", "", "Lee") gives "Ann Lee", and ("Ann", "B", "") gives "Ann B".
     */
    public static String joinNonEmpty(String firstName, String middleName, String lastName) {
        StringBuilder name = new StringBuilder();
        if (!TextUtils.isEmpty(firstName)) {
            name.append(firstName + " ");
        }
        if (!TextUtils.isEmpty(middleName)) {
            name.append(middleName + " ");
        }
        if (!TextUtils.isEmpty(lastName)) {
            name.append(lastName);
        }

        return name.toString().trim();
    }

    /**
     * The comma-separated phones each in normalized form, joined again with commas.
     */
    public static String normalizePhones(String phones) {
        StringBuilder normalized = new StringBuilder();
        // A comma is written before every piece but the first. Java's split drops trailing empty
        // pieces, so "a,b," normalizes two entries.
        for (String phone : phones.split(",")) {
            if (normalized.length() > 0) {
                normalized.append(",");
            }
            normalized.append(PhoneNumberFormatter.getInstance().normalize(phone));
        }
        return normalized.toString();
    }

    /**
     * Updates DISPLAY_NAME on the structured-name rows selected by aggregate CONTACT_ID, so the
     * name row of every raw contact under that contact changes. Exceptions are printed and not
     * passed on.
     */
    public static void updateContactName(Context context, String contactId, String contactName) {
        try {
            ArrayList<ContentProviderOperation> ops = new ArrayList<>();

            ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                    .withSelection(ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=?", new String[]{contactId, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE})
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contactName)
                    .build()
            );

            ContentProviderResult[] results = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            // The log shows the result count, one per batched operation.
            ZippiLog.i(":: updateContactName:: " + results.length);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
