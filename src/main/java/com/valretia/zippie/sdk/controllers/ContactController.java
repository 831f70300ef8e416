/*
 * Serves contact requests for the app. It reads and filters the local contact store, blocks and
 * unblocks accounts through the signed web service, keeps the local database in step with the
 * device's native contacts, and uploads contacts so the server can match them to accounts. Most
 * handlers read input keys from a Bundle, write result keys into the same Bundle, and report
 * through UiNotificationCenter events tagged with request.id, through sendResult, or both. Shared
 * state lives in the SaveData, ContactDataStore and DatabaseHelper singletons: sync flags, the
 * cached block list, the sync token and the contact, detail, status, unknown-contact and
 * deleted-contact tables. A full sync runs syncContacts, then syncContactsWithServer, which
 * uploads a zipped JSON file and stores the returned details. Later native changes go through
 * handleContactChangeFromNativeChange into the add, edit and remove handlers, which queue contacts
 * in the status table for syncContactsSignUp to send.
 */
package com.valretia.zippie.sdk.controllers;

import app.comparators.ContactSortKeyComparator;
import app.parcel.AccountContact;
import app.parcel.ContactBlockListResponse;
import app.parcel.ErrorMessage;
import app.parcel.RawContact;
import app.parcel.SignedRequest;
import app.parcel.ValueHolder;
import app.api.SdkRegistry;
import app.contacts.sync.ContactRepository;
import app.calllog.db.ContactDataStore;
import app.calllog.db.DatabaseHelper;
import app.calllog.db.GroupMemberDao;
import app.request.handler.BaseController;
import app.request.handler.ContactGroupSyncTask;
import app.request.handler.ContactRefreshTask;
import app.request.handler.ContactUpdateTask;
import app.file.upload.FileUploader;
import app.file.upload.ServiceFactory;
import app.model.kv.NameValuePair;
import app.model.kv.NamedValue;
import app.notify.UiNotificationCenter;
import app.ui.callback.ContactChangeEvent;
import app.ui.callback.ContactChangeNotifier;
import app.callbacks.ActionListener;
import app.util.ContactHelper;
import app.util.CountryLookup;
import app.util.ErrorMapper;
import app.util.ErrorMessageUtils;
import app.util.FileUtils;
import app.util.InputValidator;
import app.util.PhoneNumberFormatter;
import app.util.StorageUtils;
import app.image.cache.ImageFetcher;
import app.core.lib.util.zip.TaskExecutor;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.entities.ContactInfo;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactManualObject;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.ContactResponseObject;
import com.valretia.zippie.entities.ContactSyncObject;
import com.valretia.zippie.entities.MessageMemberObject;
import com.valretia.zippie.entities.PhoneRateObject;
import com.valretia.zippie.entities.PhoneResponse;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.enums.CallingType;
import com.valretia.zippie.enums.ContactChangeAction;
import com.valretia.zippie.enums.ContactType;
import com.valretia.zippie.enums.ResponseCodeType;
import com.valretia.zippie.enums.SubProductType;
import com.valretia.zippie.enums.TopMenuSelectedMode;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.webservices.IWebService;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;

import io.miltec.vodi.R;

import java.io.File;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.mime.TypedString;

/**
 * Each request handler takes an AppRequest and a Bundle. Callers read results from the same Bundle
 * they passed in, or from the fresh Bundle posted with the event. When no request object is
 * passed, a null request picks the background form of each notification.
 */
public class ContactController extends BaseController {

    public static final String TAG = "ContactController";

    /**
     * Picks how handleContactResponse stores returned details. CONTACTS_SET_CONTACTS empties the
     * whole detail table first and then finishes the first sync. CONTACT_ADD_EDIT_CONTACT_INFO
     * replaces details one contact at a time, removes matched ids from the unknown-contact table
     * and clears the pending status rows.
     */
    public enum Methods {
        CONTACTS_SET_CONTACTS,
        CONTACT_ADD_EDIT_CONTACT_INFO
    }

    /**
     * Created on the first getInstance call and reused after that. The field is public and static,
     * so code that reads it directly before that first call gets null.
     */
    public static ContactController instance;

    public ContactController(ZippieApplication application) {
        super(application);
    }

    /**
     * Lets outside callers reach the private buildChatMembers through a given controller. The
     * returned list has the current user inserted at index 0, ahead of the group members that the
     * DAO returns.
     */
    public static List<MessageMemberObject> getChatMembers(ContactController controller, String rcsUserId) {
        return controller.buildChatMembers(rcsUserId);
    }

    /**
     * Lets outside callers reach the private buildContactMembers. The result holds the current
     * user at index 0, plus the local contact for rcsUserId at index 1 when one is stored.
     */
    public static List<MessageMemberObject> getContactMembers(ContactController controller, String rcsUserId) {
        return controller.buildContactMembers(rcsUserId);
    }

    /**
     * The application argument matters only on the first call, which builds the instance. Later
     * calls return the stored instance and ignore the argument.
     */
    public static ContactController getInstance(ZippieApplication application) {
        if (instance == null) {
            instance = new ContactController(application);
        }
        return instance;
    }

    /**
     * Turns local contact ids into account ids and asks the server to block them. A null Bundle
     * fails at once. A missing or empty CONTACT_ID_LIST skips the server call and the event, but
     * the request still finishes.
     */
    public void handleBlockContacts(final AppRequest request, final Bundle data) {
        if (data == null) {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, data);
            return;
        }

        // These are local contact ids. One id can map to several detail rows, for example one row
        // per phone, and each row may carry an RCS user id.
        ArrayList<Integer> listIds = data.getIntegerArrayList("CONTACT_ID_LIST");
        if (listIds != null && listIds.size() > 0) {
            List<ContactInfoDetail> infoList = new ArrayList<ContactInfoDetail>();

            for (int id : listIds) {
                List<ContactInfoDetail> list = ContactDataStore.getInstance().getDetailsByContactId(id);
                if (list != null) {
                    infoList.addAll(list);
                }
            }

            JSONArray blockIds = new JSONArray();
            // The set stops an RCS user id from being sent twice when two contacts or two phones
            // share it. For example, detail ids [a, b, a, ""] give the array ["a","b"]; empty ids
            // are dropped.
            Set<String> setId = new HashSet<String>();
            for (ContactInfoDetail info : infoList) {
                if (!TextUtils.isEmpty(info.getRCSUserId()) && !setId.contains(info.getRCSUserId())) {
                    setId.add(info.getRCSUserId());
                    blockIds.put(info.getRCSUserId());
                }
            }

            // Call Web services block contacts
            try {
                IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
                // A fresh SignedRequest must be signed before its app key, params, token and
                // timestamp are read. Those four values go to the call as separate arguments, next
                // to the JSON body.
                SignedRequest signedRequest = new SignedRequest();
                signedRequest.sign();

                // The body only asks for new blocks: IsResetAll is false and UnblockAcctIds is an
                // empty array. handleUnblockContacts uses the same call with the two arrays
                // swapped.
                JSONObject json = new JSONObject();
                json.put("IsResetAll", false);
                json.put("UnblockAcctIds", new JSONArray());
                json.put("BlockAcctIds", blockIds);

                TypedString params = new TypedString(json.toString());

                ContactBlockListResponse response = service.blockContacts(SaveData.getInstance().getAccountId(), signedRequest.getAppKey(),
                        signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp(), params);

                // The server's returned list replaces the cached block list only when the code
                // equals SUCCESS. IS_BLOCKED is still set to true when the response is null or
                // unsuccessful, because here only an exception counts as failure.
                if (response != null && response.getCode() == ResponseCodeType.SUCCESS.getTypeCode()) {
                    SaveData.getInstance().setBlockContact(response);
                }

                data.putBoolean("IS_BLOCKED", true);
            } catch (Exception ex) {
                // The exception goes to the base class's handleError first. IS_BLOCKED false then
                // tells listeners that no block took effect. Any key_message_error already in the
                // Bundle is left as it is.
                handleError(request, data, ex);
                data.putBoolean("IS_BLOCKED", false);
                if (data != null && !TextUtils.isEmpty(data.getString("key_message_error"))) {
                    data.putString("key_message_error", data.getString("key_message_error"));
                }
            }
            // EVENT_ID_20 is posted only after a non-empty id list was processed, whether the call
            // succeeded or failed. The sendResult below runs for every non-null Bundle.
            UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_20, data, request.id);
        }
        sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, data);
    }

    /**
     * Does the same as handleBlockContacts but takes RCS user ids directly, so there is no
     * database lookup. Empty strings are dropped but duplicates are not removed. The outcome is
     * posted as EVENT_ID_22.
     */
    public void handleBlockContactsByRcsIds(final AppRequest request, final Bundle data) {
        if (data == null) {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, data);
            return;
        }

        ArrayList<String> listRcsIds = data.getStringArrayList("KEY_RCS_USER_ID_LIST");
        if (listRcsIds != null && listRcsIds.size() > 0) {

            // Call Web services block contacts
            try {

                JSONArray blockIds = new JSONArray();
                for (String rcsId : listRcsIds) {
                    if (!TextUtils.isEmpty(rcsId)) {
                        blockIds.put(rcsId);
                    }
                }

                IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
                SignedRequest signedRequest = new SignedRequest();
                signedRequest.sign();

                JSONObject json = new JSONObject();
                json.put("IsResetAll", false);
                json.put("UnblockAcctIds", new JSONArray());
                json.put("BlockAcctIds", blockIds);

                TypedString params = new TypedString(json.toString());

                ContactBlockListResponse response = service.blockContacts(SaveData.getInstance().getAccountId(), signedRequest.getAppKey(),
                        signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp(), params);

                if (response != null && response.getCode() == ResponseCodeType.SUCCESS.getTypeCode()) {
                    SaveData.getInstance().setBlockContact(response);
                }

                data.putBoolean("IS_BLOCKED", true);
            } catch (Exception ex) {
                handleError(request, data, ex);
                data.putBoolean("IS_BLOCKED", false);
                if (data != null && !TextUtils.isEmpty(data.getString("key_message_error"))) {
                    data.putString("key_message_error", data.getString("key_message_error"));
                }
            }
            UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_22, data, request.id);
        }
        sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, data);
    }

    /**
     * Answers from the block list cached in SaveData, with no network call. That list is only as
     * fresh as the last block, unblock or handleGetBlockContacts response. With a null Bundle,
     * only sendResult runs and no event is posted.
     */
    public void handleIsContactBlocked(AppRequest request, Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey("CONTACT_ID")) {
                ContactBlockListResponse blockListResponse = SaveData.getInstance().getBlockContact();
                List<ContactInfoDetail> cList = ContactDataStore.getInstance().getDetailsWithPhoneByContactId(bundle.getInt("CONTACT_ID"));
                boolean isBlocked = false;
                // The contact counts as the user only when it has exactly one detail row with a
                // phone and that row's RCS id equals the user's own id. A contact with two phones,
                // one of them the user's own, goes to the block check instead. IS_MYSELF leaves
                // IS_BLOCKED at false.
                if (cList != null && cList.size() == 1 && SaveData.getInstance().getRCSUserId().equals(cList.get(0).getRCSUserId())) {
                    bundle.putBoolean("IS_MYSELF", true);
                } else {
                    if (cList != null && cList.size() > 0 && blockListResponse != null &&
                            blockListResponse.getBlockContactList() != null && blockListResponse.getBlockContactList().size() > 0) {
                        // The break ends only the inner loop, so the outer loop keeps scanning,
                        // but isBlocked never goes back to false. The result is true when any
                        // detail's RCS id equals any blocked account id.
                        for (AccountContact accountContact : blockListResponse.getBlockContactList()) {
                            for (ContactInfoDetail info : cList) {
                                if (!TextUtils.isEmpty(info.getRCSUserId()) && info.getRCSUserId().equals(accountContact.getAcctId())) {
                                    isBlocked = true;
                                    break;
                                }
                            }
                        }
                    }
                }

                bundle.putBoolean("IS_BLOCKED", isBlocked);
                UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_19, bundle, request.id);
            } else {
                // Without CONTACT_ID the answer is simply not blocked. EVENT_ID_19 is still posted
                // so the waiting screen gets a reply.
                bundle.putBoolean("IS_BLOCKED", false);
                UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_19, bundle, request.id);
            }
        }
        sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
    }

    /**
     * Finishes only when addContactByReferral actually created a new native contact. It fails when
     * there is no network, no stored referral code, a server error, or a contact already holding
     * that account.
     */
    public void handleCheckContactSync(AppRequest request, Bundle data) {
        if (addContactByReferral()) {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, data);
        } else {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, data);
        }
    }

    /**
     * CONTACT_ID is read as a String and handed to removeContact as a raw contact id. A missing or
     * non-numeric value makes parseInt throw inside removeContact, which catches it and returns
     * null. Completion is reported only through EVENT_ID_14, in both branches.
     */
    public void handleRefreshContact(final AppRequest request, Bundle data) {
        if (data != null && data.containsKey("CONTACT_ID")) {
            String contactId = data.getString("CONTACT_ID");
            removeContact(contactId);
            UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_14, data, request.id);
        } else {
            UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_14, data, request.id);
        }
    }

    /**
     * Downloads the full block list and stores it in SaveData, where handleIsContactBlocked reads
     * it. The type value ALL is passed to signAndStore as an extra parameter and also to the call
     * as its own argument.
     */
    public void handleGetBlockContacts(AppRequest request, Bundle data) {
        if (data == null) {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, data);
            return;
        }

        try {
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            List<NamedValue> extraParams = new ArrayList<NamedValue>();
            extraParams.add(new NameValuePair("type", "ALL"));
            signedRequest.signAndStore(extraParams, true);

            ContactBlockListResponse blockContacts = service.getBlockContacts(SaveData.getInstance().getAccountId(), "ALL",
                    signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(),
                    signedRequest.getTimestamp());
            // The cache is overwritten only on a SUCCESS code. The request still finishes when the
            // code is anything else, so callers cannot tell a refused fetch from a good one.
            if (blockContacts != null && blockContacts.getCode() == ResponseCodeType.SUCCESS.getTypeCode()) {
                SaveData.getInstance().setBlockContact(blockContacts);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, data);
        } catch (Exception ex) {
            ex.printStackTrace();
            // After an exception, only handleError reports back; this method sends no
            // STATUS_FINISHED.
            handleError(request, data, ex);
        }
    }

    /**
     * Returns local contacts whose country is one of the given code names, sorted by the sort-key
     * comparator. Every path posts EVENT_ID_12. Bad input or an exception posts an empty Bundle,
     * with no CONTACTS key.
     */
    public void handleGetContactsByCountry(AppRequest request, Bundle bundle) {
        if (bundle == null || !bundle.containsKey("COUNTRY_CODE_NAME")) {
            UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_12, new Bundle(),
                    request.id);
            return;
        }

        ArrayList<String> tempCountryCodes = bundle.getStringArrayList("COUNTRY_CODE_NAME");
        try {
            ArrayList<ContactObject> contactList = new ArrayList<>();
            if (tempCountryCodes != null && tempCountryCodes.size() > 0) {
                StringBuilder builder = new StringBuilder();
                // Builds a quoted, comma-separated list of looked-up codes for the store's query.
                // For two names the result is "X","Y", where X and Y are the lookup results; the
                // comma is left off after the last entry.
                for (int i = 0; i < tempCountryCodes.size(); i++) {
                    String code = tempCountryCodes.get(i);
                    String countryCode = CountryLookup.getIso3ByCodeName(code);
                    builder.append('\"').append(countryCode).append('\"');
                    if (i != (tempCountryCodes.size() - 1)) {
                        builder.append(',');
                    }
                }
                // The raw cast assumes the store returns an ArrayList. Any exception in this
                // block, including a failed cast, ends in the catch below, which posts an empty
                // Bundle.
                contactList = (ArrayList) ContactDataStore.getInstance().getContactsByCountryCode(builder.toString());
                if (contactList != null && !contactList.isEmpty()) {
                    Collections.sort(contactList,
                            new ContactSortKeyComparator());
                }
            }
            // An empty or null name list still posts an empty CONTACTS list. The mode string lets
            // EVENT_ID_12 listeners tell this reply from those of handleGetContactsByMode, which
            // use the same event.
            bundle.putParcelableArrayList("CONTACTS", contactList);
            bundle.putString("GET_CONTACTS_MODE", "GET_CONTACT_BY_COUNTRY");
            UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_12, bundle,
                    request.id);
        } catch (Exception ex) {
            ex.printStackTrace();
            UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_12, new Bundle(),
                    request.id);
        }
    }

    /**
     * Returns every detail row under CONTACTS_DETAIL, as an empty list when the store gives null.
     * The copy into a new ArrayList is needed because putParcelableArrayList takes an ArrayList.
     * The caller's Bundle is used as it is, so it must not be null.
     */
    public void handleGetContactsDetail(AppRequest request, Bundle bundle) {
        List<ContactInfoDetail> contactInfoDetailList = ContactDataStore.getInstance().getAllDetails();
        if (contactInfoDetailList != null) {
            bundle.putParcelableArrayList("CONTACTS_DETAIL", new ArrayList<>(contactInfoDetailList));
        } else {
            bundle.putParcelableArrayList("CONTACTS_DETAIL", new ArrayList<ContactInfoDetail>());
        }
        UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_13, bundle,
                request.id);
    }

    /**
     * Posts premium-type contacts, sorted, together with every detail row, so the screen can join
     * the two lists by contact id. A null Bundle is replaced by a new one before the lists are
     * stored.
     */
    public void handleGetPremiumContacts(AppRequest request, Bundle bundle) {
        ArrayList<ContactObject> contactList = (ArrayList) ContactDataStore.getInstance().getContactsByType(ContactType.PREMIUM);
        if (contactList != null && !contactList.isEmpty()) {
            Collections.sort(contactList,
                    new ContactSortKeyComparator());
        }

        ArrayList<ContactInfoDetail> contactInfoDetailList = (ArrayList) ContactDataStore.getInstance().getAllDetails();

        if (bundle == null) {
            bundle = new Bundle();
        }

        bundle.putParcelableArrayList("CONTACTS", contactList);
        bundle.putParcelableArrayList("iContactDetail", contactInfoDetailList);
        UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_16, bundle,
                request.id);
    }

    /**
     * Picks a contact type from the mode string. Every path posts EVENT_ID_12.
     */
    public void handleGetContactsByMode(AppRequest request, Bundle bundle) {
        if (bundle == null || !bundle.containsKey("GET_CONTACTS_MODE")) {
            UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_12, new Bundle(),
                    request.id);
            return;
        }

        String getContactsType = bundle.getString("GET_CONTACTS_MODE");
        if (getContactsType != null) {
            ArrayList<ContactObject> contactList = new ArrayList<>();
            // Matching uses contains, checked in this order: GET_CONTACT_PREMIUM,
            // GET_CONTACT_ZIPPI, GET_PREMIUM_SEARCH. A mode containing more than one token takes
            // the first that matches. An unknown mode posts an empty list, with the mode echoed
            // back.
            if (getContactsType.contains("GET_CONTACT_PREMIUM")) {
                contactList = (ArrayList) ContactDataStore.getInstance().getContactsByType(ContactType.PREMIUM);
            } else if (getContactsType.contains("GET_CONTACT_ZIPPI")) {
                contactList = (ArrayList) ContactDataStore.getInstance().getContactsByType(ContactType.ZIPPIE);
                if (contactList != null && contactList.size() > 0) {
                    // Contacts fetched by the ZIPPIE type get their app-contact flag set in memory
                    // only, so screens can mark them without another query.
                    for (ContactObject user : contactList) {
                        user.setZippieContact(true);
                    }
                }
            } else if (getContactsType.contains("GET_PREMIUM_SEARCH")) {
                contactList = (ArrayList) ContactDataStore.getInstance().getContactsByType(ContactType.PREMIUM);
            }

            if (contactList != null && !contactList.isEmpty()) {
                Collections.sort(contactList,
                        new ContactSortKeyComparator());
            }

            bundle.putParcelableArrayList("CONTACTS", contactList);
            bundle.putString("GET_CONTACTS_MODE", getContactsType);
            UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_12, bundle,
                    request.id);
        } else {
            UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_12, new Bundle(),
                    request.id);
        }
    }

    /**
     * Asks the server for per-phone calling rates and tags each rate with a calling type.
     * EVENT_ID_15 is posted on every path. When the input key is missing, the caller's Bundle is
     * posted unchanged, even if it is null.
     */
    public void handleGetContactRates(AppRequest request, Bundle bundle) {
        if (bundle == null || !bundle.containsKey("GET_CONTACT_PHONES")) {
            UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_15, bundle,
                    request.id);
            return;
        }

        ArrayList<String> phoneNumbers = bundle.getStringArrayList("GET_CONTACT_PHONES");
        // An empty phone list is reported with the generic error text, fetched with a null cause,
        // without calling the server.
        if (phoneNumbers == null || phoneNumbers.isEmpty()) {
            bundle.putString("key_message_error", ErrorMessageUtils.getMessage(application, null));
            UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_15, bundle,
                    request.id);
            return;
        }

        try {
            JSONArray array = new JSONArray();
            for (String number : phoneNumbers) {
                array.put(number);
            }
            JSONObject json = new JSONObject();
            json.put("Phones", array);

            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.sign();

            TypedString params = new TypedString(json.toString());
            PhoneResponse phoneResponse = service.getPhoneRates(SaveData.getInstance().getAccountId(), params,
                    signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(),
                    signedRequest.getTimestamp());
            // Rates are attached only when the response is SUCCESS and holds at least one rate.
            // Otherwise the Bundle is posted without GET_RATES_CONTACT_PHONE and without an error
            // message.
            if (phoneResponse != null && phoneResponse.getPhoneRatesResponse() != null && phoneResponse.getPhoneRatesResponse().getPhoneRateObjects() != null &&
                    phoneResponse.getPhoneRatesResponse().getPhoneRateObjects().size() > 0 &&
                    phoneResponse.getCode() == ResponseCodeType.SUCCESS.getTypeCode()) {

                // set caling type for each phone in here
                for (PhoneRateObject item : phoneResponse.getPhoneRatesResponse().getPhoneRateObjects()) {
                    // The first matching rule wins. An exact match with the stored support phone
                    // comes first, then the isVodiOut flag, then equality of the sub-product code
                    // in the order listed. A rate that matches none keeps the calling type the
                    // server sent.
                    if (SaveData.getInstance().getCustomServicePhone().equals(item.getPhoneNumber())) { // see VODI Support
                        item.setCallingType(CallingType.VODI_SUPPORT.getTypeCode());
                    } else if (item.isVodiOut()) { // see VODI Out
                        item.setCallingType(CallingType.VODI_OUT.getTypeCode());
                    } else if (item.getSubProductTypeCode().equals(SubProductType.MEXICO_UNLIMIT.getTypeCode())) { // see Unlimited Mexico
                        item.setCallingType(CallingType.UNLIMITED_MEXICO.getTypeCode());
                    } else if (item.getSubProductTypeCode().equals(SubProductType.PINOY_UNLIMIT.getTypeCode())) { // see Unlimited Pinoy
                        item.setCallingType(CallingType.UNLIMITED_PINOY.getTypeCode());
                    } else if (item.getSubProductTypeCode().equals(SubProductType.COMMON_UNLIMITED.getTypeCode())) { // see Unlimited Common
                        item.setCallingType(CallingType.UNLIMITED_COMMON.getTypeCode());
                    } else if (item.getSubProductTypeCode().equals(SubProductType.VODIOUT_UNLIMITED.getTypeCode())) { // see Unlimited vodiout
                        item.setCallingType(CallingType.UNLIMITED_VODIOUT.getTypeCode());
                    } else if (item.getSubProductTypeCode().equals(SubProductType.UNLIMITED_SMART.getTypeCode())) { // see Unlimited Smart
                        item.setCallingType(CallingType.UNLIMITED_SMART.getTypeCode());
                    } else if (item.getSubProductTypeCode().equals(SubProductType.UNLIMITED_COMBO.getTypeCode())) { // see Unlimited Combo
                        item.setCallingType(CallingType.UNLIMITED_COMBO.getTypeCode());
                    }
                }

                bundle.putParcelableArrayList("GET_RATES_CONTACT_PHONE",
                        phoneResponse.getPhoneRatesResponse().getPhoneRateObjects());
                UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_15, bundle,
                        request.id);
            } else {
                UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_15, bundle,
                        request.id);
            }
        } catch (RetrofitError error) {
            error.printStackTrace();
            ErrorMessage message = ErrorMapper.getInstance().toErrorResult(error);
            if (message != null && !TextUtils.isEmpty(message.getMessage())) {
                bundle.putString("key_message_error", message.getMessage());
            }
            UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_15, bundle,
                    request.id);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Errors that are not from the transport, such as JSON building failures, get the
            // generic error text instead.
            bundle.putString("key_message_error", ErrorMessageUtils.getMessage(application, null));
            UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_15, bundle,
                    request.id);
        }
    }

    /**
     * Builds the upcoming list from AccountObjects passed under UPCOMING_DAY: local contacts for
     * each account, with the account's birthday and their phones attached. A missing key or an
     * empty list posts an empty Bundle on EVENT_ID_17.
     */
    public void handleGetUpcomingContacts(final AppRequest request, Bundle bundle) {
        if (bundle == null || !bundle.containsKey("UPCOMING_DAY")) {
            UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_17, new Bundle(),
                    request.id);
            return;
        }

        ArrayList<AccountObject> accountObjectList = bundle.getParcelableArrayList("UPCOMING_DAY");
        if (accountObjectList == null || accountObjectList.isEmpty()) {
            UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_17, new Bundle(),
                    request.id);
            return;
        }

        ArrayList<ContactObject> contactList = new ArrayList<ContactObject>();
        ArrayList<ContactInfoDetail> contactDetail = new ArrayList<ContactInfoDetail>();

        for (AccountObject accountObject : accountObjectList) {
            // One account can match several local contacts, and every match is added. The list
            // returned by the store is iterated without a null check.
            List<ContactObject> cList = ContactDataStore.getInstance().getContactsByRcsUserId(accountObject.getRcsUserId());
            for (ContactObject contactObject : cList) {
                // Only contacts with a positive id get RawPhone details, the birthday and the
                // phone list. Contacts with an id of zero or less are still added, unchanged.
                if (contactObject != null && contactObject.getId() > 0) {
                    List<ContactInfoDetail> infos = ContactDataStore.getInstance().getDetailsByContactId(contactObject.getId(), "RawPhone");
                    if (infos != null && infos.size() > 0) {
                        for (ContactInfoDetail c : infos) {
                            contactDetail.add(c);
                        }
                    }

                    contactObject.setBirthday(accountObject.getBirthDay());

                    // The phones come from the contact's raw contact ids. When the lookup returns
                    // null, the phone list already on the contact is kept.
                    ArrayList<Integer> temp = ContactDataStore.getInstance().getRawContactIds(contactObject.getId());
                    ArrayList<String> listPhone = ContactDataStore.getInstance().getPhonesByRawContactIds(temp);
                    if (listPhone != null) {
                        contactObject.setListPhone(listPhone);
                    }
                }
                contactList.add(contactObject);
            }
        }

        // Make sure not duplicate element
        LinkedHashSet<ContactObject> hashSet = new LinkedHashSet<ContactObject>(contactList);
        contactList.clear();
        contactList.addAll(hashSet);

        bundle.putParcelableArrayList("CONTACTS", contactList);
        bundle.putParcelableArrayList("iContactDetail", contactDetail);
        UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_17, bundle,
                request.id);
    }

    /**
     * Builds the member list for a chat. When CONTENT is true, it lists group members; when false,
     * it lists the user and one other party. Nothing is posted unless both keys are present. The
     * RCS id is cut to its local part first, so later lookups and the posted key_rcs_user_id use
     * that short form.
     */
    public void handleGetChatMembers(AppRequest request, Bundle bundle) {
        if (bundle != null && bundle.containsKey("key_rcs_user_id") && bundle.containsKey("CONTENT")) {
            String rcsUserId = bundle.getString("key_rcs_user_id");
            if (rcsUserId != null) {
                rcsUserId = ContactHelper.getLocalPart(rcsUserId);
            }
            if (bundle.getBoolean("CONTENT")) {
                // The member list from the database is posted first. ContactGroupSyncTask is then
                // queued on the request TaskExecutor, so the reply does not wait for that refresh.
                if (!TextUtils.isEmpty(rcsUserId)) {
                    Bundle result = new Bundle();
                    result.putParcelableArrayList("dataapiresult", (ArrayList) buildChatMembers(rcsUserId));
                    result.putString("key_rcs_user_id", rcsUserId);
                    UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_18, result, request.id);
                    app.request.TaskExecutor.getInstance().submit(new ContactGroupSyncTask(this, rcsUserId));
                }
            } else {
                // The unknown-contact table is tried first. An id of zero or less means the id is
                // not there, so the regular contact table is tried next. In that case the
                // app-contact flag on the placeholder is cleared before it is replaced.
                ContactObject contactObject = ContactDataStore.getInstance().getUnknownContactByRcsUserId(rcsUserId);
                if (contactObject.getId() <= 0) {
                    contactObject.setZippieContact(false);
                    contactObject = ContactDataStore.getInstance().getContactByRcsUserId(rcsUserId);
                    // A stored contact with phones is used directly. An empty display name falls
                    // back to the first phone, and ContactUpdateTask is queued to refresh the
                    // contact later.
                    if (contactObject != null && contactObject.getListPhone() != null && contactObject.getListPhone().size() > 0) {
                        if (TextUtils.isEmpty(contactObject.getDisplayName())) {
                            contactObject.setDisplayName(contactObject.getListPhone().get(0));
                        }
                        app.request.TaskExecutor.getInstance().submit(new ContactUpdateTask(this, rcsUserId, contactObject));
                    } else {
                        // When no stored contact has phones, the data comes from the group member
                        // record, tried in three steps: a member with a profile name gives the
                        // name, the phone and the avatar; a member with only a phone gives the
                        // normalised phone as the display name and queues ContactRefreshTask;
                        // otherwise the account is fetched from the server.
                        if (contactObject == null) {
                            contactObject = new ContactObject();
                        }
                        ArrayList<String> phones = new ArrayList<>();
                        MessageMemberObject member = GroupMemberDao.getInstance().getMember(ContactHelper.getLocalPart(rcsUserId));
                        if (!TextUtils.isEmpty(member.getProfileName())) {
                            phones.add("+" + member.getPhoneNumber());
                            contactObject.setListPhone(phones);
                            contactObject.setDisplayName(member.getProfileName());
                            contactObject.setURLAvatar(member.getAvatarThumb());
                        } else if (!TextUtils.isEmpty(member.getPhoneNumber())) {
                            // The phone is normalised before the plus sign is added. In the
                            // profile-name branch above, the raw member phone only gets the plus
                            // prefix.
                            String phone = "+" + PhoneNumberFormatter.getInstance().normalize(member.getPhoneNumber());
                            phones.add(phone);
                            contactObject.setListPhone(phones);
                            contactObject.setDisplayName(phone);
                            app.request.TaskExecutor.getInstance().submit(new ContactRefreshTask(this, rcsUserId));
                        } else {
                            ArrayList<String> rcsUserIds = new ArrayList<>();
                            rcsUserIds.add(rcsUserId);
                            ArrayList<AccountObject> accounts = getAccountsByRcsUserIds(rcsUserIds);
                            if (accounts != null && accounts.size() > 0) {
                                // Each account returned is stored as an unknown account. Phones
                                // add up across the loop, while the name and the avatar are
                                // overwritten, so with two accounts the contact ends up with two
                                // phones and the second account's name.
                                for (AccountObject account : accounts) {
                                    ContactDataStore.getInstance().updateUnknownAccount(account);
                                    phones.add("+" + account.getPhoneNumber());
                                    contactObject.setListPhone(phones);
                                    contactObject.setDisplayName(account.getDisplayName());
                                    contactObject.setURLAvatar(account.getAvatarThumbnail());
                                }
                            }
                        }
                    }
                } else {
                    // Found in the unknown-contact table, so it is treated as an app user and
                    // given the shortened RCS id.
                    contactObject.setRcsUserid(rcsUserId);
                    contactObject.setZippieContact(true);
                }

                ArrayList<MessageMemberObject> members = new ArrayList<>();
                // The label is the localised "you" string followed by the user's name in brackets.
                // The phone is the country code followed by the number, with a plus sign added
                // when missing: "1" and "5550100" give "+15550100". An empty result stays empty.
                MessageMemberObject myself = new MessageMemberObject();
                myself.setProfileName(application.getResources().getString(R.string.common_you_str) + " ("
                        + SaveData.getInstance().getMyName() + ")");
                String myPhone = SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber();
                myself.setPhoneNumber(!TextUtils.isEmpty(myPhone) && !myPhone.startsWith("+") ? "+" + myPhone : myPhone);
                myself.setMemberId(SaveData.getInstance().getRCSUserId());
                myself.setMyself(true);
                myself.setContactObject(contactObject);
                // The user goes at index 0 and the other party at index 1. The other party's phone
                // is the first in the contact's list, and it is left unset when the list is empty.
                members.add(0, myself);

                MessageMemberObject other = new MessageMemberObject();
                if (contactObject.getListPhone() != null && contactObject.getListPhone().size() > 0) {
                    other.setPhoneNumber(contactObject.getListPhone().get(0));
                }
                other.setMemberId(rcsUserId);
                other.setContactObject(contactObject);
                members.add(1, other);

                Bundle result = new Bundle();
                result.putParcelableArrayList("dataapiresult", members);
                result.putString("key_rcs_user_id", rcsUserId);
                UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_18, result, request.id);
            }
        }
    }

    /**
     * Makes sure every member of a group has a local contact record. Members with an empty id, or
     * with at least one detail row already stored under their RCS id, are skipped. The others are
     * saved through the SDK settings with their phone, their three flag fields and no extra
     * values.
     */
    public void handleSyncGroupMembers(AppRequest request, Bundle bundle) {
        if (bundle != null && bundle.containsKey("key_group_id")) {
            String groupId = bundle.getString("key_group_id");
            List<MessageMemberObject> members = GroupMemberDao.getInstance().getGroupMembers(ContactHelper.getLocalPart(groupId));
            if (members != null && !members.isEmpty()) {
                for (MessageMemberObject member : members) {
                    if (member != null && !TextUtils.isEmpty(member.getMemberId())) {
                        String memberId = member.getMemberId();
                        List<ContactInfoDetail> details = ContactDataStore.getInstance().getDetailsByRcsUserId(memberId);
                        if (details != null && !details.isEmpty()) {
                            continue;
                        }
                        SdkRegistry.getInstance().getSettings().saveContact(member.getMemberId(), member.getPhoneNumber(), false,
                                member.getIM(), member.getVM(), member.getWS(), new String[0]);
                    }
                }
            }
            // The request finishes even when the group has no stored members. It fails only when
            // key_group_id is missing or the Bundle is null.
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } else {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, bundle);
        }
    }

    // Unblock contacts
    public void handleUnblockContacts(final AppRequest request, final Bundle data) {
        if (data == null) {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, data);
            return;
        }

        ArrayList<Integer> listIds = data.getIntegerArrayList("CONTACT_ID_LIST");
        if (listIds != null && listIds.size() > 0) {
            List<ContactInfoDetail> infoList = new ArrayList<ContactInfoDetail>();

            for (int id : listIds) {
                List<ContactInfoDetail> list = ContactDataStore.getInstance().getDetailsByContactId(id);
                if (list != null) {
                    infoList.addAll(list);
                }
            }

            JSONArray unblockIds = new JSONArray();
            for (ContactInfoDetail info : infoList) {
                if (!TextUtils.isEmpty(info.getRCSUserId())) {
                    unblockIds.put(info.getRCSUserId());
                }
            }

            // Call Web services block contacts
            try {
                IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
                SignedRequest signedRequest = new SignedRequest();
                signedRequest.sign();

                JSONObject json = new JSONObject();
                json.put("IsResetAll", false);
                JSONArray array = new JSONArray();
                json.put("UnblockAcctIds", unblockIds);
                json.put("BlockAcctIds", array);

                TypedString params = new TypedString(json.toString());

                ContactBlockListResponse response = service.blockContacts(SaveData.getInstance().getAccountId(), signedRequest.getAppKey(),
                        signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp(), params);
                if (response != null && response.getCode() == ResponseCodeType.SUCCESS.getTypeCode()) {
                    SaveData.getInstance().setBlockContact(response);
                }

                data.putBoolean("IS_BLOCKED", false);
            } catch (Exception ex) {
                handleError(request, data, ex);
                data.putBoolean("IS_BLOCKED", true);
                if (data != null && !TextUtils.isEmpty(data.getString("key_message_error"))) {
                    data.putString("key_message_error", data.getString("key_message_error"));
                }
            }
            UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_21, data, request.id);
        }
        sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, data);
    }

    /**
     * The unblock form of handleBlockContactsByRcsIds. Empty ids are dropped, the server's list
     * refreshes the cache on SUCCESS, and the outcome is posted as EVENT_ID_23.
     */
    public void handleUnblockContactsByRcsIds(final AppRequest request, final Bundle data) {
        if (data == null) {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, data);
            return;
        }

        ArrayList<String> listRcsIds = data.getStringArrayList("KEY_RCS_USER_ID_LIST");
        if (listRcsIds != null && listRcsIds.size() > 0) {

            // Call Web services block contacts
            try {

                JSONArray unblockIds = new JSONArray();
                for (String rcsId : listRcsIds) {
                    if (!TextUtils.isEmpty(rcsId)) {
                        unblockIds.put(rcsId);
                    }
                }

                IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
                SignedRequest signedRequest = new SignedRequest();
                signedRequest.sign();

                JSONObject json = new JSONObject();
                json.put("IsResetAll", false);
                JSONArray array = new JSONArray();
                json.put("UnblockAcctIds", unblockIds);
                json.put("BlockAcctIds", array);

                TypedString params = new TypedString(json.toString());

                ContactBlockListResponse response = service.blockContacts(SaveData.getInstance().getAccountId(), signedRequest.getAppKey(),
                        signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp(), params);

                if (response != null && response.getCode() == ResponseCodeType.SUCCESS.getTypeCode()) {
                    SaveData.getInstance().setBlockContact(response);
                }

                data.putBoolean("IS_BLOCKED", false);
            } catch (Exception ex) {
                handleError(request, data, ex);
                data.putBoolean("IS_BLOCKED", true);
                if (data != null && !TextUtils.isEmpty(data.getString("key_message_error"))) {
                    data.putString("key_message_error", data.getString("key_message_error"));
                }
            }
            UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_23, data, request.id);
        }
        sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, data);
    }

    /**
     * Use for handle when check did number is exist in contact or no.
     * - If exit and different name => update name according to Did Number.
     * - If not exist => create new contact from did number.
     */
    public void handleUpdateDidContactName(AppRequest request, Bundle data) {

        if (data == null) {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, data);
            return;
        }

        // Both values default to "" when absent. An empty number fails the request, while an empty
        // name is allowed.
        String iDidNumber = data.getString("KEY_DID_NUMBER", "");
        String iDidName = data.getString("KEY_DID_NAME", "");

        if (!TextUtils.isEmpty(iDidNumber)) {
            // The map's keys are passed to updateContactName as contact keys, and its values are
            // the current names compared against the DID name.
            Map<String, String> maps = ContactRepository.getInstance().getContactsByPhoneNumber(
                    ZippieApplication.instance, iDidNumber);
            if (maps != null && !maps.isEmpty()) {
                if (!TextUtils.isEmpty(iDidName)) {
                    for (Map.Entry<String, String> entry : maps.entrySet()) {
                        String iKey = entry.getKey();
                        String iValue = entry.getValue();
                        if (iValue != null) {
                            // The comparison ignores case, so "alice" and "Alice" count as the
                            // same and are left alone. Entries whose stored name is null are
                            // skipped, not renamed.
                            if (!iValue.equalsIgnoreCase(iDidName)) {
                                ZippiLog.i("Update contact name to:: " + iDidName);
                                ContactHelper.updateContactName(ZippieApplication.instance,
                                        iKey, iDidName);
                                continue;
                            }
                            ZippiLog.i("Same name -> ignore");
                        }
                    }
                } else {
                    ZippiLog.i("iDIDName is null or empty -> ignore");
                }
            } else {
                // not exist
                ArrayList<String> iListPhone = new ArrayList<>();
                // No native contact holds the number, so a new raw contact is created with the
                // normalised number. Its first name is the DID name, which may be "".
                iListPhone.add(PhoneNumberFormatter.getInstance().normalize(iDidNumber));
                ContactObject iContact = new ContactObject();
                iContact.setListPhone(iListPhone);
                iContact.setFirstName(iDidName);
                ContactHelper.createRawContact(ZippieApplication.instance, iContact);
            }
        } else {
            // error
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, data);
            return;
        }

        sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, data);
    }

    /**
     * Copies an account's server fields onto every detail row that carries its RCS id. When the
     * key is missing, STATUS_FAILED is sent and the null account then skips the rest. The success
     * path sends no result.
     */
    public void handleUpdateContactAccount(AppRequest request, Bundle data) {
        AccountObject accountObject = null;
        if (data != null && data.containsKey("key_account_object")) {
            accountObject = (AccountObject) data.getParcelable("key_account_object");
        } else {
            // Error
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, data);
        }

        if (accountObject != null && !TextUtils.isEmpty(accountObject.getRcsUserId())) {
            List<ContactInfoDetail> details = ContactDataStore.getInstance().getDetailsByRcsUserId(accountObject.getRcsUserId());
            if (details != null && details.size() > 0) {
                for (ContactInfoDetail detail : details) {
                    detail.setVM(accountObject.getVM());
                    detail.setIM(accountObject.getIM());
                    detail.setWS(accountObject.getWS());
                    // Avatar links are replaced only on rows that already had one, so a row that
                    // never had an avatar does not get one here.
                    if (!TextUtils.isEmpty(detail.getAvatarLink())) {
                        detail.setAvatarLink(accountObject.getAvatar());
                    }

                    if (!TextUtils.isEmpty(detail.getAvatarThumbLink())) {
                        detail.setAvatarThumbLink(accountObject.getAvatarThumbnail());
                    }

                    // Update SQLite
                    ContactDataStore.getInstance().updateContactDetail(detail);
                }
            } else {
                // Insert if not exist in list
                ContactDataStore.getInstance().insertUnknownAccount(accountObject);
            }
        }
    }

    /**
     * Incremental sync: asks the server for contact changes since the stored sync token. It
     * returns silently when offline, posting nothing, even for a waiting UI request.
     */
    public void handleSyncContactLastTime(final AppRequest request, Bundle bundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            return;
        }

        Bundle data = new Bundle();
        try {
            // When no token is stored, "0" is sent. The token is passed both as a signing
            // parameter and as the call argument, and the body is an empty JSON object.
            String timeSync = !TextUtils.isEmpty(SaveData.getInstance().getTimeSync()) ? SaveData.getInstance().getTimeSync() : "0";

            List<NamedValue> extraParams = new ArrayList<NamedValue>();
            extraParams.add(new NameValuePair("time_sync", timeSync));
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(extraParams, true);

            JSONObject jsonRequest = new JSONObject();

            TypedString params = new TypedString(jsonRequest.toString());

            ContactSyncObject response = service.syncContactLastTime(SaveData.getInstance().getAccountId(), timeSync,
                    signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(),
                    signedRequest.getTimestamp(), params);

            if (response != null) {
                // Success is tested here against the literal code 1. On success, the local time of
                // the sync is stored and the response goes to handleContactSyncResponse, which
                // replaces the server token.
                if (response.getCode() != 1) {
                    // Failure is reported on EVENT_ID_10 only to REQ_CONTACT_SYNC_LAST_TIME
                    // requests. Other callers get no notice.
                    if (request != null && request.requestType == AppRequest.REQUEST_TYPE_CODE.REQ_CONTACT_SYNC_LAST_TIME) {
                        data.putBoolean("result", false);
                        UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_10, data, request.id);
                    }
                } else {
                    SaveData.getInstance().setTimeSyncContactLastTime(System.currentTimeMillis());
                    handleContactSyncResponse(response, request);
                }
            } else {
                if (request != null && request.requestType == AppRequest.REQUEST_TYPE_CODE.REQ_CONTACT_SYNC_LAST_TIME) {
                    data.putBoolean("result", false);
                    UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_10, data, request.id);
                }
            }
        } catch (RetrofitError error) {
            error.printStackTrace();
            ErrorMessage message = ErrorMapper.getInstance().toErrorResult(error);
            if (message != null && !TextUtils.isEmpty(message.getMessage())) {
                data.putString("key_message_error", message.getMessage());
            }
            // Transport errors post EVENT_ID_10 with any mapped message, whatever the request
            // type. Other exceptions send STATUS_FAILED with the caller's original Bundle.
            UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_10, data, request.id);
        } catch (Exception ex) {
            ex.printStackTrace();
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, bundle);
        }
    }

    /**
     * Looks up the RCS ids that the store lists as incomplete, fetches those accounts from the
     * server and inserts each one as an unknown account. When there are no such ids, the request
     * finishes without a server call.
     */
    public void handleDeleteAccounts(AppRequest request, Bundle data) {
        List<String> accounts = ContactDataStore.getInstance().getIncompleteRcsUserIds();
        if (accounts == null || accounts.isEmpty()) {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, data);
            return;
        }

        // The ids are copied into an ArrayList because getAccountsByRcsUserIds takes that type. A
        // null result from the server lookup inserts nothing, and the request still finishes.
        ArrayList<String> rcsUserIds = new ArrayList<>();
        for (String account : accounts) {
            rcsUserIds.add(account);
        }
        ArrayList<AccountObject> list = ContactController.getAccountsByRcsUserIds(rcsUserIds);
        if (list != null && list.size() > 0) {
            for (AccountObject account : list) {
                ContactDataStore.getInstance().insertUnknownAccount(account);
            }
        }

        sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, data);
    }

    /**
     * One-time move of stored app contacts into the native address book. The SaveData flag makes
     * every later call return at once.
     */
    public void syncVodiToNative() {
        if (SaveData.getInstance().isAddContactVodiToNative()) {
            return;
        }

        ZippiLog.d(TAG + ":: handleSyncVodiToNative start");
        List<ContactObject> contactObjectList = ContactDataStore.getInstance().getZippieContacts();
        if (contactObjectList != null && !contactObjectList.isEmpty()) {
            // Every stored app contact becomes a native raw contact before the local tables are
            // emptied. After that, the native store is the only copy of these contacts.
            for (ContactObject contactObject : contactObjectList) {
                if (contactObject != null) {
                    ContactHelper.createRawContact(ZippieApplication.instance, contactObject);
                }
            }
        }

        // The contact, detail and status tables are cleared, and the sync flags and the stored
        // maximum native id are reset, so the syncContacts call below starts a first sync from
        // scratch.
        DatabaseHelper.getInstance().deleteAllRows("tbZippieContacts");
        DatabaseHelper.getInstance().deleteAllRows("tbContactInfoDetail");
        DatabaseHelper.getInstance().deleteAllRows("tbContactStatus");

        // The move flag is set before the resync, so a later call does not repeat the move even if
        // the resync fails.
        SaveData.getInstance().setAddContactVodiToNative(true);
        SaveData.getInstance().setSynsContactInit(false);
        SaveData.getInstance().setSyncContactSystem(false);
        SaveData.getInstance().setSyncContactWishList(false);

        SaveData.getInstance().setMaxNativeId(0);
        UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.EVENT_ID_2, null);
        // A null request means the resync reports only through EVENT_ID_3. EVENT_ID_2 is posted
        // just before it starts.
        syncContacts((AppRequest) null);
        ZippiLog.d(TAG + ":: handleSyncVodiToNative end");
    }

    /**
     * First full upload. Phones are attached to every stored contact, the list is written as JSON,
     * zipped and uploaded, and the returned details are stored. When no contacts are stored,
     * nothing is uploaded and nothing is posted.
     */
    public void syncContactsWithServer(final AppRequest request) {
        Bundle b = new Bundle();
        List<ContactObject> contactObjectList = ContactDataStore.getInstance().getZippieContacts();
        if (contactObjectList != null && contactObjectList.size() > 0) {
            List<RawContact> rawContactsList = ContactDataStore.getInstance().getAllRawContacts();
            ArrayList<ValueHolder> valueHolderList = ContactDataStore.getInstance().getAllNativePhones();
            // Phones are attached only when both raw contacts and native phones exist. Otherwise
            // each contact is uploaded with whatever phone list it already holds.
            if (rawContactsList != null && rawContactsList.size() > 0 && valueHolderList != null && valueHolderList.size() > 0) {
                for (ContactObject contact : contactObjectList) {
                    ArrayList<Integer> rawContactIdList = new ArrayList<>();
                    for (RawContact rawContact : rawContactsList) {
                        // Collects the raw contact ids that belong to this contact. The same raw
                        // id can appear twice when the raw table has repeated rows.
                        if (rawContact.getContactId() == contact.getId()) {
                            rawContactIdList.add(Integer.valueOf(rawContact.getRawContactId()));
                        }
                    }

                    // Drop duplicated raw contact ids
                    Object[] rawContactIdListArray = rawContactIdList.toArray();
                    for (Object item : rawContactIdListArray) {
                        if (rawContactIdList.indexOf(item) != rawContactIdList.lastIndexOf(item)) {
                            rawContactIdList.remove(rawContactIdList.lastIndexOf(item));
                        }
                    }

                    ArrayList<String> numberList = new ArrayList<>();
                    for (ValueHolder val : valueHolderList) {
                        for (int id : rawContactIdList) {
                            // A ValueHolder's count field is matched against raw contact ids, and
                            // its value is taken as the phone. Phones keep the order of the native
                            // phone list, and empty values are skipped.
                            if (val.getCount() == id && !TextUtils.isEmpty(val.getValue())) {
                                numberList.add(val.getValue());
                            }
                        }
                    }

                    // The phone list is replaced even when nothing matched, so such a contact is
                    // uploaded with no Phones key.
                    contact.setListPhone(numberList);
                }
            }

            String domain = Constants.URL_CONTACT + SaveData.getInstance().getAccountId() + File.separator + "file";

            File tempFile = null;
            File tempFileCompress = null;
            try {
                // The JSON is written to a temporary text file in the cache directory.
                // TaskExecutor compresses it into the temporary zip, and FileUploader uploads the
                // zip path. Both files are deleted afterwards, and also on error.
                JSONObject json = buildContactsJson(contactObjectList);

                tempFile = File.createTempFile("contact", ".txt", application.getApplicationContext().getCacheDir());
                tempFileCompress = File.createTempFile("contact", ".zip", application.getApplicationContext().getCacheDir());

                if (json != null && json.length() > 0) {
                    FileUtils.writeString(tempFile, json.toString());
                    String[] m = {tempFile.getPath()};
                    new TaskExecutor(m, tempFileCompress.getPath()).execute();
                }
                // The upload result is a list. Element 0 is either an ErrorMessage or a
                // ResponseResult, and on success element 1 is a ContactResponseObject. Any other
                // shape counts as failure.
                List<Object> list = FileUploader.syncContacts(tempFileCompress.toString());

                if (list != null && list.size() > 0) {
                    if (list.get(0) instanceof ErrorMessage) {
                        // Each failure branch reports the same way: a UI sync request gets result
                        // false on EVENT_ID_11, and any other caller gets EVENT_ID_3.
                        if (request != null && request.requestType == AppRequest.REQUEST_TYPE_CODE.REQ_CONTACT_SYNC_FROM_UI) {
                            b.putBoolean("result", false);
                            UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_11, b, request.id);
                        } else {
                            UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.EVENT_ID_3, null);
                        }
                    } else {
                        Object obj = list.get(0);
                        if (obj != null && obj instanceof ResponseResult) {
                            ResponseResult result = (ResponseResult) obj;
                            if (result.getStatus().equals(ResponseCodeType.SUCCESS)) {
                                if (list.size() > 1) {
                                    obj = list.get(1);
                                    if (obj != null && obj instanceof ContactResponseObject) {

                                        ContactResponseObject mContactResponseObject = (ContactResponseObject) obj;

                                        List<ContactInfo> contacts = mContactResponseObject.getmContacts();
                                        // The whole detail table is cleared only when the response
                                        // has a contact list. A null list leaves the old details
                                        // in place and inserts nothing new.
                                        if (contacts != null) {
                                            DatabaseHelper.getInstance().deleteAllRows("tbContactInfoDetail");
                                        }

                                        List<ContactInfoDetail> contactInfoDetails = new ArrayList<ContactInfoDetail>();

                                        for (ContactInfo item : contacts != null ? contacts : new ArrayList<ContactInfo>()) {
                                            String appContactId = item.getContactId();
                                            List<ContactInfoDetail> list2 = item.getContactInfoDetails();
                                            if (list2 != null && list2.size() > 0) {
                                                for (ContactInfoDetail detail : list2) {
                                                    if (!TextUtils.isEmpty(detail.getRCSUserId())) {
                                                        // RCS ids are lower-cased with Locale.US so the
                                                        // stored form does not depend on the device
                                                        // language; under a Turkish locale, for example, "I"
                                                        // would become a dotless i.
                                                        String rcsLower = detail.getRCSUserId().toLowerCase(Locale.US);
                                                        detail.setRCSUserId(rcsLower);
                                                    }

                                                    // The server echoes each ContactId that
                                                    // buildContactsJson sent, which is the local numeric
                                                    // id. A non-numeric value throws here, the catch
                                                    // deletes the temporary files and reports failure.
                                                    detail.setLocalAppContactId(Integer.parseInt(appContactId));
                                                    contactInfoDetails.add(detail);
                                                }
                                            }
                                        }

                                        // Detail rows are inserted before updateZippieFlags runs.
                                        ContactDataStore.getInstance().insertContactDetails(contactInfoDetails);
                                        ContactDataStore.getInstance().updateZippieFlags();

                                        // Marks the first sync as done, so later syncContacts
                                        // calls take the branch that only sends pending status
                                        // rows.
                                        SaveData.getInstance().setSynsContactInit(true);

                                        // The wishlist sync runs only when it has not run yet and
                                        // the wishlist menu mode is enabled.
                                        if (!SaveData.getInstance().isSyncContactWishList() && Utils.containsCircleMenuMode(TopMenuSelectedMode.WISHLIST)) {
                                            SdkRegistry.getInstance().getChat().syncWishlist(SaveData.getInstance().getAccountId());
                                        }

                                        // The referral result is ignored here. The call is made
                                        // once the contact upload has succeeded.
                                        addContactByReferral();
                                        if (request != null && request.requestType == AppRequest.REQUEST_TYPE_CODE.REQ_CONTACT_SYNC_FROM_UI) {
                                            b.putBoolean("result", true);
                                            UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_11, b, request.id);
                                        } else {
                                            UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.EVENT_ID_3, null);
                                        }
                                    } else {
                                        // error unable to parse
                                        if (request != null && request.requestType == AppRequest.REQUEST_TYPE_CODE.REQ_CONTACT_SYNC_FROM_UI) {
                                            b.putBoolean("result", false);
                                            UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_11, b, request.id);
                                        } else {
                                            UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.EVENT_ID_3, null);
                                        }
                                    }
                                } else {
                                    if (request != null && request.requestType == AppRequest.REQUEST_TYPE_CODE.REQ_CONTACT_SYNC_FROM_UI) {
                                        b.putBoolean("result", false);
                                        UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_11, b, request.id);
                                    } else {
                                        UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.EVENT_ID_3, null);
                                    }
                                }

                            } else {
                                if (request != null && request.requestType == AppRequest.REQUEST_TYPE_CODE.REQ_CONTACT_SYNC_FROM_UI) {
                                    b.putBoolean("result", false);
                                    UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_11, b, request.id);
                                } else {
                                    UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.EVENT_ID_3, null);
                                }
                            }
                        } else {
                            if (request != null && request.requestType == AppRequest.REQUEST_TYPE_CODE.REQ_CONTACT_SYNC_FROM_UI) {
                                b.putBoolean("result", false);
                                UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_11, b, request.id);
                            } else {
                                UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.EVENT_ID_3, null);
                            }
                        }
                    }
                }

                // delete file temp
                tempFile.delete();
                tempFile.deleteOnExit();

                tempFileCompress.delete();
                tempFileCompress.deleteOnExit();
            } catch (Exception ex) {
                ex.printStackTrace();
                if (tempFile != null) {
                    tempFile.delete();
                }
                if (tempFileCompress != null) {
                    tempFileCompress.delete();
                }
                if (request != null && request.requestType == AppRequest.REQUEST_TYPE_CODE.REQ_CONTACT_SYNC_FROM_UI) {
                    b.putBoolean("result", false);
                    UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_11, b, request.id);
                } else {
                    UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.EVENT_ID_3, null);
                }
            }
        }
    }

    /**
     * Turns a stored friend referral code into a native contact. It returns true only when a new
     * raw contact was created. The code is cleared after success, or when the account is already a
     * contact, so it is used once. It is kept after any failure, so a later call tries again.
     */
    private boolean addContactByReferral() {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            return false;
        }

        try {
            if (!TextUtils.isEmpty(SaveData.getInstance().getFriendReferralCode())) {
                String accountId = SaveData.getInstance().getAccountId();
                String iType = "";
                List<NamedValue> extraParams = new ArrayList<>();
                // A code that validatePhone accepts, meaning it returns 0, is sent as type PHONE.
                // Anything else is sent as type REFERRAL. The code itself goes in the info
                // parameter.
                if (InputValidator.validatePhone(SaveData.getInstance().getFriendReferralCode(), true) == 0) {
                    iType = "PHONE";
                    extraParams.add(new NameValuePair("type", iType));
                } else {
                    iType = "REFERRAL";
                    extraParams.add(new NameValuePair("type", iType));
                }

                String iInfo = "";
                if (!TextUtils.isEmpty(SaveData.getInstance().getFriendReferralCode())) {
                    iInfo = SaveData.getInstance().getFriendReferralCode();
                    extraParams.add(new NameValuePair("info", iInfo));
                }

                IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
                SignedRequest signedRequest = new SignedRequest();
                signedRequest.signAndStore(extraParams, true);

                JSONObject jsonRequest = new JSONObject();
                TypedString typedString = new TypedString(jsonRequest.toString());
                ContactManualObject response = service.addContactManual(accountId, iInfo, iType, signedRequest.getAppKey(),
                        signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp(), typedString);
                // The response code is mapped through ResponseCodeType.fromCode. Only SUCCESS with
                // an account that has a non-empty RCS id goes on to create a contact.
                if (response != null && ResponseCodeType.fromCode(response.getCode()).equals(ResponseCodeType.SUCCESS)) {
                    AccountObject accountObject = response.getmAccountObject();
                    if (accountObject != null) {
                        String iRcsUserId = accountObject.getRcsUserId();
                        if (!TextUtils.isEmpty(iRcsUserId)) {
                            ContactObject mContact = SdkRegistry.getInstance().getSettings().getContactByRcsUserId(iRcsUserId);
                            // A stored contact with a positive id for this account means it is
                            // already known. The code is cleared and false is returned, so callers
                            // report no new contact.
                            if (mContact != null && mContact.getId() > 0) {
                                // no need to create new contact
                                SaveData.getInstance().setFriendReferralCode("");
                                return false;
                            }

                            ArrayList<String> iListPhone = new ArrayList<>();
                            // The new contact gets the account's normalised phone, its RCS id and
                            // its display name as the first name.
                            iListPhone.add(PhoneNumberFormatter.getInstance().normalize(accountObject.getPhoneNumber()));

                            ContactObject iContact = new ContactObject();
                            iContact.setRcsUserid(accountObject.getRcsUserId());
                            iContact.setListPhone(iListPhone);
                            iContact.setFirstName(accountObject.getDisplayName());
                            ContactHelper.createRawContact(application.getApplicationContext(), iContact);
                            SaveData.getInstance().setFriendReferralCode("");
                            return true;
                        }
                    }
                }
            }
        } catch (RetrofitError error) {
            // Transport errors are mapped only for their side effects and then fall through to
            // return false. Other exceptions return false directly.
            error.printStackTrace();
            ErrorMapper.getInstance().toErrorResult(error);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * The class-level lock keeps this method and handleContactChangeFromNativeChange from running
     * at the same time. Every branch ends either in an upload or in a single notification.
     */
    public void syncContacts(final AppRequest request) {
        synchronized (ContactController.class) {
            Bundle data = new Bundle();
            // When contacts are stored but the first sync never finished, the native contacts are
            // reloaded and fully uploaded again. Once the first sync is done, only contacts
            // waiting in the status table are sent.
            if (ContactDataStore.getInstance().getContactCount() > 0) {
                if (!SaveData.getInstance().isSynsContactInit()) {
                    boolean sync = ContactRepository.getInstance().loadAllContacts(application);
                    // The system-sync flag is set after every load attempt, whether or not the
                    // load succeeded.
                    SaveData.getInstance().setSyncContactSystem(true);

                    if (sync) {
                        syncContactsWithServer(request);
                    } else {
                        // A failed load here reports result false to a UI request, while the same
                        // failure on an empty store, further down, reports true.
                        if (request != null && request.requestType == AppRequest.REQUEST_TYPE_CODE.REQ_CONTACT_SYNC_FROM_UI) {
                            data.putBoolean("result", false);
                            UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_11, data, request.id);
                        } else {
                            UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.EVENT_ID_3, null);
                        }
                    }
                } else {
                    if (ContactDataStore.getInstance().hasContactStatus()) {
                        List<ContactObject> tmp = ContactDataStore.getInstance().getContactsWithStatus();
                        if (tmp != null && tmp.size() > 0) {
                            // add user to zippie
                            syncContactsSignUp(request, (ArrayList<ContactObject>) tmp, true);
                        } else {
                            if (request != null && request.requestType == AppRequest.REQUEST_TYPE_CODE.REQ_CONTACT_SYNC_FROM_UI) {
                                data.putBoolean("result", true);
                                UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_11, data, request.id);
                            } else {
                                UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.EVENT_ID_3, null);
                            }
                        }
                    } else {
                        if (request != null && request.requestType == AppRequest.REQUEST_TYPE_CODE.REQ_CONTACT_SYNC_FROM_UI) {
                            data.putBoolean("result", true);
                            UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_11, data, request.id);
                        } else {
                            UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.EVENT_ID_3, null);
                        }
                    }
                }
            } else {
                // No contacts are stored yet, so this is the first sync: native contacts are
                // loaded, then fully uploaded.
                boolean sync = ContactRepository.getInstance().loadAllContacts(application);
                SaveData.getInstance().setSyncContactSystem(true);

                if (sync) {
                    syncContactsWithServer(request);
                } else {
                    if (request != null && request.requestType == AppRequest.REQUEST_TYPE_CODE.REQ_CONTACT_SYNC_FROM_UI) {
                        data.putBoolean("result", true);
                        UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_11, data, request.id);
                    } else {
                        UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.EVENT_ID_3, null);
                    }
                }
            }
        }
    }

    /**
     * Sends the contacts recorded in the deleted-contact table, with their phones, to the server's
     * update call. Their records are removed only when the returned status code maps to SUCCESS,
     * so failed uploads are retried by the next call. Errors are logged and not reported.
     */
    public void uploadContactChanges() {
        try {
            List<ContactObject> list = ContactDataStore.getInstance().getDeletedContacts();
            if (list != null && list.size() > 0) {
                // The avatar cache is cleared before the server call, whenever there is at least
                // one deleted contact to send.
                ImageFetcher.getInstance().clearAvatarCache();

                IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
                SignedRequest signedRequest = new SignedRequest();
                signedRequest.sign();

                // build contact list
                JSONObject json = buildContactsJson(list);
                TypedString params = new TypedString(json.toString());
                if (ResponseCodeType.fromCode(service.updateContact(SaveData.getInstance().getAccountId(), params,
                        signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(),
                        signedRequest.getTimestamp()).getStatusCode()) == ResponseCodeType.SUCCESS) {
                    for (ContactObject contactObject : list) {
                        ContactDataStore.getInstance().deleteDeleteTempByContactId(contactObject.getId());
                    }
                }
            }
        } catch (RetrofitError retrofitError) {
            retrofitError.printStackTrace();
            ErrorMapper.getInstance().toErrorResult(retrofitError);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Members for a one-to-one view: the user at index 0, and the stored contact for rcsUserId at
     * index 1 when there is one. The user's ContactObject holds only a first name. The other
     * member's phone is the first in the contact's list.
     */
    private List<MessageMemberObject> buildContactMembers(String rcsUserId) {
        ContactObject contactObject = ContactDataStore.getInstance().getContactByRcsUserId(rcsUserId);
        ArrayList<MessageMemberObject> members = new ArrayList<>();
        MessageMemberObject myself = new MessageMemberObject();
        myself.setProfileName(application.getResources().getString(R.string.common_you_str) + " ("
                + SaveData.getInstance().getMyName() + ")");
        String myPhone = SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber();
        myself.setPhoneNumber(!TextUtils.isEmpty(myPhone) && !myPhone.startsWith("+") ? "+" + myPhone : myPhone);
        myself.setMemberId(SaveData.getInstance().getRCSUserId());
        myself.setMyself(true);
        ContactObject myContact = new ContactObject();
        myContact.setFirstName(SaveData.getInstance().getMyName());
        myself.setContactObject(myContact);
        members.add(0, myself);
        if (contactObject != null) {
            MessageMemberObject other = new MessageMemberObject();
            if (contactObject.getListPhone() != null && contactObject.getListPhone().size() > 0) {
                other.setPhoneNumber(contactObject.getListPhone().get(0));
            }
            other.setMemberId(rcsUserId);
            other.setContactObject(contactObject);
            members.add(1, other);
        }
        return members;
    }

    /**
     * Runs when native contacts change, under the same class lock as syncContacts. It compares the
     * native contact count with the local count to pick one action: add, remove, edit, or a full
     * comparison.
     */
    public void handleContactChangeFromNativeChange(boolean isFromContactChangeNotifier) {
        synchronized (ContactController.class) {
            ZippiLog.d(TAG + " ::onStart handleContactChangeFromNativeChange" + isFromContactChangeNotifier);
            ContactChangeEvent event = ContactChangeNotifier.getInstance().getLastState();
            if (event != null && event.getAction() != null) {
                // The event is marked processed before any work, so a failure below does not leave
                // it pending.
                event.setProcessed(true);
                int nativeCount = ContactRepository.getInstance().getContactCount(application);
                int localCount = ContactDataStore.getInstance().getContactCount();
                // A native count of zero from a caller other than the notifier, for an action
                // other than DELETE, only sets the native-change flag in SaveData and stops. Local
                // data is left alone.
                if (nativeCount == 0 && !isFromContactChangeNotifier && event.getAction() != ContactChangeAction.DELETE) {
                    ZippiLog.d(TAG + " ::Error handleContactChangeFromNativeChange" + isFromContactChangeNotifier);
                    SaveData.getInstance().setContactNativeChange(true);
                    return;
                }
                // Exactly one more native contact means a single add, using the event text as the
                // phone. For example, native 12 and local 10 means a bulk add. Fewer native
                // contacts means a removal. Equal counts with local above zero means an edit.
                // Equal counts of zero do nothing.
                if (nativeCount > localCount) {
                    if (nativeCount - localCount == 1) {
                        handleContactAdded(event, !TextUtils.isEmpty(event.getText()) ? event.getText() : "", true, true);
                    } else {
                        handleContactAdded(event, null, false, true);
                    }
                } else if (nativeCount < localCount) {
                    handleContactChange(event);
                } else if (localCount > 0) {
                    handleContactEdited(event);
                }
            } else if (SaveData.getInstance().isAddContactScanNotify()) {
                // The scan flag is cleared first, so the scanned number is used only once. A
                // single add uses the phone stored by the scan and reports through EVENT_ID_3, not
                // through the notifier.
                SaveData.getInstance().setAddContactScanNotify(false);
                int nativeCount = ContactRepository.getInstance().getContactCount(application);
                int localCount = ContactDataStore.getInstance().getContactCount();
                if (nativeCount > localCount) {
                    if (nativeCount - localCount == 1) {
                        handleContactAdded(event, SaveData.getInstance().getPhoneNumberScanNotify(), true, false);
                    } else {
                        handleContactAdded(event, "", false, false);
                    }
                } else {
                    compareContactsVodiAndNative(isFromContactChangeNotifier);
                }
            } else {
                // With no event and no scan flag, a full comparison between native and local
                // contacts decides what changed.
                compareContactsVodiAndNative(isFromContactChangeNotifier);
            }
            ZippiLog.d(TAG + " ::onEnd handleContactChangeFromNativeChange" + isFromContactChangeNotifier);
        }
    }

    /**
     * Applies a native edit to the local copy. The event text is the native contact id. Only EDIT
     * events with that text are handled.
     */
    public void handleContactEdited(ContactChangeEvent event) {
        if (event != null && event.getAction() == ContactChangeAction.EDIT && !TextUtils.isEmpty(event.getText())) {
            ContactObject nativeContact = ContactRepository.getInstance().getContactById(application, event.getText());
            ContactObject localContact = ContactDataStore.getInstance().getContactByIdString(nativeContact.getContactID());
            ArrayList<Integer> rawPhoneIds = ContactDataStore.getInstance().getRawContactIds(localContact.getId());
            // The local phone list is rebuilt from raw contact ids, so it can be compared with the
            // native list. rawPhoneIds is kept for deleting old native phones further down.
            localContact.setListPhone(ContactDataStore.getInstance().getPhonesByRawContactIds(rawPhoneIds));

            // A name change counts only when both first names are non-null and differ. A phone
            // change counts only when both lists are non-empty and differ according to
            // ContactHelper.isListDifferent.
            boolean isNameChanged = nativeContact.getFirstName() != null && localContact.getFirstName() != null
                    && !nativeContact.getFirstName().equals(localContact.getFirstName());

            boolean isPhoneChanged = nativeContact.getListPhone() != null && nativeContact.getListPhone().size() > 0
                    && localContact.getListPhone() != null && localContact.getListPhone().size() > 0
                    && ContactHelper.isListDifferent(localContact.getListPhone(), nativeContact.getListPhone());

            // A changed phone list means the server match may no longer hold. Details with an RCS
            // id are moved to the unknown-contact table, with their cached avatars evicted, unless
            // that id and phone are already there. The contact is then marked as a non-app contact
            // and queued in the status table, and its details are deleted, so the next sign-up
            // sync matches it again.
            if (isPhoneChanged) {
                List<ContactInfoDetail> details = ContactDataStore.getInstance().getDetailsByContactId(nativeContact.getId());
                if (details != null && details.size() > 0) {
                    for (ContactInfoDetail detail : details) {
                        if (!TextUtils.isEmpty(detail.getRCSUserId())
                                && !ContactDataStore.getInstance().hasUnknownContact(detail.getRCSUserId(), detail.getPhoneNumber())) {
                            ImagePipeline imagePipeline = Fresco.getImagePipeline();
                            if (imagePipeline != null) {
                                if (!TextUtils.isEmpty(detail.getAvatarThumbLink())) {
                                    imagePipeline.evictFromCache(Uri.parse(detail.getAvatarThumbLink()));
                                }

                                if (!TextUtils.isEmpty(detail.getAvatarLink())) {
                                    imagePipeline.evictFromCache(Uri.parse(detail.getAvatarLink()));
                                }
                            }
                            ContactDataStore.getInstance().insertUnknownContact(detail.getRCSUserId(), detail.getPhoneNumber(),
                                    detail.getIM(), detail.getVM(), detail.getWS());
                        }
                    }
                }
                nativeContact.setZippieContact(false);
                ContactDataStore.getInstance().updateZippieContact(nativeContact, false);
                if (nativeContact.getPhoneNativeObjects() != null && nativeContact.getPhoneNativeObjects().size() > 0) {
                    // The old native phones, found by the local raw ids, are deleted before the
                    // new ones are inserted, so removed numbers do not remain.
                    ContactDataStore.getInstance().deletePhoneNatives(rawPhoneIds);
                    for (ValueHolder holder : nativeContact.getPhoneNativeObjects()) {
                        ContactDataStore.getInstance().insertPhoneNative(holder);
                    }
                }
                if (nativeContact.getContactRawObjects() != null && nativeContact.getContactRawObjects().size() > 0) {
                    for (RawContact rawContact : nativeContact.getContactRawObjects()) {
                        ContactDataStore.getInstance().upsertRawContact(rawContact.getContactId(), rawContact.getRawContactId(),
                                rawContact.getVersion());
                    }
                }
                if (!ContactDataStore.getInstance().hasStatusForContact(nativeContact.getId())) {
                    ContactDataStore.getInstance().insertContactStatus(nativeContact.getId());
                }
                ContactDataStore.getInstance().deleteDetailsByContactId(String.valueOf(nativeContact.getId()));
            } else if (isNameChanged) {
                // When only the name changed, the contact keeps its app flag. Its row and raw
                // contact versions are updated without touching the details.
                nativeContact.setZippieContact(localContact.isZippieContact());
                ContactDataStore.getInstance().updateZippieContact(nativeContact, false);
                if (nativeContact.getContactRawObjects() != null && nativeContact.getContactRawObjects().size() > 0) {
                    for (RawContact rawContact : nativeContact.getContactRawObjects()) {
                        ContactDataStore.getInstance().upsertRawContact(rawContact.getContactId(), rawContact.getRawContactId(),
                                rawContact.getVersion());
                    }
                }
            }

            // When contacts are queued, listeners get EDIT with the contact and the queue is sent
            // with isNotify true. Otherwise a plain EDIT is sent, only when the name changed.
            if (ContactDataStore.getInstance().hasContactStatus()) {
                List<ContactObject> tmp = ContactDataStore.getInstance().getContactsWithStatus();
                if (tmp != null && tmp.size() > 0) {
                    ContactChangeNotifier.getInstance().notifyChange(ContactChangeAction.EDIT, Boolean.valueOf(true), nativeContact);
                    syncContactsSignUp(null, (ArrayList<ContactObject>) tmp, true);
                } else if (isNameChanged) {
                    ContactChangeNotifier.getInstance().notifyChange(ContactChangeAction.EDIT);
                }
            } else if (isNameChanged) {
                ContactChangeNotifier.getInstance().notifyChange(ContactChangeAction.EDIT);
            }
        }
    }

    /**
     * Sends the given contacts through the sign-up endpoint and hands the result to
     * handleContactResponse with CONTACT_ADD_EDIT_CONTACT_INFO and the listener. Because request
     * and data are null, sendResult gets nulls. Errors other than transport and JSON errors reach
     * the caller.
     */
    public void handleContactSignUp(List<ContactObject> contacts, ActionListener listener) {
        try {
            if (contacts != null && contacts.size() > 0) {
                for (ContactObject contact : contacts) {
                    // Phone lists are rebuilt from the stored raw ids before the JSON is built,
                    // replacing any phones the caller set.
                    ArrayList<Integer> listIntegers = ContactDataStore.getInstance().getRawContactIds(contact.getId());
                    contact.setListPhone(ContactDataStore.getInstance().getPhonesByRawContactIds(listIntegers));
                }

                JSONObject json = buildContactsJson(contacts);
                IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
                SignedRequest signedRequest = new SignedRequest();
                signedRequest.sign();

                TypedString params = new TypedString(json.toString());
                ContactSyncObject response = service.syncContactSignUp(SaveData.getInstance().getAccountId(), signedRequest.getAppKey(),
                        signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp(), params);
                if (response != null) {
                    List<Object> list = new ArrayList<Object>();

                    // The response is wrapped in a ResponseResult and a plain list, so
                    // handleContactResponse gets the same two-element shape that the upload path
                    // produces.
                    ResponseResult responseResult = new ResponseResult();
                    responseResult.setMessages(response.getMessage());
                    responseResult.setStatus(ResponseCodeType.fromCode(response.getCode()));

                    list.add(responseResult);
                    list.add(response.getContactResponseObject() != null ? response.getContactResponseObject().getmContacts() : null);

                    if (list.size() > 0) {
                        handleContactResponse(contacts, list, Methods.CONTACT_ADD_EDIT_CONTACT_INFO, null, null, listener);
                    }
                }
            }
        } catch (RetrofitError retrofitError) {
            retrofitError.printStackTrace();
            ErrorMapper.getInstance().toErrorResult(retrofitError);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies an incremental sync response. Server detail updates are stored for contacts known
     * locally, then wishlist flags and avatars are compared with other app users. A null response,
     * or one without a contact object, returns without any notification.
     */
    public void handleContactSyncResponse(ContactSyncObject response, AppRequest request) {
        Bundle bundle = new Bundle();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        if (response == null || response.getContactResponseObject() == null) {
            return;
        }

        ContactResponseObject contactResponseObject = response.getContactResponseObject();
        if (ResponseCodeType.fromCode(response.getCode()) == ResponseCodeType.SUCCESS) {
            // On SUCCESS a non-empty internal message is stored as the sync token, which
            // handleSyncContactLastTime sends on its next call.
            String internalMessage = response.getInternalMessage();
            if (!TextUtils.isEmpty(internalMessage)) {
                SaveData.getInstance().setTimeSync(internalMessage);
            }
            // The first branch needs a non-null contacts list, which may be empty, and a non-empty
            // list of other app contacts. A response with contacts but no other contacts takes the
            // simpler second branch.
            if (contactResponseObject.getmContacts() != null && contactResponseObject.getmContacts().size() >= 0
                    && contactResponseObject.getmOtherVodiContacts() != null
                    && contactResponseObject.getmOtherVodiContacts().size() > 0) {
                boolean hasUpdate = false;
                for (ContactInfo info : contactResponseObject.getmContacts()) {
                    String contactId = info.getContactId();
                    List<ContactInfoDetail> contactInfoDetails = info.getContactInfoDetails();
                    // Details are written only for contact ids that exist locally. The local
                    // numeric id is set from the server's ContactId before each update.
                    if (contactInfoDetails != null && contactInfoDetails.size() > 0 && ContactDataStore.getInstance().hasZippieContactByContactId(contactId)) {
                        for (ContactInfoDetail detail : contactInfoDetails) {
                            detail.setLocalAppContactId(Integer.parseInt(contactId));
                            ContactDataStore.getInstance().updateContactDetail(detail);
                            hasUpdate = true;
                        }
                    }
                }
                if (hasUpdate) {
                    ContactDataStore.getInstance().updateZippieFlags();
                }

                List<ContactInfoDetail> serverDetails = new ArrayList<>();
                // Only the first detail of each other app contact is compared, tagged with that
                // contact's id.
                for (ContactInfo info : contactResponseObject.getmOtherVodiContacts()) {
                    String contactId = info.getContactId();
                    List<ContactInfoDetail> contactInfoDetails = info.getContactInfoDetails();
                    if (contactInfoDetails != null && contactInfoDetails.size() > 0) {
                        contactInfoDetails.get(0).setLocalAppContactId(Integer.parseInt(contactId));
                        serverDetails.add(contactInfoDetails.get(0));
                    }
                }

                List<ContactInfoDetail> localDetails = ContactDataStore.getInstance().getDetailsWithRcsUser();
                boolean hasAvatarChange;
                if (serverDetails.size() > 0 && localDetails != null && localDetails.size() > 0) {
                    hasAvatarChange = false;
                    for (ContactInfoDetail localDetail : localDetails) {
                        for (ContactInfoDetail serverDetail : serverDetails) {
                            if (serverDetail.getRCSUserId() != null && localDetail.getRCSUserId() != null
                                    && serverDetail.getRCSUserId().equals(localDetail.getRCSUserId())) {
                                // A differing wishlist flag is written only when the wishlist menu
                                // mode is enabled, and it counts as an update.
                                if (serverDetail.isHasWishList() != localDetail.isHasWishList()
                                        && Utils.containsCircleMenuMode(TopMenuSelectedMode.WISHLIST)) {
                                    AbstractMap.SimpleEntry<String, Boolean> entry = new AbstractMap.SimpleEntry<>(localDetail.getRCSUserId(),
                                            Boolean.valueOf(serverDetail.isHasWishList()));
                                    ContactDataStore.getInstance().updateWishList(entry);
                                    hasUpdate = true;
                                }
                                // How a matched pair's avatar is handled, with the server
                                // thumbnail T and the local thumbnail L: T set and L empty or the
                                // text "null" is copied; T set and equal to L is skipped; T set
                                // and different from L evicts L and then copies; T empty and L
                                // empty is copied; T empty and L "null" is skipped; T empty and L
                                // set evicts L and copies, which clears it.
                                if (!TextUtils.isEmpty(serverDetail.getAvatarThumbLink())) {
                                    if (TextUtils.isEmpty(localDetail.getAvatarThumbLink())) {
                                        if (imagePipeline != null) {
                                            if (!TextUtils.isEmpty(localDetail.getAvatarThumbLink())) {
                                                imagePipeline.evictFromCache(Uri.parse(localDetail.getAvatarThumbLink()));
                                            }
                                            if (!TextUtils.isEmpty(localDetail.getAvatarLink())) {
                                                imagePipeline.evictFromCache(Uri.parse(localDetail.getAvatarLink()));
                                            }
                                        }
                                        ContactDataStore.getInstance().updateDetailAvatars(serverDetail);
                                    } else if (localDetail.getAvatarThumbLink().equals("null")) {
                                        if (imagePipeline != null) {
                                            if (!TextUtils.isEmpty(localDetail.getAvatarThumbLink())) {
                                                imagePipeline.evictFromCache(Uri.parse(localDetail.getAvatarThumbLink()));
                                            }
                                            if (!TextUtils.isEmpty(localDetail.getAvatarLink())) {
                                                imagePipeline.evictFromCache(Uri.parse(localDetail.getAvatarLink()));
                                            }
                                        }
                                        ContactDataStore.getInstance().updateDetailAvatars(serverDetail);
                                    } else {
                                        if (localDetail.getAvatarThumbLink().equals(serverDetail.getAvatarThumbLink())) {
                                            // The continue skips hasAvatarChange, so an unchanged
                                            // avatar does not trigger a cache clear or a refresh
                                            // on its own.
                                            continue;
                                        }
                                        if (imagePipeline != null) {
                                            if (!TextUtils.isEmpty(localDetail.getAvatarThumbLink())) {
                                                imagePipeline.evictFromCache(Uri.parse(localDetail.getAvatarThumbLink()));
                                            }
                                            if (!TextUtils.isEmpty(localDetail.getAvatarLink())) {
                                                imagePipeline.evictFromCache(Uri.parse(localDetail.getAvatarLink()));
                                            }
                                        }
                                        ContactDataStore.getInstance().updateDetailAvatars(serverDetail);
                                    }
                                } else if (TextUtils.isEmpty(localDetail.getAvatarThumbLink())) {
                                    if (imagePipeline != null) {
                                        if (!TextUtils.isEmpty(localDetail.getAvatarThumbLink())) {
                                            imagePipeline.evictFromCache(Uri.parse(localDetail.getAvatarThumbLink()));
                                        }
                                        if (!TextUtils.isEmpty(localDetail.getAvatarLink())) {
                                            imagePipeline.evictFromCache(Uri.parse(localDetail.getAvatarLink()));
                                        }
                                    }
                                    ContactDataStore.getInstance().updateDetailAvatars(serverDetail);
                                } else {
                                    if (localDetail.getAvatarThumbLink().equals("null")) {
                                        continue;
                                    }
                                    if (imagePipeline != null) {
                                        if (!TextUtils.isEmpty(localDetail.getAvatarThumbLink())) {
                                            imagePipeline.evictFromCache(Uri.parse(localDetail.getAvatarThumbLink()));
                                        }
                                        if (!TextUtils.isEmpty(localDetail.getAvatarLink())) {
                                            imagePipeline.evictFromCache(Uri.parse(localDetail.getAvatarLink()));
                                        }
                                    }
                                    ContactDataStore.getInstance().updateDetailAvatars(serverDetail);
                                }
                                hasAvatarChange = true;
                            }
                        }
                    }
                } else {
                    hasAvatarChange = false;
                }

                // With no update and no avatar change, only a REQ_CONTACT_SYNC_LAST_TIME request
                // hears back, with result false. With changes, the avatar cache is cleared, and
                // either that request gets true or EVENT_ID_1 is posted.
                if (!hasAvatarChange && !hasUpdate) {
                    if (request != null && request.requestType == AppRequest.REQUEST_TYPE_CODE.REQ_CONTACT_SYNC_LAST_TIME) {
                        bundle.putBoolean("result", false);
                        UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_10, bundle, request.id);
                    }
                } else {
                    ImageFetcher.getInstance().clearAvatarCache();
                    if (request != null && request.requestType == AppRequest.REQUEST_TYPE_CODE.REQ_CONTACT_SYNC_LAST_TIME) {
                        bundle.putBoolean("result", true);
                        UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_10, bundle, request.id);
                    } else {
                        UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.EVENT_ID_1, null);
                    }
                }
            } else if (contactResponseObject.getmContacts() != null && contactResponseObject.getmContacts().size() > 0) {
                boolean hasUpdate = false;
                for (ContactInfo info : contactResponseObject.getmContacts()) {
                    String contactId = info.getContactId();
                    List<ContactInfoDetail> contactInfoDetails = info.getContactInfoDetails();
                    if (contactInfoDetails != null && contactInfoDetails.size() > 0 && ContactDataStore.getInstance().hasZippieContactByContactId(contactId)) {
                        for (ContactInfoDetail detail : contactInfoDetails) {
                            detail.setLocalAppContactId(Integer.parseInt(contactId));
                            ContactDataStore.getInstance().updateContactDetail(detail);
                            hasUpdate = true;
                        }
                    }
                }
                if (hasUpdate) {
                    ContactDataStore.getInstance().updateZippieFlags();
                }
                if (hasUpdate) {
                    if (request != null && request.requestType == AppRequest.REQUEST_TYPE_CODE.REQ_CONTACT_SYNC_LAST_TIME) {
                        bundle.putBoolean("result", true);
                        UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_10, bundle, request.id);
                    } else {
                        UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.EVENT_ID_1, null);
                    }
                } else if (request != null && request.requestType == AppRequest.REQUEST_TYPE_CODE.REQ_CONTACT_SYNC_LAST_TIME) {
                    bundle.putBoolean("result", false);
                    UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_10, bundle, request.id);
                }
            } else if (request != null && request.requestType == AppRequest.REQUEST_TYPE_CODE.REQ_CONTACT_SYNC_LAST_TIME) {
                bundle.putBoolean("result", false);
                UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_10, bundle, request.id);
            }
        } else if (request != null && request.requestType == AppRequest.REQUEST_TYPE_CODE.REQ_CONTACT_SYNC_LAST_TIME) {
            bundle.putBoolean("result", false);
            UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_10, bundle, request.id);
        }
    }

    /**
     * Refreshes local rows for the given raw contacts, keeping only those whose raw id passes
     * hasContactWithBackup2. It returns true when at least one contact kept the same phone set;
     * contacts whose phones changed do not affect the return value.
     */
    private boolean updateContacts(ArrayList<RawContact> rawContactList) {
        ArrayList<RawContact> rawContactArrayList = new ArrayList<>();
        for (RawContact rawContact : rawContactList) {
            if (ContactDataStore.getInstance().hasContactWithBackup2(rawContact.getRawContactId())) {
                rawContactArrayList.add(rawContact);
            }
        }

        boolean isDeleted;
        if (rawContactArrayList.size() > 0) {
            isDeleted = false;
            for (RawContact rawContact : rawContactArrayList) {
                // The native contact is reloaded by contact id and written over the local row
                // before the phone comparison.
                ContactObject mContactObject = ContactRepository.getInstance().getContactById(application, String.valueOf(rawContact.getContactId()));
                ContactDataStore.getInstance().updateZippieContact(mContactObject, false);

                // Changed phones mean the server match is stale. Details with an RCS id are moved
                // to the unknown-contact table with their cached avatars evicted, the contact is
                // queued in the status table, and its details are deleted. Unchanged phones only
                // refresh the flags.
                if (hasPhoneNativeChanged(rawContact)) {
                    List<ContactInfoDetail> list = ContactDataStore.getInstance().getDetailsByContactId(mContactObject.getId());
                    if (list != null && list.size() > 0) {
                        for (ContactInfoDetail detail : list) {
                            if (!TextUtils.isEmpty(detail.getRCSUserId()) && !ContactDataStore.getInstance().hasUnknownContact(detail.getRCSUserId(), detail.getPhoneNumber())) {
                                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                                if (imagePipeline != null) {
                                    if (!TextUtils.isEmpty(detail.getAvatarThumbLink())) {
                                        imagePipeline.evictFromCache(Uri.parse(detail.getAvatarThumbLink()));
                                    }

                                    if (!TextUtils.isEmpty(detail.getAvatarLink())) {
                                        imagePipeline.evictFromCache(Uri.parse(detail.getAvatarLink()));
                                    }
                                }
                                ContactDataStore.getInstance().insertUnknownContact(detail.getRCSUserId(), detail.getPhoneNumber(), detail.getIM(), detail.getVM(), detail.getWS());
                            }
                        }
                    }

                    if (!ContactDataStore.getInstance().hasStatusForContact(mContactObject.getId())) {
                        ContactDataStore.getInstance().insertContactStatus(mContactObject.getId());
                    }
                    ContactDataStore.getInstance().deleteDetailsByContactId(String.valueOf(mContactObject.getId()));
                } else {
                    ContactDataStore.getInstance().updateZippieFlags();
                    isDeleted = true;
                }

                mContactObject.setZippieContact(false);

                // The old native phones, found by the contact's raw ids, are deleted before the
                // reloaded ones are inserted. Raw contact rows are upserted with their current
                // versions, so the next version check sees them as unchanged.
                if (mContactObject.getPhoneNativeObjects() != null && mContactObject.getPhoneNativeObjects().size() > 0) {
                    // Delete from DB
                    ArrayList<Integer> listRawDetail = ContactDataStore.getInstance().getRawContactIds(mContactObject.getId());
                    ContactDataStore.getInstance().deletePhoneNatives(listRawDetail);
                    for (ValueHolder holder : mContactObject.getPhoneNativeObjects()) {
                        ContactDataStore.getInstance().insertPhoneNative(holder);
                    }
                }

                if (mContactObject.getContactRawObjects() != null && mContactObject.getContactRawObjects().size() > 0) {
                    for (RawContact contact : mContactObject.getContactRawObjects()) {
                        ContactDataStore.getInstance().upsertRawContact(contact.getContactId(), contact.getRawContactId(), contact.getVersion());
                    }
                }
            }
        } else {
            isDeleted = false;
        }
        return isDeleted;
    }

    /**
     * Starts from the group members with contacts for rcsUserId and inserts the user at index 0,
     * shifting the others down. The DAO's list is changed in place, so it must accept insertion.
     */
    private List<MessageMemberObject> buildChatMembers(String rcsUserId) {
        List<MessageMemberObject> members = GroupMemberDao.getInstance().getGroupMembersWithContacts(rcsUserId);
        MessageMemberObject myself = new MessageMemberObject();
        myself.setProfileName(application.getResources().getString(R.string.common_you_str) + " ("
                + SaveData.getInstance().getMyName() + ")");
        String myPhone = SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber();
        myself.setPhoneNumber(!TextUtils.isEmpty(myPhone) && !myPhone.startsWith("+") ? "+" + myPhone : myPhone);
        myself.setMemberId(SaveData.getInstance().getRCSUserId());
        myself.setMyself(true);
        ContactObject myContact = new ContactObject();
        myContact.setFirstName(SaveData.getInstance().getMyName());
        myself.setContactObject(myContact);
        members.add(0, myself);
        return members;
    }

    /**
     * Stores the server's match results as detail rows. lsObj must hold a SUCCESS ResponseResult
     * at index 0 and a List at index 1, otherwise STATUS_FAILED is sent. Only ContactInfo items
     * whose contact id exists locally are used.
     */
    public void handleContactResponse(List<ContactObject> contacts, List<Object> lsObj, Methods method, AppRequest request, Bundle data, ActionListener listener) {
        if (lsObj == null || lsObj.size() <= 0) {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, data);
            return;
        }

        Object obj = lsObj.get(0);
        if (obj == null || !(obj instanceof ResponseResult)
                || !((ResponseResult) obj).getStatus().equals(ResponseCodeType.SUCCESS) || lsObj.size() <= 1) {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, data);
            return;
        }

        Object contactsObj = lsObj.get(1);
        if (contactsObj == null || !(contactsObj instanceof List)) {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, data);
            return;
        }

        List contactInfoList = (List) contactsObj;
        if (contactInfoList != null) {
            if (method == Methods.CONTACTS_SET_CONTACTS) {
                // A full set empties the whole detail table before inserting, so contacts missing
                // from the response lose their details.
                DatabaseHelper.getInstance().deleteAllRows("tbContactInfoDetail");
            }
            List<ContactInfoDetail> contactDetailList = new ArrayList<>();
            for (Object item : contactInfoList) {
                if (item instanceof ContactInfo) {
                    ContactInfo info = (ContactInfo) item;
                    String contactId = info.getContactId();
                    if (ContactDataStore.getInstance().hasZippieContactByContactId(contactId)) {
                        if (method == Methods.CONTACT_ADD_EDIT_CONTACT_INFO) {
                            // An add or edit replaces only the details of the contacts in the
                            // response. Each matched RCS id is also removed from the
                            // unknown-contact table, because it now belongs to a stored contact.
                            ContactDataStore.getInstance().deleteDetailsByContactId(String.valueOf(contactId));
                        }
                        List<ContactInfoDetail> details = info.getContactInfoDetails();
                        if (details != null && details.size() > 0) {
                            for (ContactInfoDetail detail : details) {
                                // RCS ids are lower-cased with Locale.US so they compare the same
                                // way as the ids stored by the upload path. The contact id is
                                // parsed as an int, so a non-numeric id throws out of this method.
                                if (detail.getRCSUserId() != null) {
                                    detail.setRCSUserId(detail.getRCSUserId().toLowerCase(Locale.US));
                                }
                                detail.setLocalAppContactId(Integer.parseInt(contactId));
                                contactDetailList.add(detail);
                                if (method == Methods.CONTACT_ADD_EDIT_CONTACT_INFO) {
                                    ContactDataStore.getInstance().deleteUnknownContact(detail.getRCSUserId());
                                }
                            }
                        }
                    }
                }
            }
            ContactDataStore.getInstance().insertContactDetails(contactDetailList);
            ContactDataStore.getInstance().updateZippieFlags();
            switch (method) {
                case CONTACTS_SET_CONTACTS:
                    // Completing a full set marks the first sync as done, tries the referral
                    // contact and stores the highest local contact id as the native-id mark.
                    SaveData.getInstance().setSynsContactInit(true);
                    addContactByReferral();
                    SaveData.getInstance().setMaxNativeId(ContactDataStore.getInstance().getMaxContactId());
                    break;
                case CONTACT_ADD_EDIT_CONTACT_INFO:
                    // Status rows are deleted only for the contacts that were sent, so contacts
                    // queued meanwhile stay pending. The avatar cache is cleared before the
                    // listener's onDone runs.
                    if (contacts != null && contacts.size() > 0) {
                        for (int i = 0; i < contacts.size(); i++) {
                            ContactObject contactObject = contacts.get(i);
                            if (contactObject != null) {
                                ContactDataStore.getInstance().deleteContactStatus("" + contactObject.getId());
                            }
                        }
                    }
                    ImageFetcher.getInstance().clearAvatarCache();
                    if (listener != null) {
                        listener.onDone();
                    }
                    break;
                default:
                    break;
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, data);
        }
    }

    /**
     * Adds one new native contact (isOne true) or every native contact not yet stored (isOne
     * false). Listeners are told through ContactChangeNotifier when isFromNotification is true,
     * otherwise through EVENT_ID_3. Any contacts queued in the status table are then sent.
     */
    public void handleContactAdded(ContactChangeEvent event, String phoneNumber, boolean isOne, boolean isFromNotification) {
        String originalPhone = phoneNumber;
        Boolean resultFalse = false;
        Boolean resultTrue = true;
        if (isOne) {
            ContactObject mContactObject = new ContactObject();
            // Set when the number is not found among the native phone entries
            boolean noPhoneMatch;
            if (!TextUtils.isEmpty(phoneNumber)) {
                // Finds the native raw contacts holding this number. When none do, noPhoneMatch is
                // set, and the fallback below picks the first native contact not stored locally.
                ArrayList<String> phoneIds = ContactRepository.getInstance().getRawContactIdsByData(application, String.valueOf(phoneNumber));
                ArrayList<String> contactIds = new ArrayList<>();
                if (phoneIds == null || phoneIds.size() <= 0) {
                    noPhoneMatch = true;
                } else {
                    for (String id : phoneIds) {
                        contactIds.add(ContactRepository.getInstance().findContactIdByRawId(application, id));
                    }

                    String rawId = null;
                    if (contactIds.size() > 0) {
                        // Each raw id is mapped to a contact id. The first one whose local lookup
                        // returns null, has an empty contact id string or has a positive id is
                        // taken. That native contact is then synced into the local store.
                        for (String id : contactIds) {
                            ContactObject mTmp = ContactDataStore.getInstance().getContactByIdString(id);
                            if (mTmp == null || TextUtils.isEmpty(mTmp.getContactID()) || mTmp.getId() > 0) {
                                rawId = id;
                                break;
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(rawId)) {
                        mContactObject = ContactRepository.getInstance().syncContact(application, Integer.parseInt(rawId));
                    }
                    noPhoneMatch = false;
                }
            } else {
                noPhoneMatch = false;
            }

            // A synced contact is queued in the status table, its details are cleared, and any
            // unknown-contact record for the normalised number is read, so the RCS id and the
            // three flag fields carry over to the new detail row.
            if (mContactObject != null && !TextUtils.isEmpty(mContactObject.getContactID())) {
                if (!ContactDataStore.getInstance().hasStatusForContact(mContactObject.getId())) {
                    ContactDataStore.getInstance().insertContactStatus(mContactObject.getId());
                }
                ContactDataStore.getInstance().deleteDetailsByContactId(String.valueOf(mContactObject.getId()));
                ContactInfoDetail contactInfoDetail = ContactDataStore.getInstance().getUnknownDetailByPhone(PhoneNumberFormatter.getInstance().normalize(phoneNumber));
                if (mContactObject.getId() > 0) {
                    ContactInfoDetail detail = new ContactInfoDetail();
                    detail.setLocalAppContactId(mContactObject.getId());
                    if (contactInfoDetail != null) {
                        if (!TextUtils.isEmpty(contactInfoDetail.getRCSUserId())) {
                            mContactObject.setZippieContact(true);
                            detail.setRCSUserId(ContactHelper.getLocalPart(contactInfoDetail.getRCSUserId()));
                        }
                        if (!TextUtils.isEmpty(contactInfoDetail.getIM())) {
                            detail.setIM(contactInfoDetail.getIM());
                        }
                        if (!TextUtils.isEmpty(contactInfoDetail.getVM())) {
                            detail.setVM(contactInfoDetail.getVM());
                        }
                        if (!TextUtils.isEmpty(contactInfoDetail.getWS())) {
                            detail.setWS(contactInfoDetail.getWS());
                        }
                    }
                    // A leading plus sign is removed, so "+15550100" is stored as "15550100",
                    // while "5550100" is stored unchanged.
                    detail.setPhoneNumber(phoneNumber.startsWith("+") ? phoneNumber.substring(1) : originalPhone);
                    ContactDataStore.getInstance().insertContactDetail(detail);
                    if (isFromNotification) {
                        ContactChangeNotifier.getInstance().notifyChange(ContactChangeAction.ADD, resultTrue, mContactObject);
                    } else {
                        UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.EVENT_ID_3, null);
                    }
                } else if (isFromNotification) {
                    ContactChangeNotifier.getInstance().notifyChange(ContactChangeAction.ADD, resultFalse);
                } else {
                    UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.EVENT_ID_3, null);
                }
            } else {
                List<Integer> contactIds = ContactDataStore.getInstance().getAllContactIds();
                List<Integer> nativeIds = ContactRepository.getInstance().getContactIds(application);
                int newId;
                // Picks the first native id that is not stored locally. When nothing is stored,
                // the first native id is taken, and when there are no native ids, 0. The native
                // list is not checked for null in the first case.
                if (contactIds != null && contactIds.size() > 0) {
                    // Pick the first native contact not stored yet
                    newId = 0;
                    for (Integer id : nativeIds) {
                        if (!contactIds.contains(id)) {
                            newId = id;
                            break;
                        }
                    }
                } else if (nativeIds != null && nativeIds.size() > 0) {
                    // This is first time sync contact
                    newId = nativeIds.get(0);
                } else {
                    newId = 0;
                }

                ContactObject newContact = ContactRepository.getInstance().syncContact(application, newId);
                // When the number had no native match, a detail row is written only if the
                // imported contact really holds that number. The check compares digit-only forms
                // against the given number. Otherwise nothing is recorded for the number.
                if (noPhoneMatch && !TextUtils.isEmpty(phoneNumber)) {
                    if (newContact != null && newContact.getId() > 0) {
                        boolean has = false;
                        for (String num : newContact.getListPhone()) {
                            if (!TextUtils.isEmpty(num) && PhoneNumberFormatter.getInstance().normalize(PhoneNumberFormatter.getInstance().normalize(num))
                                    .equals(PhoneNumberFormatter.getInstance().normalize(phoneNumber))) {
                                has = true;
                            }
                        }

                        if (has) {
                            ContactDataStore.getInstance().deleteDetailsByContactId(String.valueOf(newContact.getId()));
                            ContactInfoDetail contactInfoDetail = ContactDataStore.getInstance().getUnknownDetailByPhone(PhoneNumberFormatter.getInstance().normalize(phoneNumber));

                            ContactInfoDetail detail = new ContactInfoDetail();
                            detail.setLocalAppContactId(newContact.getId());
                            if (contactInfoDetail != null) {
                                if (!TextUtils.isEmpty(contactInfoDetail.getRCSUserId())) {
                                    newContact.setZippieContact(true);
                                    detail.setRCSUserId(ContactHelper.getLocalPart(contactInfoDetail.getRCSUserId()));
                                }
                                if (!TextUtils.isEmpty(contactInfoDetail.getIM())) {
                                    detail.setIM(contactInfoDetail.getIM());
                                }

                                if (!TextUtils.isEmpty(contactInfoDetail.getVM())) {
                                    detail.setVM(contactInfoDetail.getVM());
                                }

                                if (!TextUtils.isEmpty(contactInfoDetail.getWS())) {
                                    detail.setWS(contactInfoDetail.getWS());
                                }
                            }

                            detail.setPhoneNumber(phoneNumber.startsWith("+") ? phoneNumber.substring(1) : originalPhone);
                            ContactDataStore.getInstance().insertContactDetail(detail);

                            if (isFromNotification) {
                                // When the event is not an ADD, a negative ADD is sent even though
                                // a detail row was written.
                                if (event != null && event.getAction() == ContactChangeAction.ADD) {
                                    ContactChangeNotifier.getInstance().notifyChange(ContactChangeAction.ADD, resultTrue, newContact);
                                } else {
                                    ContactChangeNotifier.getInstance().notifyChange(ContactChangeAction.ADD, resultFalse);
                                }
                            } else {
                                UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.EVENT_ID_3, null);
                            }
                        }
                    }
                } else if (isFromNotification) {
                    ContactChangeNotifier.getInstance().notifyChange(ContactChangeAction.ADD, resultTrue, newContact);
                } else {
                    UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.EVENT_ID_3, null);
                }
            }
        } else {
            List<ContactObject> mContactObjectList = new ArrayList<ContactObject>();
            List<Integer> mListId = new ArrayList<Integer>();

            // Get list id contact from contact database
            List<Integer> contactInfoList = ContactDataStore.getInstance().getAllContactIds();
            // The sync map starts with every native contact id set to false. Ids already stored
            // locally are switched to true, and the ones still false are synced. For example,
            // native {1,2,3} and local [1,3] sync only 2.
            HashMap<Integer, Boolean> hashMap = ContactRepository.getInstance().getContactSyncMap(application);

            if (contactInfoList != null && contactInfoList.size() > 0) {
                for (Integer i : contactInfoList) {
                    if (hashMap.containsKey(i)) {
                        hashMap.put(i, resultTrue);
                    }
                }
            }

            for (Integer integer : hashMap.keySet()) {
                if (!hashMap.get(integer)) {
                    mListId.add(integer);
                }
            }

            for (int id : mListId) {
                ContactObject item = ContactRepository.getInstance().syncContact(application, id);
                if (item != null) {
                    mContactObjectList.add(item);
                }
            }

            if (isFromNotification) {
                // A positive ADD goes to the notifier only for an ADD event that synced at least
                // one contact. Every other case posts EVENT_ID_3.
                if (event != null && event.getAction() == ContactChangeAction.ADD && mContactObjectList.size() > 0) {
                    ContactChangeNotifier.getInstance().notifyChange(ContactChangeAction.ADD, resultTrue);
                } else {
                    UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.EVENT_ID_3, null);
                }
            } else {
                UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.EVENT_ID_3, null);
            }
        }

        // Contacts queued by the steps above are sent right away, with isNotify true.
        if (ContactDataStore.getInstance().hasContactStatus()) {
            List<ContactObject> tmp = ContactDataStore.getInstance().getContactsWithStatus();
            if (tmp != null && tmp.size() > 0) {
                // add user to zippie
                syncContactsSignUp(null, (ArrayList<ContactObject>) tmp, true);
            }
        }
    }

    /**
     * Removes the contact whose raw id is in the event text and sends the same action back, with
     * true and the contact when the removal returned one, or false otherwise. A null event or null
     * text does nothing.
     */
    public void handleContactChange(ContactChangeEvent event) {
        if (event == null || event.getText() == null) {
            return;
        }

        ContactObject contactObject = removeContact(event.getText());
        if (contactObject != null) {
            ContactChangeNotifier.getInstance().notifyChange(event.getAction(), Boolean.valueOf(true), contactObject);
        } else {
            ContactChangeNotifier.getInstance().notifyChange(event.getAction(), Boolean.valueOf(false));
        }
    }

    /**
     * Deletes one local contact, found through its raw id, and records its phones for the server.
     * The contact is returned even when a later step fails, because the catch only logs. The
     * result is null only when the parse or the lookup failed first.
     */
    private ContactObject removeContact(String rawId) {
        ContactObject mContactObject = null;
        try {
            // The parse only checks that the raw id is numeric. A bad value throws, and null is
            // returned.
            int id = Integer.parseInt(rawId);
            int contactId = ContactDataStore.getInstance().getZippieContactId(rawId);

            // Delete database contact, contact_detail database
            mContactObject = ContactDataStore.getInstance().getContactByIdString(String.valueOf(contactId));
            mContactObject.setRemove(true);
            for (ContactInfoDetail detail : ContactDataStore.getInstance().getDetailsWithPhoneByContactId(mContactObject.getId())) {
                // Details with an RCS id are copied to the unknown-contact table, unless that id
                // and phone are already there, so the account stays known after the contact is
                // gone. Cached avatars for those links are evicted first.
                if (!TextUtils.isEmpty(detail.getRCSUserId()) && !ContactDataStore.getInstance().hasUnknownContact(detail.getRCSUserId(), detail.getPhoneNumber())) {
                    ImagePipeline imagePipeline = Fresco.getImagePipeline();
                    if (imagePipeline != null) {
                        if (!TextUtils.isEmpty(detail.getAvatarThumbLink())) {
                            imagePipeline.evictFromCache(Uri.parse(detail.getAvatarThumbLink()));
                        }

                        if (!TextUtils.isEmpty(detail.getAvatarLink())) {
                            imagePipeline.evictFromCache(Uri.parse(detail.getAvatarLink()));
                        }
                    }
                    ContactDataStore.getInstance().insertUnknownContact(detail.getRCSUserId(), detail.getPhoneNumber(), detail.getIM(), detail.getVM(), detail.getWS());
                }
            }

            // Remove all phone number and pNative
            ArrayList<Integer> listRawDetail = ContactDataStore.getInstance().getRawContactIds(mContactObject.getId());
            mContactObject.setListPhone(ContactDataStore.getInstance().getPhonesByRawContactIds(listRawDetail));

            // The phones are written to the deleted-contact table before the rows are removed,
            // because uploadContactChanges reads them from there.
            if (mContactObject.getListPhone() != null && mContactObject.getListPhone().size() > 0) {
                ContactDataStore.getInstance().insertDeletedContact(mContactObject.getId(), mContactObject.getListPhone());
            }

            // The contact, its details, its native phones and its raw rows are deleted in that
            // order. The cached avatar file named after the contact id is then removed.
            ContactDataStore.getInstance().deleteZippieContact(mContactObject);
            ContactDataStore.getInstance().deleteDetailsByContactId(String.valueOf(mContactObject.getId()));
            ContactDataStore.getInstance().deletePhoneNatives(listRawDetail);
            ContactDataStore.getInstance().deleteRawContactsByContactId(mContactObject.getId());

            String path = StorageUtils.getExternalStoragePath() + "/Vodi/.contact/avatars/" + mContactObject.getId() + ".png";
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }

            // The deletion is sent to the server at once. When the upload fails, the record stays
            // in the deleted-contact table for a later call.
            uploadContactChanges();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return mContactObject;
    }

    /**
     * Full comparison of native and local contacts in three steps: add native contacts missing
     * locally, remove local contacts missing natively, and refresh raw contacts that are new or
     * whose version changed. It ends by sending queued contacts, posting EVENT_ID_3 when anything
     * changed, and uploading pending deletions.
     */
    public void compareContactsVodiAndNative(boolean isFromContactChangeNotifier) {
        ZippiLog.d(ContactController.TAG + "handleCompareContactVodiAndNative :: onStart");
        ZippiLog.d(ContactController.TAG + "handleCompareContactVodiAndNative :: add Contact onStart");
        List<Integer> mList = new ArrayList<>();
        List<Integer> contactInfoList = ContactDataStore.getInstance().getAllContactIds();
        HashMap<Integer, Boolean> hashMap = ContactRepository.getInstance().getContactSyncMap(application);
        List<Integer> mListDeleted = new ArrayList<>();
        boolean isZippieContactChange;
        // An empty native map wipes local contact data only when the call comes from the change
        // notifier. Details with an RCS id are kept in the unknown-contact table, and the
        // first-sync and wishlist flags are reset so the next sync starts over.
        if (hashMap != null && hashMap.size() == 0) {
            if (isFromContactChangeNotifier) {
                // No native contacts left: remove all data
                DatabaseHelper.getInstance().deleteAllRows("tbZippieContacts");

                List<ContactInfoDetail> list = ContactDataStore.getInstance().getAllDetails();
                if (list != null && list.size() > 0) {
                    for (ContactInfoDetail detail : list) {
                        if (!TextUtils.isEmpty(detail.getRCSUserId()) && !ContactDataStore.getInstance().hasUnknownContact(detail.getRCSUserId(), detail.getPhoneNumber())) {
                            ImagePipeline imagePipeline = Fresco.getImagePipeline();
                            if (imagePipeline != null) {
                                if (!TextUtils.isEmpty(detail.getAvatarThumbLink())) {
                                    imagePipeline.evictFromCache(Uri.parse(detail.getAvatarThumbLink()));
                                }

                                if (!TextUtils.isEmpty(detail.getAvatarLink())) {
                                    imagePipeline.evictFromCache(Uri.parse(detail.getAvatarLink()));
                                }
                            }
                            ContactDataStore.getInstance().insertUnknownContact(detail.getRCSUserId(),
                                    detail.getPhoneNumber(), detail.getIM(), detail.getVM(),
                                    detail.getWS());
                        }
                    }
                }

                DatabaseHelper.getInstance().deleteAllRows("tbContactInfoDetail");
                DatabaseHelper.getInstance().deleteAllRows("tbContactStatus");

                SaveData.getInstance().setSynsContactInit(false);
                SaveData.getInstance().setSyncContactWishList(false);
            }
            isZippieContactChange = false;
        } else {
            // Add step: stored ids are switched to true in the native map, and every id left false
            // is synced into the local store.
            if (hashMap != null && hashMap.size() > 0) {
                if (contactInfoList != null && contactInfoList.size() > 0) {
                    for (Integer i : contactInfoList) {
                        if (hashMap.containsKey(i)) {
                            hashMap.put(i, true);
                        }
                    }
                }

                // Get add new id
                for (Integer integer : hashMap.keySet()) {
                    if (!hashMap.get(integer)) {
                        mList.add(integer);
                    }
                }

                for (int id : mList) {
                    ContactRepository.getInstance().syncContact(application, id);
                }
            }

            ZippiLog.d(ContactController.TAG + "handleCompareContactVodiAndNative :: add Contact onEnd");
            ZippiLog.d(ContactController.TAG + "handleCompareContactVodiAndNative :: delete Contact onStart");

            List<Integer> nativeIdList = ContactRepository.getInstance().getContactIds(application);
            // Delete step: the local id flags start false, each native id switches its entry to
            // true, and ids still false no longer exist natively. For example, local {4,5} and
            // native [4] delete 5.
            HashMap<Integer, Boolean> values = ContactDataStore.getInstance().getContactIdFlags();
            if (nativeIdList != null && nativeIdList.size() > 0) {
                if (values != null && values.size() > 0) {
                    for (Integer i : nativeIdList) {
                        if (values.containsKey(i)) {
                            values.put(i, true);
                        }
                    }
                }

                if (values != null && !values.keySet().isEmpty()) {
                    for (Integer integer : values.keySet()) {
                        if (!values.get(integer)) {
                            mListDeleted.add(integer);
                        }
                    }
                }

                if (mListDeleted.size() > 0) {
                    // Remove avatar and cache avatar here
                    for (int id : mListDeleted) {
                        // Each removal follows removeContact, except that the upload is left for
                        // the single uploadContactChanges call at the end.
                        int contactId = ContactDataStore.getInstance().getZippieContactId(String.valueOf(id));
                        ContactObject mContactObject = ContactDataStore.getInstance().getContactByIdString(String.valueOf(contactId));
                        mContactObject.setRemove(true);
                        for (ContactInfoDetail detail : ContactDataStore.getInstance().getDetailsWithPhoneByContactId(mContactObject.getId())) {
                            if (!TextUtils.isEmpty(detail.getRCSUserId()) && !ContactDataStore.getInstance().hasUnknownContact(detail.getRCSUserId(), detail.getPhoneNumber())) {
                                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                                if (imagePipeline != null) {
                                    if (!TextUtils.isEmpty(detail.getAvatarThumbLink())) {
                                        imagePipeline.evictFromCache(Uri.parse(detail.getAvatarThumbLink()));
                                    }

                                    if (!TextUtils.isEmpty(detail.getAvatarLink())) {
                                        imagePipeline.evictFromCache(Uri.parse(detail.getAvatarLink()));
                                    }
                                }

                                ContactDataStore.getInstance().insertUnknownContact(detail.getRCSUserId(),
                                        detail.getPhoneNumber(), detail.getIM(),
                                        detail.getVM(), detail.getWS());
                            }
                        }

                        ArrayList<Integer> listRawDetail = ContactDataStore.getInstance().getRawContactIds(id);
                        mContactObject.setListPhone(ContactDataStore.getInstance().getPhonesByRawContactIds(listRawDetail));

                        if (mContactObject.getListPhone() != null && mContactObject.getListPhone().size() > 0) {
                            ContactDataStore.getInstance().insertDeletedContact(mContactObject.getId(), mContactObject.getListPhone());
                        }

                        ContactDataStore.getInstance().deleteZippieContact(mContactObject);
                        ContactDataStore.getInstance().deleteDetailsByContactId(String.valueOf(mContactObject.getId()));
                        ContactDataStore.getInstance().deletePhoneNatives(listRawDetail);
                        ContactDataStore.getInstance().deleteRawContactsByContactId(mContactObject.getId());

                        try {
                            String path = StorageUtils.getExternalStoragePath() + "/Vodi/.contact/avatars/" + mContactObject.getId() + ".png";
                            File file = new File(path);
                            if (file.exists()) {
                                file.delete();
                            }
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }

            ZippiLog.d(ContactController.TAG + "handleCompareContactVodiAndNative :: delete Contact onEnd");
            ZippiLog.d(ContactController.TAG + "handleCompareContactVodiAndNative :: edit Contact onStart");

            // 1: get Raw phone list from Databse
            ArrayList<RawContact> rawContacts = ContactDataStore.getInstance().getAllRawContacts();
            // 2: get Raw phone list from Contact Provider
            ArrayList<RawContact> rawContactsNative = ContactRepository.getInstance().getRawContacts(application);
            ArrayList<RawContact> mListContact = new ArrayList<>();
            if (rawContacts != null && rawContacts.size() > 0 && rawContactsNative != null && rawContactsNative.size() > 0) {
                ZippiLog.d(ContactController.TAG + "handleCompareContactVodiAndNative :: edit Contact count Old:" + rawContacts.size() + " and count New:" + rawContactsNative.size());
                boolean isDeleted;
                // When the native side has more raw contacts, the unmatched native ones are
                // inserted locally, added to the local list and refreshed through updateContacts.
                if (rawContactsNative.size() > rawContacts.size()) {
                    ArrayList<RawContact> mListTemp = new ArrayList<>();
                    for (RawContact rawContact : rawContactsNative) {
                        for (RawContact n : rawContacts) {
                            if (rawContact.getRawContactId() == n.getRawContactId()) {
                                rawContact.setMatched(true);
                            }
                        }
                    }

                    for (RawContact mRawContact : rawContactsNative) {
                        if (!mRawContact.isMatched()) {
                            mListTemp.add(mRawContact);
                            rawContacts.add(mRawContact);
                        }
                    }

                    if (mListTemp.size() > 0) {
                        for (RawContact temp : mListTemp) {
                            ContactDataStore.getInstance().insertRawContact(temp);
                        }
                        isDeleted = updateContacts(mListTemp);
                    } else {
                        isDeleted = false;
                    }
                } else {
                    isDeleted = false;
                }

                // Raw contacts whose version changed
                for (RawContact nativeItem : rawContacts) {
                    for (RawContact mRawContact : rawContactsNative) {
                        if (mRawContact.getContactId() == nativeItem.getContactId() && mRawContact.getRawContactId() == nativeItem.getRawContactId()
                                && mRawContact.getVersion() != nativeItem.getVersion()) {
                            mListContact.add(mRawContact);
                        }
                    }
                }
                // When edited raw contacts exist, their updateContacts result replaces the earlier
                // one. Otherwise the result from the new raw contacts is used.
                isZippieContactChange = mListContact.size() > 0 ? updateContacts(mListContact) : isDeleted;
            } else {
                isZippieContactChange = false;
            }

            ZippiLog.d(ContactController.TAG + "handleCompareContactVodiAndNative :: edit Contact onEnd");
        }

        // Queued contacts are sent with isNotify false when online, and EVENT_ID_3 is posted when
        // offline. Without a queue, EVENT_ID_3 is posted only when contacts were deleted or the
        // edit step reported a change.
        if (ContactDataStore.getInstance().hasContactStatus()) {
            List<ContactObject> tmp = ContactDataStore.getInstance().getContactsWithStatus();
            if (tmp != null && tmp.size() > 0) {
                if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    // add user to zippie
                    syncContactsSignUp(null, (ArrayList<ContactObject>) tmp, false);
                } else {
                    UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.EVENT_ID_3, null);
                }
            }
        } else if (mListDeleted.size() > 0) {
            UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.EVENT_ID_3, null);
        } else if (isZippieContactChange) {
            UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.EVENT_ID_3, null);
        }

        // Deletions recorded above, or left from earlier failures, are uploaded in one call.
        if (ContactDataStore.getInstance().hasDeletedContacts()) {
            uploadContactChanges();
        }

        ZippiLog.d(ContactController.TAG + "handleCompareContactVodiAndNative :: onEnd");
    }

    /**
     * Compares the stored phones of a contact with its current native phones as sets, in both
     * directions with containsAll, so order and repeats are ignored: ["1","2","2"] against
     * ["2","1"] counts as unchanged. It returns true when the native list is empty or null.
     */
    private boolean hasPhoneNativeChanged(RawContact rawContact) {
        ArrayList<String> listNumber = ContactDataStore.getInstance().getPhonesByRawContactIds(ContactDataStore.getInstance().getRawContactIds(rawContact.getContactId()));
        ContactObject mContactObject = ContactRepository.getInstance().getContactById(application, String.valueOf(rawContact.getContactId()));
        ArrayList<ValueHolder> phoneNativeObjects = mContactObject.getPhoneNativeObjects();
        boolean isChanged = true;
        if (phoneNativeObjects != null && mContactObject.getPhoneNativeObjects().size() > 0) {
            List<String> listNative = new ArrayList<String>();
            for (ValueHolder holder : mContactObject.getPhoneNativeObjects()) {
                listNative.add(holder.getValue());
            }

            if (listNumber.containsAll(listNative) && listNative.containsAll(listNumber)) {
                isChanged = false;
            }
        }

        return isChanged;
    }

    /**
     * Sends contacts waiting in the status table through the sign-up endpoint and stores the
     * returned matches. Phone lists are rebuilt from stored raw ids first.
     */
    public void syncContactsSignUp(final AppRequest request, ArrayList<ContactObject> contactObjectList, boolean isNotify) {
        boolean result;
        if (contactObjectList != null && contactObjectList.size() > 0) {
            for (ContactObject contact : contactObjectList) {
                ArrayList<Integer> listIntegers = ContactDataStore.getInstance().getRawContactIds(contact.getId());
                contact.setListPhone(ContactDataStore.getInstance().getPhonesByRawContactIds(listIntegers));
            }

            try {
                JSONObject json = buildContactsJson(contactObjectList);

                IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
                SignedRequest signedRequest = new SignedRequest();
                signedRequest.sign();

                TypedString params = new TypedString(json.toString());
                ContactSyncObject response = service.syncContactSignUp(SaveData.getInstance().getAccountId(), signedRequest.getAppKey(),
                        signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp(), params);
                if (response != null) {
                    List<Object> lsObj = new ArrayList<Object>();

                    ResponseResult responseResult = new ResponseResult();
                    responseResult.setMessages(response.getMessage());
                    responseResult.setStatus(ResponseCodeType.fromCode(response.getCode()));

                    lsObj.add(responseResult);
                    // A response without a contact object throws here. The general catch then
                    // returns with no notification at all.
                    lsObj.add(response.getContactResponseObject().getmContacts());

                    Object status;
                    Object contactsObj;
                    List contactInfoList;
                    if (lsObj.size() > 0 && (status = lsObj.get(0)) != null && status instanceof ResponseResult
                            && ((ResponseResult) status).getStatus().equals(ResponseCodeType.SUCCESS)
                            && (contactsObj = lsObj.get(1)) != null && contactsObj instanceof List
                            && (contactInfoList = (List) contactsObj) != null) {
                        List<ContactInfoDetail> contactDetailList = new ArrayList<>();
                        for (Object object : contactInfoList) {
                            if (object instanceof ContactInfo) {
                                ContactInfo item = (ContactInfo) object;
                                String rawId = item.getContactId();
                                // Returned contacts that exist locally lose their old details
                                // before the new rows are added.
                                if (ContactDataStore.getInstance().hasZippieContactByContactId(rawId)) {
                                    ContactDataStore.getInstance().deleteDetailsByContactId(String.valueOf(rawId));

                                    List<ContactInfoDetail> details = item.getContactInfoDetails();
                                    if (details != null && details.size() > 0) {
                                        for (ContactInfoDetail contactInfoDetail : details) {
                                            // A non-empty RCS id is lower-cased and marks every
                                            // matching input contact as an app contact. An empty
                                            // id is stored as "". Each id, including "", is
                                            // removed from the unknown-contact table.
                                            if (!TextUtils.isEmpty(contactInfoDetail.getRCSUserId())) {
                                                String rcsLower = contactInfoDetail.getRCSUserId().toLowerCase(Locale.US);
                                                contactInfoDetail.setRCSUserId(rcsLower);

                                                // Check id set zippie contact
                                                for (ContactObject c : contactObjectList) {
                                                    if (c.getId() == Integer.parseInt(rawId)) {
                                                        c.setZippieContact(true);
                                                    }
                                                }
                                            } else {
                                                contactInfoDetail.setRCSUserId("");
                                            }

                                            contactInfoDetail.setLocalAppContactId(Integer.parseInt(rawId));
                                            contactDetailList.add(contactInfoDetail);
                                            ContactDataStore.getInstance().deleteUnknownContact(contactInfoDetail.getRCSUserId());
                                        }
                                    }
                                }
                            }
                        }

                        // Insert & update tbContactDetail
                        ContactDataStore.getInstance().insertContactDetails(contactDetailList);
                        // After the insert the flags are refreshed, the avatar cache is cleared,
                        // the highest contact id is stored as the native-id mark, and the status
                        // rows of every contact sent are deleted, even those the server did not
                        // match.
                        ContactDataStore.getInstance().updateZippieFlags();
                        ImageFetcher.getInstance().clearAvatarCache();

                        SaveData.getInstance().setMaxNativeId(ContactDataStore.getInstance().getMaxContactId());

                        if (contactObjectList != null && contactObjectList.size() > 0) {
                            for (int i = 0; i < contactObjectList.size(); i++) {
                                ContactObject contactObject = contactObjectList.get(i);
                                if (contactObject != null) {
                                    String appContactId = "" + contactObject.getId();
                                    ContactDataStore.getInstance().deleteContactStatus(appContactId);
                                }
                            }
                        }

                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
            } catch (RetrofitError error) {
                error.printStackTrace();
                ErrorMapper.getInstance().toErrorResult(error);
                result = false;
            } catch (Exception e) {
                // Non-transport exceptions return here without any notification. Transport errors
                // fall through with result false.
                e.printStackTrace();
                return;
            }
        } else {
            result = false;
        }

        // A UI sync request always gets EVENT_ID_11 with the result. Other callers get EVENT_ID_3
        // only on success or when isNotify asks for it.
        if (request != null && request.requestType == AppRequest.REQUEST_TYPE_CODE.REQ_CONTACT_SYNC_FROM_UI) {
            Bundle data = new Bundle();
            if (result) {
                data.putBoolean("result", true);
            } else {
                data.putBoolean("result", false);
            }
            UiNotificationCenter.getInstance().postNotificationApi(UiNotificationCenter.EVENT_ID_11, data, request.id);
        } else if (result || isNotify) {
            UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.EVENT_ID_3, null);
        }
    }

    /**
     * Builds the upload body in the form
     * {"Contacts":[{"ContactId":"12","Phones":[...],"Name":"..."}]}. A null or empty list gives {}
     * with no Contacts key.
     */
    public JSONObject buildContactsJson(List<ContactObject> contacts) throws JSONException {
        JSONObject root = new JSONObject();
        JSONArray array = new JSONArray();
        if (contacts != null && contacts.size() > 0) {
            for (ContactObject item : contacts) {
                JSONObject obj = new JSONObject();
                // The id is sent as a string. Server responses echo it back, and receivers parse
                // it as an int.
                obj.accumulate("ContactId", "" + item.getId());
                ArrayList<String> listNumber = item.getListPhone();
                // Each non-empty number is normalised and then converted by toServerPhone. Phones
                // is left out when the list is empty, but sent as [] when every entry is empty.
                if (listNumber != null && listNumber.size() > 0) {
                    JSONArray mArray = new JSONArray();
                    for (String number : listNumber) {
                        if (!TextUtils.isEmpty(number)) {
                            mArray.put(ErrorMessageUtils.toServerPhone(PhoneNumberFormatter.getInstance().normalizeNumber(number)));
                        }
                    }
                    obj.accumulate("Phones", mArray);
                }

                // Name is left out when the display name is empty, so the server gets only the id
                // and the phones.
                if (!TextUtils.isEmpty(item.getDisplayName())) {
                    obj.accumulate("Name", item.getDisplayName());
                }
                array.put(obj);
            }
            root.accumulate("Contacts", array);
        }
        return root;
    }

    /**
     * Clears all local contact tables and sync flags and runs a fresh full sync. It does nothing
     * unless the user is registered.
     */
    public void resetContactSync() {
        if (!SaveData.getInstance().isRegistered()) {
            return;
        }

        SaveData.getInstance().setSyncContactSystem(false);
        SaveData.getInstance().setSynsContactInit(false);
        SaveData.getInstance().setSyncContactWishList(false);

        DatabaseHelper.getInstance().deleteAllRows("tbZippieContacts");
        DatabaseHelper.getInstance().deleteAllRows("tbContactInfoDetail");
        DatabaseHelper.getInstance().deleteAllRows("tbContactStatus");
        // The new-version flag is set after the tables are cleared. EVENT_ID_2 is posted before
        // the resync, which reports through EVENT_ID_3 because its request is null.
        SaveData.getInstance().setSyncContactNewVersion(true);

        // Re-sync
        UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.EVENT_ID_2, null);
        syncContacts((AppRequest) null);
    }

    /**
     * Looks up server accounts for a list of RCS user ids. The body is an array of {"RcsUserId":
     * id, "Phone": ""} entries, signed with no extra parameters. It returns null after transport
     * or JSON errors. A null input list throws NullPointerException from the loop, and other
     * runtime exceptions also reach the caller.
     */
    public static ArrayList<AccountObject> getAccountsByRcsUserIds(final ArrayList<String> rcsUserIdList) {
        JSONArray accounts = new JSONArray();
        try {
            for (String rcsUserId : rcsUserIdList) {
                JSONObject account = new JSONObject();
                account.put("RcsUserId", rcsUserId);
                account.put("Phone", "");

                accounts.put(account);
            }

            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(new ArrayList<NamedValue>(), false);

            TypedString params = new TypedString(accounts.toString());

            return service.getAccountByRcsUserId_v2(signedRequest.getAppKey(),
                    signedRequest.getParams(), signedRequest.getToken(), params);
        } catch (RetrofitError error) {
            error.printStackTrace();
            ErrorMapper.getInstance().toErrorResult(error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
