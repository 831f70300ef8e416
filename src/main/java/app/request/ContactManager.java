/*
 * Routes contact requests and answers contact lookups from the local stores. Callers build a
 * contact-type AppRequest, put its arguments in a Bundle under string keys, and pass both to the
 * inherited sendRequest. handleRequest later hands each request type to one ContactController
 * method, and handleResult copies the returned status onto the pending request. The synchronous
 * helpers read the contact store and the group-member store directly, usually falling back from
 * stored contacts to unknown-contact rows to group members. The avatar methods get a link from a
 * signed web call, download the image into a cache folder named by the link's md5, decode it, and
 * save the link so later loads can skip the web call.
 */
package app.request;

import app.api.SdkRegistry;
import app.calllog.db.ContactDataStore;
import app.calllog.db.GroupMemberDao;
import app.comparators.ContactNameComparator;
import app.download.fetch.FetchTarget;
import app.download.fetch.FileFetcher;
import app.file.upload.ServiceFactory;
import app.image.cache.ImageFetcher;
import app.model.kv.NameValuePair;
import app.model.kv.NamedValue;
import app.parcel.ContactResponseEnvelope;
import app.parcel.SignedRequest;
import app.util.ContactHelper;
import app.util.ErrorMapper;
import app.util.FileUtils;
import app.util.InputValidator;
import app.util.PhoneNumberFormatter;
import app.util.StorageUtils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.entities.AccountPurchasedHistory;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.CountryEGiftObject;
import com.valretia.zippie.entities.MessageGroupObject;
import com.valretia.zippie.entities.MessageMemberObject;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.enums.ContactType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.controllers.ContactController;
import com.valretia.zippie.sdk.core.network.FetchRequestBuilder;
import com.valretia.zippie.sdk.webservices.IWebService;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;

import io.miltec.vodi.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.mime.TypedString;

/**
 * Only handleRequest and handleResult are overridden here; sendRequest is not defined in this
 * class and comes from RequestDispatcher or its parents. Every request built below uses
 * CONTENT_CONTACT, and the bundle keys each builder writes must match what the ContactController
 * handler for that request type reads.
 */
public class ContactManager extends RequestDispatcher {

    /**
     * Each case gets the controller singleton for the application instance and calls one method,
     * usually passing both the request and its bundle. A null request returns at once, and any
     * request type without a case falls to default and does nothing.
     */
    @Override
    public void handleRequest(AppRequest request, final Bundle args) {
        if (request == null)
            return;

        switch (request.requestType) {
            // The native-compare case and the phonebook-check case both pass only true, so the
            // request object and its bundle are not forwarded to the controller.
            case REQ_CONTACTS_COMPARE_CONTACT_NATIVE:
                ContactController.getInstance(ZippieApplication.instance).handleContactChangeFromNativeChange(true);
                break;

            case REQ_DELETE_CONTACT_IN_APP:
                ContactController.getInstance(ZippieApplication.instance).handleRefreshContact(request, args);
                break;

            case REQ_CONTACTS_DETAIL:
                ContactController.getInstance(ZippieApplication.instance).handleGetContactsDetail(request, args);
                break;

            case REQ_CONTACTS:
                ContactController.getInstance(ZippieApplication.instance).handleGetContactsByMode(request, args);
                break;

            case REQ_CONTACTS_BY_COUNTRY:
                ContactController.getInstance(ZippieApplication.instance).handleGetContactsByCountry(request, args);
                break;
            case REQ_CONTACTS_BIRTHDAY:
                ContactController.getInstance(ZippieApplication.instance).handleGetUpcomingContacts(request, args);
                break;
            case REQ_IS_BLOCK_CONTACT_IN_APP:
                ContactController.getInstance(ZippieApplication.instance).handleIsContactBlocked(request, args);
                break;
            case REQ_CONTACTS_UNKNOWN_CONTACT_BY_RCSID:
                ContactController.getInstance(ZippieApplication.instance).handleUpdateContactAccount(request, args);
                break;
            // Both sync types go to syncContacts, which gets the request but not the bundle, so
            // any arguments put in the bundle are not forwarded.
            case REQ_CONTACT_SYNC_FROM_UI:
            case REQ_CONTACT_SYNC:
                ContactController.getInstance(ZippieApplication.instance).syncContacts(request);
                break;
            // syncContactUpgrade sends this type, and it becomes a reset of the controller's sync
            // state, with no arguments.
            case REQ_CONTACT_SYNC_UPGRADE:
                ContactController.getInstance(ZippieApplication.instance).resetContactSync();
                break;
            case REQ_CONTACT_SYNC_LAST_TIME:
                ContactController.getInstance(ZippieApplication.instance).handleSyncContactLastTime(request, args);
                break;
            case REQ_CONTACT_SYNC_VODI_TO_NATIVE:
                ContactController.getInstance(ZippieApplication.instance).syncVodiToNative();
                break;
            case REQ_CONTACTS_INSERT_UNKNOWN_CONTACT_BY_GROUPID:
                ContactController.getInstance(ZippieApplication.instance).handleSyncGroupMembers(request, args);
                break;
            // updateUnknownContacts sends this request type, and it is handled by
            // handleDeleteAccounts.
            case REQ_CONTACTS_UPDATE_UNKNOWN_CONTACT_BY_RCSID:
                ContactController.getInstance(ZippieApplication.instance).handleDeleteAccounts(request, args);
                break;
            case REQ_CONTACT_GET_RATES:
                ContactController.getInstance(ZippieApplication.instance).handleGetContactRates(request, args);
                break;
            case REQ_CONTACT_EGIFTS:
                ContactController.getInstance(ZippieApplication.instance).handleGetPremiumContacts(request, args);
                break;
            // This case and REQ_GET_ACCOUNT_BY_RCSUSER_ID both go to handleGetChatMembers.
            case REQ_CONTACT_MEMBERS_BY_PARTNER_ID:
                ContactController.getInstance(ZippieApplication.instance).handleGetChatMembers(request, args);
                break;
            case REQ_BLOCK_CONTACT_IN_APP:
                ContactController.getInstance(ZippieApplication.instance).handleBlockContacts(request, args);
                break;
            case REQ_BLOCK_RCSUSERID_IN_APP:
                ContactController.getInstance(ZippieApplication.instance).handleBlockContactsByRcsIds(request, args);
                break;
            case REQ_UNBLOCK_CONTACT_IN_APP:
                ContactController.getInstance(ZippieApplication.instance).handleUnblockContacts(request, args);
                break;
            case REQ_UNBLOCK_RCSUSERID_IN_APP:
                ContactController.getInstance(ZippieApplication.instance).handleUnblockContactsByRcsIds(request, args);
                break;
            case REQ_GET_BLOCK_LIST_SERVER:
                ContactController.getInstance(ZippieApplication.instance).handleGetBlockContacts(request, args);
                break;
            // This case and REQ_CONTACT_MEMBERS_BY_PARTNER_ID share a handler, so
            // requestMembersByPartnerId's keys key_rcs_user_id and CONTENT are the ones that
            // handler receives.
            case REQ_GET_ACCOUNT_BY_RCSUSER_ID:
                ContactController.getInstance(ZippieApplication.instance).handleGetChatMembers(request, args);
                break;
            case REQ_CONTACT_UPDATE_DID:
                ContactController.getInstance(ZippieApplication.instance).handleUpdateDidContactName(request, args);
                break;
            // addContactReferralParent sends this type, and it is handled by
            // handleCheckContactSync.
            case REQ_CONTACT_ADD_REFERRAL_PARENT:
                ContactController.getInstance(ZippieApplication.instance).handleCheckContactSync(request, args);
                break;
            case REQ_CONTACTS_CHECK_PHONEBOOK:
                ContactController.getInstance(ZippieApplication.instance).compareContactsVodiAndNative(true);
                break;

            default:
                break;
        }
    }

    /**
     * Sends a request with an empty bundle and returns nothing, so the caller gets no request
     * object to follow.
     */
    public void addContactReferralParent() {
        ZippiLog.w("ContactManager::addContactReferralParent");

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_CONTACT,
                AppRequest.REQUEST_TYPE_CODE.REQ_CONTACT_ADD_REFERRAL_PARENT);
        sendRequest(request, new Bundle(), true);
    }

    /**
     * The phone strings go into the bundle unchanged under GET_CONTACT_PHONES, for
     * handleGetContactRates. The same request object that was sent is returned to the caller.
     */
    public AppRequest getRatesFromPhones(ArrayList<String> phones) {
        ZippiLog.w("ContactManager::getRatesFromPhones");

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_CONTACT,
                AppRequest.REQUEST_TYPE_CODE.REQ_CONTACT_GET_RATES);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("GET_CONTACT_PHONES", phones);
        sendRequest(request, bundle, true);

        return request;
    }

    /**
     * The group id is passed as the contact id argument of getDetailsWithPhoneByContactId, so the
     * store resolves it in that id space.
     */
    public List<ContactInfoDetail> getContactInfoDetailsByGroupId(int groupId) {
        return ContactDataStore.getInstance().getDetailsWithPhoneByContactId(groupId);
    }

    /**
     * Request all contacts detail (phone type)
     */
    public AppRequest getContactInfoDetails() {
        ZippiLog.w("ContactManager::getContactInfoDetails");

        // This request carries no filter: handleGetContactsDetail receives an empty bundle.
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_CONTACT,
                AppRequest.REQUEST_TYPE_CODE.REQ_CONTACTS_DETAIL);
        sendRequest(request, new Bundle(), true);

        return request;
    }

    /**
     * Sends a request with an empty bundle; handleRequest maps REQ_CONTACT_EGIFTS to
     * handleGetPremiumContacts.
     */
    public AppRequest requestContactEgifts() {
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_CONTACT,
                AppRequest.REQUEST_TYPE_CODE.REQ_CONTACT_EGIFTS);
        sendRequest(request, new Bundle(), true);

        return request;
    }

    /**
     * A direct store read with no request; it returns the contacts whose type is
     * ContactType.ZIPPIE.
     */
    public List<ContactObject> getZippieContacts() {
        return ContactDataStore.getInstance().getContactsByType(ContactType.ZIPPIE);
    }

    /**
     * Sends a request with an empty bundle; handleRequest turns it into the controller's
     * syncVodiToNative call.
     */
    public void syncVodiToNative() {

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_CONTACT,
                AppRequest.REQUEST_TYPE_CODE.REQ_CONTACT_SYNC_VODI_TO_NATIVE);
        sendRequest(request, new Bundle(), true);
    }

    /**
     * The result is built from up to three sources. The code expects the store to return an object
     * even when no row matches, and an id of 0 or less marks that case. Such a contact gets the
     * app-contact flag false and one phone, taken first from the unknown-contact table and
     * otherwise from the group member record. Either phone gets a leading '+' when it contains
     * none, so "12345" becomes "+12345".
     */
    public ContactObject getContactInfo(String rcsUserId) {
        if (rcsUserId != null) {
            // Every later lookup in this method uses the value returned by
            // ContactHelper.getLocalPart, not the caller's string.
            rcsUserId = ContactHelper.getLocalPart(rcsUserId);
        }
        ContactObject contactObject = ContactDataStore.getInstance().getContactByRcsUserId(rcsUserId);
        if (contactObject.getId() <= 0) {
            contactObject.setZippieContact(false);

            String phoneUnknown = ContactDataStore.getInstance().getUnknownPhoneByRcsUserId(rcsUserId);
            ArrayList<String> listPhone = new ArrayList();
            if (!TextUtils.isEmpty(phoneUnknown)) {
                if (phoneUnknown.contains("+")) {
                    listPhone.add(phoneUnknown);
                } else {
                    listPhone.add("+" + phoneUnknown);
                }
                contactObject.setListPhone(listPhone);
            } else {
                // The code calls getPhoneNumber on the member without a null check, so it relies
                // on getMember returning an object even for an unknown member.
                MessageMemberObject member = GroupMemberDao.getInstance().
                        getMember(ContactHelper.getLocalPart(rcsUserId));

                String phoneMember = member.getPhoneNumber();
                if (!TextUtils.isEmpty(phoneMember)) {
                    if (phoneMember.contains("+")) {
                        listPhone.add(phoneMember);
                    } else {
                        listPhone.add("+" + phoneMember);
                    }

                    contactObject.setListPhone(listPhone);
                }
            }

            // saveContact backs up a raw phone for the id under table tbUnknownContact, column
            // rawPhone. When one is found it becomes the input phone, and the display name is
            // blanked before ContactHelper.getDisplayName computes a new one from the updated
            // object.
            String rawphone = ContactDataStore.getInstance().getBackupRawPhone(rcsUserId);
            if (!TextUtils.isEmpty(rawphone)) {
                contactObject.setInputPhone(rawphone);
                contactObject.setDisplayName("");
                contactObject.setDisplayName(ContactHelper.getDisplayName(contactObject));
            }

        } else {
            contactObject.setZippieContact(true);
        }

        // When the stored object has no RCS user id, the looked-up id (its local part) is written
        // into it, so the returned contact carries the id that was searched.
        if (contactObject != null) {
            if (TextUtils.isEmpty(contactObject.getRcsUserid())) {
                contactObject.setRcsUserid(rcsUserId);
            }
        }
        return contactObject;
    }

    /**
     * Sends a request with an empty bundle; handleRequest turns it into the controller's
     * resetContactSync.
     */
    public void syncContactUpgrade() {
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_CONTACT,
                AppRequest.REQUEST_TYPE_CODE.REQ_CONTACT_SYNC_UPGRADE);
        sendRequest(request, new Bundle(), true);
    }

    /**
     * Unlike getContactInfo, this passes the id to the store as given, with no local-part
     * reduction and no fallback when no row matches.
     */
    public ContactObject getContactByRcsUserId(String rcsUserId) {
        return ContactDataStore.getInstance().getContactByRcsUserId(rcsUserId);
    }

    public List<MessageMemberObject> getMessageMembers(String rcsUserId) {
        return GroupMemberDao.getInstance().getGroupMembers(rcsUserId);
    }

    /**
     * Maps each group contact by its own RCS user id. If two contacts share an id, the later one
     * overwrites the earlier. A null or empty id, or a group with no contacts, gives an empty map,
     * never null.
     */
    public HashMap<String, ContactObject> getContactMap(String rcsUserId) {
        HashMap<String, ContactObject> contactObjectMap = new HashMap<>();
        if (rcsUserId != null) {
            rcsUserId = ContactHelper.getLocalPart(rcsUserId);
        }
        if (!TextUtils.isEmpty(rcsUserId)) {
            ArrayList<ContactObject> listContact = GroupMemberDao.getInstance().getContactsInGroup(rcsUserId);
            if (listContact != null && !listContact.isEmpty()) {
                for (ContactObject contact : listContact) {
                    contactObjectMap.put(contact.getRcsUserid(), contact);
                }
            }
        }
        return contactObjectMap;
    }

    /**
     * Tries three sources in order and stops at the first non-empty phone: the stored contact's
     * first phone, the group member's phone, then the unknown-contact phone. No '+' is added here,
     * and the last source's value is returned even when it is empty or null.
     */
    public String getMemberPhone(String rcsUserId) {
        String phone = ContactDataStore.getInstance().getFirstPhoneByRcsUserId(rcsUserId);
        if (TextUtils.isEmpty(phone)) {
            // The member returned by getMember is used without a null check.
            MessageMemberObject msgMember = GroupMemberDao.getInstance().getMember(rcsUserId);
            phone = msgMember.getPhoneNumber();

            if (TextUtils.isEmpty(phone)) {
                phone = ContactDataStore.getInstance().getUnknownPhoneByRcsUserId(rcsUserId);
            }
        }

        return phone;
    }

    /**
     * Returns the first detail row for the number that has an RCS user id, or null when parsing
     * fails or no row has one. The store query uses the country code joined to the national number
     * with no '+'. For example, country code 1 and national number 5550100 are queried as
     * "15550100".
     */
    public ContactInfoDetail getContactDetailByPhone(String destPhonenumber) {
        if (TextUtils.isEmpty(destPhonenumber)) destPhonenumber = "";

        // Check if the destination phone daya is a valid phone number (its "+" says that a calling code leads it)
        destPhonenumber = (destPhonenumber.trim().startsWith("+") ? "+" : "") + PhoneNumberFormatter.getInstance()
                .normalize(destPhonenumber);
        PhoneObject phone = PhoneNumberFormatter.getInstance()
                .parse(destPhonenumber, PhoneNumberFormatter.getInstance().getDefaultRegion());

        ContactInfoDetail contactInfoDetail = null;
        if (phone != null) {
            List<ContactInfoDetail> listContactByNumber = ContactDataStore.getInstance()
                    .getDetailsByPhone(phone.getCountryCode() + phone.getNationalNumber());
            // The loop stops at the first row with a non-empty RCS user id. Rows without one are
            // skipped, even when they come first.
            for (ContactInfoDetail contactInfo : listContactByNumber) {
                if (!TextUtils.isEmpty(contactInfo.getRCSUserId())) {
                    contactInfoDetail = contactInfo;
                    break;
                }
            }
        }

        return contactInfoDetail;
    }

    /**
     * Passes the id unchanged to GroupMemberDao.getMemberIdByPhone and returns that value, with no
     * local-part reduction.
     */
    public String getMemberProfileName(String rcsUserId) {
        return GroupMemberDao.getInstance().getMemberIdByPhone(rcsUserId);
    }

    /**
     * Returns the RCS user id that the unknown-contact table holds for the given phone, or
     * whatever the store returns when there is none.
     */
    public String getContactDisplayName(String phoneUknown) {
        return ContactDataStore.getInstance().getRcsUserIdByUnknownPhone(phoneUknown);
    }

    /**
     * A null or empty id returns null. The signed-in user's own id returns the saved free domain
     * without any store query. Any other id tries the contact store's identifier, then the
     * unknown-contact identifier, then GroupMemberDao.getMemberDisplayName, and keeps the first
     * non-empty value; if all three are empty, the last lookup's value is returned.
     */
    public String getVmServerDomain(String rcsUserId) {
        if (!TextUtils.isEmpty(rcsUserId)) {
            if (rcsUserId.equals(SaveData.getInstance().getRCSUserId())) {
                return SaveData.getInstance().getVMServerFreeDomain();
            }

            String vmServer = ContactDataStore.getInstance().getIdentifierByRcsUserId(rcsUserId);
            if (TextUtils.isEmpty(vmServer)) {
                vmServer = ContactDataStore.getInstance().getUnknownIdentifierByRcsUserId(rcsUserId);
                if (TextUtils.isEmpty(vmServer)) {
                    vmServer = GroupMemberDao.getInstance().getMemberDisplayName(rcsUserId);
                }
            }

            return vmServer;
        } else {
            return null;
        }
    }

    /**
     * This follows the same pattern as getVmServerDomain. The own id returns the saved call-URL
     * domain. Other ids fall back through getPhoneByRcsUserId, getUnknownNameByRcsUserId and
     * getMemberNickname, and the first non-empty value wins.
     */
    public String getCallUrlDomain(String rcsUserId) {
        if (!TextUtils.isEmpty(rcsUserId)) {

            if (rcsUserId.equals(SaveData.getInstance().getRCSUserId())) {
                return SaveData.getInstance().getCallUrlDomain();
            }

            String callUrlDomain = ContactDataStore.getInstance().getPhoneByRcsUserId(rcsUserId);

            if (TextUtils.isEmpty(callUrlDomain)) {
                callUrlDomain = ContactDataStore.getInstance().getUnknownNameByRcsUserId(rcsUserId);

                if (TextUtils.isEmpty(callUrlDomain)) {
                    callUrlDomain = GroupMemberDao.getInstance().getMemberNickname(rcsUserId);
                }
            }

            return callUrlDomain;
        } else {
            return null;
        }

    }

    /**
     * The value is cut at the first underscore before any lookup, so "abc_device" is looked up as
     * "abc". An empty value, a value with no underscore, or one whose underscore is the first
     * character returns null. The cut id then goes through the same own-id check and three-source
     * fallback as getXmppServer.
     */
    public String getXmppServerFromUserId(String rcsUser) {
        if (!TextUtils.isEmpty(rcsUser)) {
            if (rcsUser.indexOf("_") > 0) {
                String rcsUserId = rcsUser.substring(0, rcsUser.indexOf("_"));
                if (rcsUserId.equals(SaveData.getInstance().getRCSUserId())) {
                    return SaveData.getInstance().getXmppServer();
                }

                String server = ContactDataStore.getInstance().getDetailValueByRcsUserId(rcsUserId);
                if (TextUtils.isEmpty(server)) {
                    server = ContactDataStore.getInstance().getUnknownValueByRcsUserId(rcsUserId);

                    if (TextUtils.isEmpty(server)) {
                        server = GroupMemberDao.getInstance().getMemberPhoneNumber(rcsUserId);
                    }
                }

                return server;
            }
        }
        return null;
    }

    /**
     * The id must not be null, because equals is called on it before any other check. The own id
     * returns the saved XMPP server. Other ids try the contact detail value, then the
     * unknown-contact value, then the member's phone-number column, and keep the first non-empty
     * value.
     */
    public String getXmppServer(String rcsUserId) {

        if (rcsUserId.equals(SaveData.getInstance().getRCSUserId())) {
            return SaveData.getInstance().getXmppServer();
        }
        String server = ContactDataStore.getInstance().getDetailValueByRcsUserId(rcsUserId);
        if (TextUtils.isEmpty(server)) {
            server = ContactDataStore.getInstance().getUnknownValueByRcsUserId(rcsUserId);

            if (TextUtils.isEmpty(server)) {
                server = GroupMemberDao.getInstance().getMemberPhoneNumber(rcsUserId);
            }
        }

        return server;
    }

    /**
     * The group id goes into the bundle under key_group_id for handleSyncGroupMembers. This is the
     * only sendRequest call in this class that passes false as its third argument.
     */
    public void insertUnknownContactByGroupId(String groupId){
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_CONTACT,
                AppRequest.REQUEST_TYPE_CODE.REQ_CONTACTS_INSERT_UNKNOWN_CONTACT_BY_GROUPID);
        Bundle bundle = new Bundle();
        bundle.putString("key_group_id", groupId);
        sendRequest(request, bundle, false);
    }

    /**
     * Reads list_egift_country.dat again on every call and accepts its contents only if they are a
     * List. It then compares the code case-insensitively with each entry's getEGiftCountryCodeA3,
     * so "usa" matches "USA". An empty code, a missing file or a non-list object returns false.
     */
    public boolean isEgiftCountry(String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            return false;
        }

        // Get egift country
        Object listEgiftCountry = FileUtils.readObject(ZippieApplication.instance,
                "list_egift_country.dat");

        if (listEgiftCountry != null && listEgiftCountry instanceof List) {
            // The cast is unchecked, so the element type is only trusted when the loop below reads
            // each entry.
            List<CountryEGiftObject> listEgiftCountries = (List<CountryEGiftObject>) listEgiftCountry;
            if (listEgiftCountries.size() > 0) {
                for (CountryEGiftObject country : listEgiftCountries) {
                    if (countryCode.equalsIgnoreCase(country.getEGiftCountryCodeA3())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * upcoming birth day
     *
     * @param listContact
     */
    public AppRequest getUpcomingContacts(ArrayList<AccountObject> listContact) {
        ZippiLog.w("ContactManager::getUpComingContacts");
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_CONTACT,
                AppRequest.REQUEST_TYPE_CODE.REQ_CONTACTS_BIRTHDAY);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("UPCOMING_DAY", listContact);
        sendRequest(request, bundle, true);

        return request;
    }

    /**
     * The mode string goes into the bundle under GET_CONTACTS_MODE, and handleGetContactsByMode
     * reads it.
     */
    public AppRequest getContactList(String mode) {
        ZippiLog.w("ContactManager::getContactList");
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_CONTACT,
                AppRequest.REQUEST_TYPE_CODE.REQ_CONTACTS);
        Bundle bundle = new Bundle();
        bundle.putString("GET_CONTACTS_MODE", mode);
        sendRequest(request, bundle, true);

        return request;
    }

    /**
     * Request update unknown contact information
     */
    public void updateUnknownContacts() {
        ZippiLog.w("ContactManager::updateUnknownContactInfo");
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_CONTACT,
                AppRequest.REQUEST_TYPE_CODE.REQ_CONTACTS_UPDATE_UNKNOWN_CONTACT_BY_RCSID);
        Bundle bundle = new Bundle();
        sendRequest(request, bundle, true);
    }

    /**
     * Passes the number to the store unchanged, with no normalizing or parsing first.
     */
    public List<ContactInfoDetail> getContactInfoDetailsByNumber(String number) {
        return ContactDataStore.getInstance().getDetailsByPhoneOrRaw(number);
    }

    /**
     * Starts from a new, empty ContactObject, so callers get that object back when nothing
     * matches. When the input passes the digit check, it is parsed, and the first detail row for
     * country code plus national number gives the contact. Otherwise the premium contacts are
     * scanned for a phone equal to the raw input.
     */
    public ContactObject findContactByPhone(String phone) {
        ContactObject contact = new ContactObject();

        // Check if the destination phone daya is a valid phone number
        String normalizedPhone = PhoneNumberFormatter.getInstance().normalize(
                !TextUtils.isEmpty(phone) ? phone : "");

        // If the destination is a phone number
        if (InputValidator.validateDigits(PhoneNumberFormatter.getInstance().normalize(normalizedPhone), true) == 0) {

            PhoneObject phoneobj = PhoneNumberFormatter.getInstance()
                    .parse(phone, PhoneNumberFormatter.getInstance().getDefaultRegion());

            if (phoneobj != null) {
                List<ContactInfoDetail> listContactByNumber = ContactDataStore.getInstance()
                        .getDetailsByPhone(phoneobj.getCountryCode() + phoneobj.getNationalNumber());

                if (listContactByNumber != null && listContactByNumber.size() > 0) {

                    // check if the contact exist
                    ContactInfoDetail contactInfo = listContactByNumber.get(0);
                    // Only the first detail row is used. The contact gets the app-contact flag
                    // when that row's RCS user id is non-null, even if it is empty.
                    contact = ContactDataStore.getInstance().getContactById(contactInfo.getLocalAppContactId());
                    if (contactInfo.getRCSUserId() != null) {
                        contact.setZippieContact(true);
                    }
                }
            }
        } else {
            // The match is exact string equality with the unnormalized input, and the loop does
            // not break, so if several premium contacts hold the number, the last one wins.
            List<ContactObject> contacts = ContactDataStore.getInstance().
                    getContactsByType(ContactType.PREMIUM);

            if (contacts != null) {
                for (ContactObject contactPremium : contacts) {
                    if (contactPremium.getListPhone() != null && contactPremium.getListPhone().size() > 0) {
                        for (String number : contactPremium.getListPhone()) {
                            if (number.equals(phone)) {
                                contact = contactPremium;
                            }
                        }
                    }
                }
            }
        }

        return contact;
    }

    /**
     * Get Contact InfoDetail by RawPhone or RCSUserId
     *
     * @param code RawPhone, or a chat user id (its local part is looked up)
     */
    public List<ContactInfoDetail> getContactInfoDetailsByRcsId(String code) {
        // Tries the code as a raw phone first. Only when that gives an empty list is the code
        // reduced by getLocalPart and tried as an RCS user id. The code relies on the raw-phone
        // lookup returning a list, not null.
        List<ContactInfoDetail> details = ContactDataStore.getInstance().getDetailsByRawPhone(code);
        return details.isEmpty() ? ContactDataStore.getInstance().getDetailsByRcsUserId(ContactHelper.getLocalPart(code)) : details;
    }

    /**
     * The contact id goes into the bundle as an int under CONTACT_ID. requestDeleteContact puts a
     * String under the same key, so each handler must read the type its own request sends.
     */
    public AppRequest requestBlockStatusInApp(int contactId) {
        ZippiLog.w("ContactManager::deleteContactVodiInApp");
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_CONTACT,
                AppRequest.REQUEST_TYPE_CODE.REQ_IS_BLOCK_CONTACT_IN_APP);
        Bundle bundle = new Bundle();
        bundle.putInt("CONTACT_ID", contactId);
        sendRequest(request, bundle, true);
        return request;
    }

    /**
     * Unlike findContactByPhone, there is no premium fallback: input that fails the digit check
     * returns the new, empty ContactObject. A parsed number is joined as country code plus
     * national number and normalized again before getContactByPhone. For example, code 44 and
     * national number 2071234567 become "442071234567".
     */
    public ContactObject getContactByPhoneNumber(String destNumber) {
        ContactObject contact = new ContactObject();

        // Check if the destination phone daya is a valid phone number
        String normalizedNumber = PhoneNumberFormatter.getInstance().normalize(
                !TextUtils.isEmpty(destNumber) ? destNumber : "");
        // If the destination is a phone number
        int digit = InputValidator.validateDigits(PhoneNumberFormatter.getInstance().normalize(normalizedNumber), true);
        if (digit == 0) {
            PhoneObject phone = PhoneNumberFormatter.getInstance()
                    .parse(destNumber, PhoneNumberFormatter.getInstance().getDefaultRegion());

            if (phone != null) {
                destNumber = phone.getCountryCode() + phone.getNationalNumber();

                contact = ContactDataStore.getInstance().getContactByPhone(
                        PhoneNumberFormatter.getInstance().normalize(destNumber));

            }
        }

        return contact;
    }

    /**
     * An empty id returns a new, empty contact at once. For other ids with no stored row, a phone
     * is attached from the group member first and from the unknown-contact table second, which is
     * the reverse of getContactInfo's order. Every non-empty id gets the app-contact flag true,
     * whether or not a stored contact exists, and no RCS user id is filled in.
     */
    public ContactObject getOrCreateContact(String rcsUserId) {
        ContactObject contact;

        if (TextUtils.isEmpty(rcsUserId)) {
            return new ContactObject();
        }

        contact = ContactDataStore.getInstance().getContactByRcsUserId(rcsUserId);
        ArrayList<String> listPhone = new ArrayList<>();
        if (contact.getId() <= 0) {
            MessageMemberObject memberObject = GroupMemberDao.getInstance()
                    .getMember(ContactHelper.getLocalPart(rcsUserId));

            String phone = memberObject.getPhoneNumber();
            if (!TextUtils.isEmpty(phone)) {
                if (phone.contains("+")) {
                    listPhone.add(phone);
                } else {
                    listPhone.add("+" + phone);
                }
                contact.setListPhone(listPhone);
            } else {
                String unknownPhone = ContactDataStore.getInstance().getUnknownPhoneByRcsUserId(rcsUserId);
                // This source is checked for null only, not for emptiness, and a missing '+' is
                // added with startsWith rather than contains.
                if (unknownPhone != null) {
                    if (!unknownPhone.startsWith("+")) {
                        unknownPhone = "+" + unknownPhone;
                    }
                    listPhone = new ArrayList<>();
                    listPhone.add(unknownPhone);
                    contact.setListPhone(listPhone);
                }
            }
        }

        contact.setZippieContact(true);

        return contact;
    }

    /**
     * Resolves in two store steps: the contact id gives its raw contact ids, and those ids give
     * the phone numbers. The result is whatever the second query returns.
     */
    public ArrayList<String> getPhoneNumbersByContactIds(int contactId) {
        ArrayList<Integer> rawContactIds = ContactDataStore.getInstance().getRawContactIds(contactId);
        return ContactDataStore.getInstance().getPhonesByRawContactIds(rawContactIds);
    }

    /**
     * Asks the store for the details of this id filtered by the literal type string "RawPhone".
     */
    public List<ContactInfoDetail> getRawPhoneDetails(int phoneId) {
        return ContactDataStore.getInstance().getDetailsByContactId(phoneId, "RawPhone");
    }

    /**
     * Get Contact InfoDetail by Phone
     */

    public List<ContactInfoDetail> getContactInfoDetailsByPhone(String phone) {
        return ContactDataStore.getInstance().getDetailsByPhone(phone);
    }

    /**
     * Get Contact InfoDetail by RCSUserId
     */

    public List<ContactInfoDetail> getContactInfoDetailsByCode(String code) {
        return ContactDataStore.getInstance().getDetailsByRcsUserId(code);
    }

    /**
     * request Unblock Contacts In App
     */
    public AppRequest requestUnblockContacts(ArrayList<Integer> contactIdList) {
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_CONTACT,
                AppRequest.REQUEST_TYPE_CODE.REQ_UNBLOCK_CONTACT_IN_APP);
        Bundle bundle = new Bundle();
        // Uses the same CONTACT_ID_LIST key as requestBlockContacts; only the request type tells
        // block apart from unblock.
        bundle.putIntegerArrayList("CONTACT_ID_LIST", contactIdList);

        sendRequest(request, bundle, true);
        return request;
    }

    /**
     * isBlock
     */
    public boolean isBlockedContact(int contactId) {
        // An id of 0 or less returns false without a query. Otherwise the result is whether the
        // store holds an RCS user for the contact.
        if (contactId > 0) {
            return ContactDataStore.getInstance().hasRcsUserForContactId(contactId);
        }

        return false;
    }

    /**
     * Builds one ContactObject for each member of the group, resolved through the settings
     * object's getContactInfo with the member id's local part. Members for which that returns null
     * are skipped. The list is sorted with ContactNameComparator. A null or empty group id gives
     * an empty list.
     */
    public List<ContactObject> getContactsForMessageGroup(String rcsUserId, boolean isInsertNameLocal) {

        if (rcsUserId != null) {
            rcsUserId = ContactHelper.getLocalPart(rcsUserId);
        }

        List<ContactObject> listContact = new ArrayList<>();
        if (!TextUtils.isEmpty(rcsUserId)) {

            List<MessageMemberObject> listMember = GroupMemberDao.getInstance().getGroupMembers(rcsUserId);
            for (int j = 0; j < listMember.size(); j++) {
                ContactObject contact = SdkRegistry.getInstance().getSettings().
                        getContactInfo(ContactHelper.getLocalPart(listMember.get(j).getMemberId()));

                if (contact != null) {

                    // Only when the flag is set and the contact has no stored row (id 0 or less)
                    // does the member's non-empty profile name replace the display name.
                    if (isInsertNameLocal && contact.getId() <= 0 && (!TextUtils.isEmpty(listMember.get(j).getProfileName()))) {
                        contact.setDisplayName(listMember.get(j).getProfileName());
                    }
                    // This list replaces any phones the resolved contact already had. It holds at
                    // most one number and is empty when no source gives one.
                    ArrayList<String> listPhone = new ArrayList<>();
                    String phone = listMember.get(j).getPhoneNumber();
                    if (!TextUtils.isEmpty(phone)) {
                        if (!phone.startsWith("+")) {
                            phone = "+" + phone;
                        }
                        listPhone.add(phone);
                    } else {
                        // When the member row has no phone, getMemberPhone searches the stores. A
                        // phone it finds is written back to the member row before the '+' is
                        // added, so later calls read it directly.
                        phone = getMemberPhone(listMember.get(j).getMemberId());
                        if (!TextUtils.isEmpty(phone)) {
                            GroupMemberDao.getInstance().updateMemberPhone(listMember.get(j).getMemberId(), phone);
                            if (!phone.startsWith("+")) {
                                phone = "+" + phone;
                            }
                            listPhone.add(phone);
                        }
                    }

                    contact.setListPhone(listPhone);
                    listContact.add(contact);
                }
            }

        }

        Collections.sort(listContact, new ContactNameComparator());
        return listContact;
    }

    /**
     * Sends a request with an empty bundle; handleRequest routes this type to
     * handleGetBlockContacts.
     */
    public AppRequest requestBlockList() {
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_CONTACT,
                AppRequest.REQUEST_TYPE_CODE.REQ_GET_BLOCK_LIST_SERVER);

        sendRequest(request, new Bundle(), true);
        return request;
    }

    /**
     * The ids go into the bundle under KEY_RCS_USER_ID_LIST, the same key requestBlockRcsUserIds
     * uses; only the request type tells unblock apart from block.
     */
    public AppRequest requestUnblockRcsUserIds(ArrayList<String> rcsUserIdList) {
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_CONTACT,
                AppRequest.REQUEST_TYPE_CODE.REQ_UNBLOCK_RCSUSERID_IN_APP);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("KEY_RCS_USER_ID_LIST", rcsUserIdList);

        sendRequest(request, bundle, true);
        return request;
    }

    /**
     * Returns true at the first country code of the contact that isEgiftCountry accepts. Each
     * non-empty code re-reads the country file inside that call until one matches. A null or empty
     * code list returns false.
     */
    public boolean hasEgiftCountry(int contactId) {
        List<String> listCountry = ContactDataStore.getInstance().getCountryCodesByContactId(contactId);

        if (listCountry != null && !listCountry.isEmpty()) {
            for (String countryCode : listCountry) {
                if (!TextUtils.isEmpty(countryCode)) {
                    if (!TextUtils.isEmpty(countryCode)) {
                        if (isEgiftCountry(countryCode)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns a new list holding only the histories that have a non-empty destination phone, in
     * their original order. Each kept history object is itself given the store's contact for its
     * normalized phone.
     */
    public ArrayList<AccountPurchasedHistory> attachContactsToHistory(List<AccountPurchasedHistory> purchasedHistories) {
        ArrayList<AccountPurchasedHistory> purchasedHistoriesTemp = new ArrayList<>();
        for (AccountPurchasedHistory purchasedHistory : purchasedHistories) {
            if (!TextUtils.isEmpty(purchasedHistory.getDestPhone())) {
                ContactObject contact = ContactDataStore.getInstance().getContactByPhone(
                        PhoneNumberFormatter.getInstance().normalize(purchasedHistory.getDestPhone()));

                purchasedHistory.setContactObject(contact);
                purchasedHistoriesTemp.add(purchasedHistory);
            }
        }
        return purchasedHistoriesTemp;
    }

    /**
     * Does nothing and returns null unless the store says the contact has an RCS user. It posts a
     * signed one-contact body of the contact's detail phones to getContactAvatar and takes the
     * first phone entry's link. It then downloads the image into the cache, decodes it, and
     * records the link in the first detail row. It blocks on both the web call and future.get, so
     * it belongs off the main thread.
     */
    public Bitmap downloadContactAvatar(int contactId, boolean isThumb) {
        Bitmap bitmap = null;
        ContactObject contact = new ContactObject();
        if (ContactDataStore.getInstance().hasRcsUserForContact(String.valueOf(contactId))) {
            String avatar = "";
            List<ContactInfoDetail> contactInfoDetailList =
                    ContactDataStore.getInstance().getDetailsByContactId(contactId);

            ArrayList<String> listPhone = new ArrayList<>();
            for (ContactInfoDetail detail : contactInfoDetailList) {
                if (detail.getPhoneNumber() != null) {
                    listPhone.add(detail.getPhoneNumber());
                }
            }
            contact.setId(contactId);
            contact.setListPhone(listPhone);
            List<ContactObject> contacts = new ArrayList<>();
            contacts.add(contact);

            // If building the JSON fails, the empty object made here is still sent as the body.
            JSONObject bodies = new JSONObject();
            try {
                bodies = buildContactsJson(contacts, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (isThumb) {
                try {
                    IWebService api = ServiceFactory.createBasicService(IWebService.class, true);
                    SignedRequest signedRequest = new SignedRequest();
                    List<NamedValue> listQuery = new ArrayList<>();
                    // The thumbnail size "128" is both put in the query list passed to
                    // signAndStore and given as the size argument of getContactAvatar.
                    listQuery.add(new NameValuePair("avatar_thumbnail_size", "128"));
                    signedRequest.signAndStore(listQuery, true);

                    TypedString data = new TypedString(bodies.toString());
                    ContactResponseEnvelope response = api.getContactAvatar(SaveData.getInstance().getAccountId(),
                            "128",
                            signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(),
                            signedRequest.getTimestamp(), data);

                    // A response code of 1 counts as success. Only the first contact entry and
                    // that entry's first phone are read; anything else leaves avatar as "".
                    if (response != null && response.getCode() == 1) {
                        if (response.getContactResponse() != null &&
                                response.getContactResponse().getContacts() != null &&
                                response.getContactResponse().getContacts().size() > 0) {
                            ContactResponseEnvelope.ContactEntry entry = response.getContactResponse().getContacts().get(0);

                            if (entry.getPhones() != null && entry.getPhones().size() > 0) {
                                avatar = entry.getPhones().get(0).getAvatarThumbnail();
                            }
                        }
                    }
                } catch (RetrofitError e) {
                    ErrorMapper.getInstance().toErrorResult(e);
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The old cached file for this link is deleted before the fetch, so the decode
                // below can only read what this fetch writes.
                if (!TextUtils.isEmpty(avatar) && avatar.length() > 0) {
                    File thumbCache = new File(ImageFetcher.getImageCacheDir(), "thumb");
                    // The cached file name is the md5 of the link plus ".png". The same string is
                    // the fetch tag, and loadContactAvatar checks this exact path.
                    String path = thumbCache.getPath() + "/" + Utils.md5(avatar) + ".png";
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                    if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                        FetchRequestBuilder builder = new FetchRequestBuilder();
                        FetchTarget request = builder.setSource(Uri.parse(avatar))
                                .setTag(Utils.md5(avatar) + ".png")
                                .setDestination(thumbCache)
                                .build();
                        Future<?> future = FileFetcher.getInstance().enqueue(request);
                        try {
                            // future.get waits for the download to finish. A failed or interrupted
                            // download is only printed, and the decode below still runs.
                            future.get();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    bitmap = ImageFetcher.decodeScaledBitmap(path, Constants.IMAGE_THUMB_WIDTH_MAX, Constants.IMAGE_THUMB_HEIGHT_MAX);
                }

                // The code needs the detail list to be non-empty here. With no link, the literal
                // string "null" is stored, and loadContactAvatar reads that as "no avatar" and
                // skips this method, while a real null makes it call this method again.
                ContactInfoDetail detailUpdate = contactInfoDetailList.get(0);
                detailUpdate.setAvatarThumbLink(!TextUtils.isEmpty(avatar) ? avatar : "null");
                ContactDataStore.getInstance().updateContactDetail(detailUpdate);
            } else {
                // The full-size branch signs an empty query list, passes null as the size, saves
                // the image under the avatars folder on external storage, and decodes it within
                // 800 by 800.
                try {
                    IWebService api = ServiceFactory.createBasicService(IWebService.class, true);
                    SignedRequest signedRequest = new SignedRequest();
                    signedRequest.signAndStore(new ArrayList<NamedValue>(), true);

                    TypedString data = new TypedString(bodies.toString());
                    ContactResponseEnvelope response = api.getContactAvatar(SaveData.getInstance().getAccountId(),
                            null,
                            signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(),
                            signedRequest.getTimestamp(), data);

                    if (response != null && response.getCode() == 1) {
                        if (response.getContactResponse() != null &&
                                response.getContactResponse().getContacts() != null &&
                                response.getContactResponse().getContacts().size() > 0) {
                            ContactResponseEnvelope.ContactEntry entry = response.getContactResponse().getContacts().get(0);

                            if (entry.getPhones() != null && entry.getPhones().size() > 0) {
                                avatar = entry.getPhones().get(0).getAvatar();
                            }
                        }
                    }
                } catch (RetrofitError e) {
                    ErrorMapper.getInstance().toErrorResult(e);
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!TextUtils.isEmpty(avatar) && avatar.length() > 0) {
                    if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                        try {
                            FetchRequestBuilder builder = new FetchRequestBuilder();
                            FetchTarget request = builder.setSource(Uri.parse(avatar))
                                    .setTag(Utils.md5(avatar) + ".png")
                                    .setDestination(new File(StorageUtils.getExternalStoragePath() + "/Vodi/.contact/avatars/"))
                                    .build();
                            Future<?> future = FileFetcher.getInstance().enqueue(request);

                            future.get();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    try {
                        // The path is built inside the try because getExternalStoragePath can
                        // throw IOException. loadContactAvatar guards the same call.
                        bitmap = ImageFetcher.decodeScaledBitmap(StorageUtils.getExternalStoragePath() +
                                "/Vodi/.contact/avatars/" + Utils.md5(avatar) + ".png", 800, 800);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                ContactInfoDetail detailUpdate = contactInfoDetailList.get(0);
                detailUpdate.setAvatarLink(!TextUtils.isEmpty(avatar) ? avatar : "null");
                ContactDataStore.getInstance().updateContactDetail(detailUpdate);
            }
        }
        return bitmap;
    }

    /**
     * Returns true only when the store has raw contacts and also native phones. The second query
     * is skipped when the first is false.
     */
    public boolean isContactSyncEnabled() {
        boolean isEnabled = ContactDataStore.getInstance().hasRawContacts();
        if (isEnabled) {
            isEnabled = ContactDataStore.getInstance().hasPhoneNatives();
        }
        return isEnabled;
    }

    /**
     * Sends a request with an empty bundle; handleRequest turns it into the controller's
     * native-change comparison with true.
     */
    public void requestCompareContactNative() {
        ZippiLog.w("ContactManager::compareContactNative");

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_CONTACT,
                AppRequest.REQUEST_TYPE_CODE.REQ_CONTACTS_COMPARE_CONTACT_NATIVE);
        sendRequest(request, new Bundle(), true);
    }

    /**
     * The method is synchronized on this manager, so results are handled one at a time per
     * instance. The pending request is removed from the registry first, so a second result with
     * the same id finds nothing and returns. Only the "status" value is copied onto the request; a
     * missing bundle or missing status leaves the request's status unchanged.
     */
    @Override
    public synchronized void handleResult(int requestId, Bundle bundle) {
        AppRequest req = SdkRegistry.getInstance().removePendingRequest(requestId);

        if (req == null) {
            return;
        }

        if (bundle == null) {
            return;
        }

        if (bundle.getSerializable("status") != null) {
            req.status = (AppRequest.REQUEST_STATUS) bundle.getSerializable("status");
        } else {
            return;
        }
    }

    /**
     * Passes the account id to the store as given and returns its list of matching details.
     */
    public List<ContactInfoDetail> findContactDetailsByAccountId(String accountId) {
        return ContactDataStore.getInstance().getDetailsByAccountId(accountId);
    }

    /**
     * The contact that holds a detail of this account, or an empty ContactObject (id 0) when none
     * does.
     */
    public ContactObject findContactByAccountId(String accountId) {
        List<ContactInfoDetail> details = findContactDetailsByAccountId(accountId);
        // When several details match the account, only the first one's local contact id is used.
        return getContactById(details.isEmpty() ? 0 : details.get(0).getLocalAppContactId());
    }

    public ContactObject getContactById(int contactId) {
        return ContactDataStore.getInstance().getContactById(contactId);
    }

    /**
     * A leading '+' is removed before storage, so "+123" is saved as "123", and readers such as
     * getContactInfo add it back. An insert adds an unknown-contact row when none exists for this
     * id and number, and otherwise updates that row. The first optional raw phone is backed up
     * under tbUnknownContact and rawPhone, keyed by the id, only after a successful insert (id
     * above 0).
     */
    public void saveContact(String rcsUserId, String phone, boolean isInsertAction, String name, String identifier,
                            String value, String... rawPhone) {
        String number;
        if (!TextUtils.isEmpty(phone)) {
            if (phone.startsWith("+")) {
                number = phone.substring(1);
            } else {
                number = phone;
            }
        } else {
            number = phone;
        }

        if (isInsertAction) {
            if (!ContactDataStore.getInstance().hasUnknownContact(rcsUserId, number)) {
                long id = ContactDataStore.getInstance().insertUnknownContact(rcsUserId, number, name,
                        identifier, value);
                if (rawPhone != null && rawPhone.length > 0) {
                    if (id > 0) {
                        ContactDataStore.getInstance().insertBackup("tbUnknownContact", "rawPhone", rawPhone[0], "" + rcsUserId);
                    }
                }
            } else {
                ContactDataStore.getInstance().updateUnknownContact(rcsUserId, number,
                        name, identifier, value);
            }
        } else {
            ContactObject contactObject = ContactDataStore.getInstance().getContactByRcsUserId(rcsUserId);

            // Without the insert flag, the unknown-contact table is changed only when no stored
            // contact has this id and no unknown phone is recorded for it yet. Otherwise nothing
            // is written.
            if (contactObject.getId() <= 0) {
                String phoneUnknown = ContactDataStore.getInstance().getUnknownPhoneByRcsUserId(rcsUserId);
                if (TextUtils.isEmpty(phoneUnknown)) {
                    if (!ContactDataStore.getInstance().hasUnknownContact(rcsUserId, number)) {
                        long id = ContactDataStore.getInstance().insertUnknownContact(rcsUserId, number, name,
                                identifier, value);
                        if (rawPhone != null && rawPhone.length > 0) {
                            if (id > 0) {
                                ContactDataStore.getInstance().insertBackup("tbUnknownContact", "rawPhone", rawPhone[0], "" + rcsUserId);
                            }
                        }
                    } else {
                        ContactDataStore.getInstance().updateUnknownContact(rcsUserId, number,
                                name, identifier, value);
                    }
                }
            }
        }
    }

    /**
     * @param isSuppressed if true, an empty group name is not replaced by the default text
     */
    public String getDisplayName(String messageGroupId, boolean isGroupMessage, Object... isSuppressed) {
        String displayName = "";

        boolean isSuppressedFlag = false;
        if (isSuppressed != null && isSuppressed.length > 0) {
            if (isSuppressed[0] instanceof Boolean) {
                isSuppressedFlag = (Boolean) isSuppressed[0];
            }
        }

        if (messageGroupId != null) {
            messageGroupId = ContactHelper.getLocalPart(messageGroupId);
        }

        if (!isGroupMessage) {
            ContactObject contact = ContactDataStore.getInstance().getContactByRcsUserId(messageGroupId);
            if (contact.getId() <= 0) {
                String phoneUnknown = ContactDataStore.getInstance().getUnknownPhoneByRcsUserId(messageGroupId);

                if (!TextUtils.isEmpty(phoneUnknown)) {
                    if (phoneUnknown.contains("+")) {
                        displayName = phoneUnknown;
                    } else {
                        displayName = "+" + phoneUnknown;
                    }
                }
            } else {
                displayName = ContactHelper.getDisplayName(contact);
            }
        } else {
            // A group's name is used only when it is not blank after trimming. Otherwise the
            // members' labels are joined with ", ", so members labelled "Ann" and "+12" give "Ann,
            // +12".
            MessageGroupObject group = GroupMemberDao.getInstance().
                    getGroup(ContactHelper.getLocalPart(messageGroupId));
            String subject = group.getMessageGroupName();

            if (!TextUtils.isEmpty(subject) && !TextUtils.isEmpty(subject.trim())) {
                displayName = group.getMessageGroupName();
            } else {
                ArrayList<String> listNameGroupMember = new ArrayList<>();
                List<MessageMemberObject> listReceiver = GroupMemberDao.getInstance().
                        getGroupMembers(messageGroupId);
                for (MessageMemberObject member : listReceiver) {
                    // A member with no phone is filled in through getMemberPhone. The phone is set
                    // on the object and written back to the member row, so the next call skips
                    // this search.
                    if (TextUtils.isEmpty(member.getPhoneNumber())) {
                        String phoneMember = getMemberPhone(member.getMemberId());
                        if (!TextUtils.isEmpty(phoneMember)) {
                            member.setPhoneNumber(phoneMember);
                            GroupMemberDao.getInstance().updateMemberPhone(member.getMemberId(), phoneMember);
                        }
                    }

                    // With contact sync on, stored contacts give their primary label and other
                    // members give their normalized phone. With sync off, every member gives the
                    // normalized phone. Members with no phone add nothing in either case.
                    if (SaveData.getInstance().isSyncContactSystem()) {
                        ContactObject contact = ContactDataStore.getInstance().getContactByRcsUserId(member.getMemberId());
                        if (contact.getId() > 0) {
                            listNameGroupMember.add(ContactHelper.getPrimaryLabel(contact));
                        } else {
                            if (!TextUtils.isEmpty(member.getPhoneNumber())) {
                                String phone = member.getPhoneNumber();
                                phone = PhoneNumberFormatter.getInstance().normalize(phone);
                                listNameGroupMember.add(phone);
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(member.getPhoneNumber())) {
                            String phone = member.getPhoneNumber();
                            phone = PhoneNumberFormatter.getInstance().normalize(phone);
                            listNameGroupMember.add(phone);
                        }
                    }
                }

                // Each label is trimmed, and the separator goes only between labels, never after
                // the last one.
                if (listNameGroupMember.size() > 0) {
                    for (int i = 0; i < listNameGroupMember.size(); i++) {
                        if (i == listNameGroupMember.size() - 1) {
                            displayName += listNameGroupMember.get(i).trim();
                        } else {
                            displayName += listNameGroupMember.get(i).trim() + ", ";
                        }
                    }
                }
            }

            // The empty-group text from resources applies only in the group branch and only when
            // not suppressed. A one-to-one chat with no data returns "".
            if (TextUtils.isEmpty(displayName)) {
                if (!isSuppressedFlag) {
                    displayName = ZippieApplication.instance.getResources().getString(R.string.message_empty_group_str);
                }
            }
        }

        return displayName;
    }

    public List<ContactInfoDetail> getContactInfoDetailsById(int contactId) {
        return ContactDataStore.getInstance().getDetailsByContactId(contactId);
    }

    /**
     * Sends the given request type with an empty bundle. syncContactsIfStale calls it with
     * REQ_CONTACT_SYNC_LAST_TIME, which handleRequest routes to handleSyncContactLastTime.
     */
    public AppRequest requestSyncWithType(AppRequest.REQUEST_TYPE_CODE requestTypeCode) {
        ZippiLog.w("ContactManager::syncContactLastTime");
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_CONTACT, requestTypeCode);
        sendRequest(request, new Bundle(), true);
        return request;
    }

    /**
     * Both the id and the CONTENT flag travel in the bundle for handleGetChatMembers.
     */
    public AppRequest requestMembersByPartnerId(String code, boolean isContent) {
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_CONTACT,
                AppRequest.REQUEST_TYPE_CODE.REQ_CONTACT_MEMBERS_BY_PARTNER_ID);
        Bundle bundle = new Bundle();
        // The id is passed as given under key_rcs_user_id, with no local-part reduction.
        bundle.putString("key_rcs_user_id", code);
        bundle.putBoolean("CONTENT", isContent);
        sendRequest(request, bundle, true);

        return request;
    }

    /**
     * The ids go into the bundle under KEY_RCS_USER_ID_LIST for handleBlockContactsByRcsIds.
     */
    public AppRequest requestBlockRcsUserIds(ArrayList<String> rcsUserIdList) {
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_CONTACT,
                AppRequest.REQUEST_TYPE_CODE.REQ_BLOCK_RCSUSERID_IN_APP);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("KEY_RCS_USER_ID_LIST", rcsUserIdList);

        sendRequest(request, bundle, true);
        return request;
    }

    /**
     * Blocks the RCS user when block is true, and unblocks it otherwise.
     */
    public AppRequest requestBlockRcsUserId(String rcsUserId, boolean block) {
        // The single id is wrapped in a one-element list so it can use the list request builders,
        // and the request they return is returned here.
        ArrayList<String> rcsUserIds = new ArrayList<>();
        rcsUserIds.add(rcsUserId);
        return block ? requestBlockRcsUserIds(rcsUserIds) : requestUnblockRcsUserIds(rcsUserIds);
    }

    /**
     * Sends the given type with an empty bundle. For REQ_CONTACT_SYNC or REQ_CONTACT_SYNC_FROM_UI,
     * handleRequest calls syncContacts.
     */
    public AppRequest requestSync(AppRequest.REQUEST_TYPE_CODE requestTypeCode) {
        ZippiLog.w("ContactManager::syncContact");
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_CONTACT, requestTypeCode);
        sendRequest(request, new Bundle(), true);
        return request;
    }

    /**
     * The codes are copied into a new ArrayList because putStringArrayList takes an ArrayList. A
     * null list leaves COUNTRY_CODE_NAME out of the bundle, and the request is still sent.
     */
    public AppRequest requestContactsByCountry(List<String> allCountryCode) {
        ZippiLog.w("ContactManager::getContactByCountryCodeName");

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_CONTACT,
                AppRequest.REQUEST_TYPE_CODE.REQ_CONTACTS_BY_COUNTRY);
        Bundle bundle = new Bundle();
        if (allCountryCode != null) {
            bundle.putStringArrayList("COUNTRY_CODE_NAME", new ArrayList<String>(allCountryCode));
        }

        sendRequest(request, bundle, true);
        return request;
    }

    /**
     * Reads the link that downloadContactAvatar stored for the id, using a different column for
     * thumbnails and full-size images. A null link means none has been fetched yet, so the
     * download runs now. The literal "null" means the contact has no avatar, and null is returned.
     * Any other link is decoded from its md5-named cache file, which is downloaded first when it
     * is missing and the network is up.
     */
    public Bitmap loadContactAvatar(int phoneId, boolean isThumb) {
        Bitmap bitmap = null;
        if (!isThumb) {
            String strLink = ContactDataStore.getInstance().getAvatarByContactId(phoneId);

            if (strLink == null) {
                bitmap = downloadContactAvatar(phoneId, false);
            } else if (!strLink.equals("null")) {
                // If getExternalStoragePath throws, link stays "", and that empty path is what the
                // existence check and the decode receive.
                String link = "";
                try {
                    link = StorageUtils.getExternalStoragePath() + "/Vodi/.contact/avatars/"
                            + Utils.md5(strLink) + ".png";
                } catch (IOException e) {
                    e.printStackTrace();
                }

                File fTemp = new File(link);
                if (fTemp.exists()) {
                    bitmap = ImageFetcher.decodeScaledBitmap(link, 800, 800);
                } else {
                    if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                        try {
                            FetchRequestBuilder builder = new FetchRequestBuilder();
                            FetchTarget request = builder.setSource(Uri.parse(strLink))
                                    .setTag(Utils.md5(strLink) + ".png")
                                    .setDestination(new File(StorageUtils.getExternalStoragePath()
                                            + "/Vodi/.contact/avatars/"))
                                    .build();
                            Future<?> future = FileFetcher.getInstance().enqueue(request);
                            future.get();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The decode runs after the fetch whether or not the fetch succeeded or was
                    // attempted at all.
                    bitmap = ImageFetcher.decodeScaledBitmap(link, 800, 800);
                }
            }
        } else {
            String strLinkTemp = ContactDataStore.getInstance().getThumbnailByContactId(phoneId);
            if (strLinkTemp == null) {
                bitmap = downloadContactAvatar(phoneId, true);
            } else if (!strLinkTemp.equals("null")) {
                // Thumbnails use the thumb folder in the image cache dir and are decoded within
                // the IMAGE_THUMB size constants, not within 800 by 800.
                File thumbPathTemp = new File(ImageFetcher.getImageCacheDir(), "thumb");
                String thumbLinkTemp = thumbPathTemp.getPath() + "/" + Utils.md5(strLinkTemp) + ".png";
                File avatarFileTemp = new File(thumbLinkTemp);
                if (avatarFileTemp.exists()) {
                    bitmap = ImageFetcher.decodeScaledBitmap(thumbLinkTemp, Constants.IMAGE_THUMB_WIDTH_MAX, Constants.IMAGE_THUMB_HEIGHT_MAX);
                } else {
                    if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                        FetchRequestBuilder builder = new FetchRequestBuilder();
                        FetchTarget request = builder.setSource(Uri.parse(strLinkTemp))
                                .setTag(Utils.md5(strLinkTemp) + ".png")
                                .setDestination(thumbPathTemp).build();
                        Future<?> future = FileFetcher.getInstance().enqueue(request);

                        try {
                            future.get();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    bitmap = ImageFetcher.decodeScaledBitmap(thumbLinkTemp, Constants.IMAGE_THUMB_WIDTH_MAX, Constants.IMAGE_THUMB_HEIGHT_MAX);
                }
            }
        }

        return bitmap;
    }

    /**
     * Loads from a link the caller already has, through the same cache-or-download path as
     * loadContactAvatar. The link must not be null, because equals is called on it directly. The
     * literal "null" returns null, and there is no fallback to downloadContactAvatar.
     */
    public Bitmap loadAvatarBitmap(String strLink, boolean isThumb) {
        Bitmap bitmap = null;
        if (!isThumb) {
            if (!strLink.equals("null")) {
                String link = "";
                try {
                    link = StorageUtils.getExternalStoragePath() + "/Vodi/.contact/avatars/"
                            + Utils.md5(strLink) + ".png";
                } catch (IOException e) {
                    e.printStackTrace();
                }

                File fTemp = new File(link);
                if (fTemp.exists()) {
                    bitmap = ImageFetcher.decodeScaledBitmap(link, 800, 800);
                } else {
                    if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                        try {
                            FetchRequestBuilder builder = new FetchRequestBuilder();
                            FetchTarget request = builder.setSource(Uri.parse(strLink))
                                    .setTag(Utils.md5(strLink) + ".png")
                                    .setDestination(new File(StorageUtils.getExternalStoragePath()
                                            + "/Vodi/.contact/avatars/"))
                                    .build();
                            Future<?> future = FileFetcher.getInstance().enqueue(request);
                            future.get();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    bitmap = ImageFetcher.decodeScaledBitmap(link, 800, 800);
                }
            }
        } else {
            if (!strLink.equals("null")) {
                File thumbPathTemp = new File(ImageFetcher.getImageCacheDir(), "thumb");
                String thumbLinkTemp = thumbPathTemp.getPath() + "/" + Utils.md5(strLink) + ".png";
                File avatarFileTemp = new File(thumbLinkTemp);
                if (avatarFileTemp.exists()) {
                    bitmap = ImageFetcher.decodeScaledBitmap(thumbLinkTemp, Constants.IMAGE_THUMB_WIDTH_MAX, Constants.IMAGE_THUMB_HEIGHT_MAX);
                } else {
                    if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                        FetchRequestBuilder builder = new FetchRequestBuilder();
                        FetchTarget request = builder.setSource(Uri.parse(strLink))
                                .setTag(Utils.md5(strLink) + ".png")
                                .setDestination(thumbPathTemp).build();
                        Future<?> future = FileFetcher.getInstance().enqueue(request);

                        try {
                            future.get();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    bitmap = ImageFetcher.decodeScaledBitmap(thumbLinkTemp, Constants.IMAGE_THUMB_WIDTH_MAX, Constants.IMAGE_THUMB_HEIGHT_MAX);
                }
            }
        }
        return bitmap;
    }

    /**
     * Builds a body like {"Contacts":[{"ContactId":"42","Phones":["+12345"]}]}. ContactId is ""
     * when the flag is false, and Phones is left out for a contact with no numbers. A null or
     * empty list gives {} with no Contacts key. accumulate on a new key stores the value plainly.
     */
    private JSONObject buildContactsJson(List<ContactObject> list, boolean isContactId) throws JSONException {
        JSONObject bodiesJson = new JSONObject();

        JSONArray arrContact = new JSONArray();

        if (list != null && list.size() > 0) {
            for (ContactObject obj : list) {
                JSONObject contactJson = new JSONObject();

                if (isContactId) {
                    contactJson.accumulate("ContactId", "" + obj.getId());
                } else {
                    contactJson.accumulate("ContactId", "");
                }

                List<String> listPhone = obj.getListPhone();
                if (listPhone != null && listPhone.size() > 0) {
                    JSONArray arrNumbers = new JSONArray();
                    for (String phone : listPhone) {
                        arrNumbers.put(phone);
                    }

                    contactJson.accumulate("Phones", arrNumbers);
                }

                //Add to list
                arrContact.put(contactJson);
            }

            //Add array to body
            bodiesJson.accumulate("Contacts", arrContact);
        }

        return bodiesJson;
    }

    /**
     * Does nothing without a network. A last-sync time of -1 triggers a sync at once. Any other
     * time triggers a sync only when more than Utils.hoursToMillis(6) milliseconds have passed
     * since it.
     */
    public void syncContactsIfStale(long syncContactsLastTime) {
        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            if (syncContactsLastTime == -1) {
                requestSyncWithType(AppRequest.REQUEST_TYPE_CODE.REQ_CONTACT_SYNC_LAST_TIME);
            } else {
                boolean isReSync = System.currentTimeMillis() - syncContactsLastTime > Utils.hoursToMillis(6);

                if (isReSync) {
                    requestSyncWithType(AppRequest.REQUEST_TYPE_CODE.REQ_CONTACT_SYNC_LAST_TIME);
                }
            }
        }
    }

    /**
     * Delete Contact Vodi In App
     */
    public AppRequest requestDeleteContact(String contactId) {
        ZippiLog.w("ContactManager::deleteContactVodiInApp");
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_CONTACT,
                AppRequest.REQUEST_TYPE_CODE.REQ_DELETE_CONTACT_IN_APP);
        Bundle bundle = new Bundle();
        // The id goes into the bundle as a String under CONTACT_ID, for handleRefreshContact.
        bundle.putString("CONTACT_ID", contactId);
        sendRequest(request, bundle, true);

        return request;
    }

    /**
     * Block Contact Vodi In App
     */
    public AppRequest requestBlockContacts(ArrayList<Integer> contactIdList) {
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_CONTACT,
                AppRequest.REQUEST_TYPE_CODE.REQ_BLOCK_CONTACT_IN_APP);
        Bundle bundle = new Bundle();
        // The int ids go into the bundle under CONTACT_ID_LIST for handleBlockContacts.
        bundle.putIntegerArrayList("CONTACT_ID_LIST", contactIdList);
        sendRequest(request, bundle, true);
        return request;
    }

    /**
     * An empty number returns null and sends nothing. The name may be null and is sent as given.
     * Both values go into the bundle under KEY_DID_NUMBER and KEY_DID_NAME for
     * handleUpdateDidContactName.
     */
    public AppRequest requestUpdateDid(String didNumber, String didName) {
        if (TextUtils.isEmpty(didNumber)) {
            return null;
        }

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_CONTACT,
                AppRequest.REQUEST_TYPE_CODE.REQ_CONTACT_UPDATE_DID);
        Bundle bundle = new Bundle();
        bundle.putString("KEY_DID_NUMBER", didNumber);
        bundle.putString("KEY_DID_NAME", didName);
        sendRequest(request, bundle, true);

        return request;
    }

}
