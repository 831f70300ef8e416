/*
 * Keeps a contact detail screen in step with notifications from the UI notification center by
 * reading and writing the screen's state through static accessors on the fragment, such as the
 * contact, its phone rate list, the block button and the request maps. didReceivedNotification
 * handles a reloaded contact list and a loaded block list. didReceivedNotificationAPI handles
 * request replies: a contact update, phone rates, block status, and block or unblock results. A
 * reply is accepted only when its request id is in the fragment's request map for that kind.
 * getUIHandlerContactCenter hands the notification center the fragment's UI handler.
 */
package app.ui;

import app.api.SdkRegistry;
import app.calllog.db.ContactDataStore;
import app.image.cache.ImageFetcher;
import app.notify.UiNotificationCenter;
import app.parcel.AccountContact;
import app.parcel.ContactBlockListResponse;
import app.ui.dialog.CustomAlertDialog;
import app.util.FragmentUtils;
import app.util.PhoneNumberFormatter;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;

import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.PhoneRateObject;
import com.valretia.zippie.utils.SaveData;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContactDetailCallback implements UiNotificationCenter.UiObserver {
    /**
     * Holds no state of its own. Every flag, list and view it touches is reached through this
     * fragment.
     */
    public final ContactDetailFragment fragment;

    public ContactDetailCallback(ContactDetailFragment contactDetailFragment) {
        this.fragment = contactDetailFragment;
    }

    @Override
    public void didReceivedNotification(int id, Bundle obj) {
        // The loading dialog is dismissed and the loaded flag set before the activity check, so
        // both apply even when the fragment is not active.
        if (id == UiNotificationCenter.CONTACT_LIST_CHANGED) {
            this.fragment.dismissLoadingDialog();
            ContactDetailFragment.setContactLoaded(this.fragment, true);
            if (FragmentUtils.isFragmentActive(this.fragment)) {
                // The contact is re-read only while the changed flag is set. The flag is cleared
                // at the end, so a later list-change notice only refreshes the view.
                if (ContactDetailFragment.isContactChanged(this.fragment)) {
                    // The contact is re-fetched by its current id, and its phone numbers come from
                    // a separate query that is attached to it afterwards.
                    ContactDetailFragment.setContact(this.fragment, SdkRegistry.getInstance().getSettings().getContactById(ContactDetailFragment.getContact(this.fragment).getId()));
                    ArrayList<String> lstPhone = SdkRegistry.getInstance().getSettings().getPhoneNumbersByContactIds(ContactDetailFragment.getContact(this.fragment).getId());
                    ContactDetailFragment.getContact(this.fragment).setListPhone(lstPhone);
                    // The rate list is rebuilt with one placeholder per phone that holds only the
                    // raw number. For example, two phones give two entries, and the rates reply is
                    // later merged into them by raw phone.
                    ContactDetailFragment.setPhoneRates(this.fragment, new ArrayList());
                    for (int i = 0; i < ContactDetailFragment.getContact(this.fragment).getListPhone().size(); i++) {
                        PhoneRateObject phoneRateObject = new PhoneRateObject();
                        phoneRateObject.setRawPhone(ContactDetailFragment.getContact(this.fragment).getListPhone().get(i));
                        ContactDetailFragment.getPhoneRates(this.fragment).add(phoneRateObject);
                    }
                    // Block status is requested only for app contacts. The reply comes back as
                    // CONTACT_BLOCK_STATUS.
                    if (ContactDetailFragment.getContact(this.fragment).isZippieContact()) {
                        SdkRegistry.getInstance().getSettings().requestBlockStatusInApp(ContactDetailFragment.getContact(this.fragment).getId());
                    }
                    ContactDetailFragment.setContactChanged(this.fragment, false);
                }
                // The view is refreshed whether or not the contact was re-read.
                ContactDetailFragment.updateContactInfo(this.fragment);
            }
        } else if (id == UiNotificationCenter.BLOCK_LIST_LOADED && FragmentUtils.isFragmentActive(this.fragment) && !TextUtils.isEmpty(ContactDetailFragment.getContact(this.fragment).getContactID())) {
            // This branch runs only for an active fragment whose contact id is non-empty, because
            // that id is parsed as an int below. A non-numeric id would make Integer.parseInt
            // throw NumberFormatException.
            ContactDetailFragment.getBlockButton(this.fragment).setVisibility(View.VISIBLE);
            ContactDetailFragment.getRootView(this.fragment).findViewById(R.id.line_block).setVisibility(View.VISIBLE);
            ContactBlockListResponse contactBlockListResponse = SaveData.getInstance().getBlockContact();
            List<ContactInfoDetail> lstContactInfo = ContactDataStore.getInstance().getDetailsWithPhoneByContactId(Integer.parseInt(ContactDetailFragment.getContact(this.fragment).getContactID()));
            boolean isBlocked = false;
            // If the detail rows or the block list are null or empty, the flag stays false and the
            // button offers "block".
            if (!(lstContactInfo == null || lstContactInfo.size() <= 0 || contactBlockListResponse == null || contactBlockListResponse.getBlockContactList() == null || contactBlockListResponse.getBlockContactList().size() <= 0)) {
                // The contact counts as blocked when any of its detail rows has a non-empty user
                // id equal to a blocked account id. For example, rows "u1" and "u2" against a
                // block list holding "u2" give true. The break leaves only the inner loop; the
                // outer loop keeps going, but nothing resets the flag.
                for (AccountContact accountContact : contactBlockListResponse.getBlockContactList()) {
                    for (ContactInfoDetail contactInfoDetail : lstContactInfo) {
                        if (!TextUtils.isEmpty(contactInfoDetail.getRCSUserId()) && contactInfoDetail.getRCSUserId().equals(accountContact.getAcctId())) {
                            isBlocked = true;
                            break;
                        }
                    }
                }
            }
            if (isBlocked) {
                ContactDetailFragment.getBlockButton(this.fragment).setText(this.fragment.getActivity().getResources().getString(R.string.contact_detail_unblock_contact_str));
            } else {
                ContactDetailFragment.getBlockButton(this.fragment).setText(this.fragment.getActivity().getResources().getString(R.string.contact_detail_block_contact_str));
            }
        }
    }

    @Override
    public void didReceivedNotificationAPI(int id, Bundle args, int requestId) {
        // After a contact update, CONTACT_LIST_CHANGED is broadcast with this fragment's observer
        // removed first, so the broadcast goes out while the fragment is not registered for it. It
        // is not re-added here.
        if (id == UiNotificationCenter.CONTACT_UPDATED) {
            this.fragment.dismissLoadingDialogNotCancel();
            UiNotificationCenter.getInstance().removeObserver(ContactDetailFragment.getObserver(this.fragment), UiNotificationCenter.CONTACT_LIST_CHANGED);
            UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.CONTACT_LIST_CHANGED, null);
            // The image cache is emptied so avatars are loaded again rather than served from
            // cache.
            ImageFetcher.getInstance().clearCache();
            // An inactive fragment only sets refresh-pending, so the reload is left for later.
            if (FragmentUtils.isFragmentActive(this.fragment)) {
                ContactDetailFragment.reloadContact(this.fragment);
            } else {
                ContactDetailFragment.setRefreshPending(this.fragment, true);
            }
        } else if (id == UiNotificationCenter.RATES_CONTACT_PHONE_LOADED) {
            // A rates reply is used only for a positive request id found in the fragment's rate
            // request map. Its id is then dropped from the pending set.
            if (requestId > 0 && ContactDetailFragment.getRateRequests(this.fragment) != null && ContactDetailFragment.getRateRequestMap(this.fragment).get(Integer.valueOf(requestId)) != null) {
                ContactDetailFragment.getPendingRateRequests(this.fragment).remove(Integer.valueOf(requestId));
                // With no payload key, the adapter only switches to compact mode and is notified
                // at the end.
                if (args == null || !args.containsKey("GET_RATES_CONTACT_PHONE")) {
                    ContactDetailFragment.getPhoneAdapter(this.fragment).setCompactMode(true);
                } else {
                    ArrayList<PhoneRateObject> phoneRates = args.getParcelableArrayList("GET_RATES_CONTACT_PHONE");
                    // A null or empty rate list skips both the avatar sync and the merge.
                    if (!(phoneRates == null || phoneRates.size() <= 0)) {
                        boolean hasChangeData = false;
                        // Stored detail rows are compared with each rate, and avatars are copied
                        // into the rows that differ.
                        List<ContactInfoDetail> contactDetails = SdkRegistry.getInstance().getSettings().getContactInfoDetailsById(ContactDetailFragment.getContact(this.fragment).getId());
                        if (contactDetails != null && contactDetails.size() > 0) {
                            Iterator<PhoneRateObject> phoneRateIterator = phoneRates.iterator();
                            while (phoneRateIterator.hasNext()) {
                                PhoneRateObject phoneRate = phoneRateIterator.next();
                                Iterator<ContactInfoDetail> detailIterator = contactDetails.iterator();
                                while (detailIterator.hasNext()) {
                                    ContactInfoDetail contactInfoDetail = detailIterator.next();
                                    // Invalid avatar URLs on rows are blanked to "", and a null
                                    // rate avatar is set to "", before the two are compared.
                                    if (!URLUtil.isValidUrl(contactInfoDetail.getAvatarLink())) {
                                        contactInfoDetail.setAvatarLink("");
                                    }
                                    if (phoneRate.getmAvatar() == null) {
                                        phoneRate.setAvatar("");
                                    }
                                    // A row is rewritten when its avatar link is non-null, differs
                                    // from the rate's avatar, and its phone equals the rate's
                                    // normalized account phone. An empty value from the rate is
                                    // stored as the literal text "null". Each rewritten row is
                                    // persisted and marks hasChangeData.
                                    if (!(contactInfoDetail.getAvatarLink() == null || contactInfoDetail.getAvatarLink().equals(phoneRate.getmAvatar()) || !contactInfoDetail.getPhoneNumber().equals(PhoneNumberFormatter.getInstance().normalize(phoneRate.getAccountPhone())))) {
                                        hasChangeData = true;
                                        contactInfoDetail.setAvatarThumbLink(TextUtils.isEmpty(phoneRate.getAvatarThumbnail()) ? "null" : phoneRate.getAvatarThumbnail());
                                        if (TextUtils.isEmpty(phoneRate.getmAvatar())) {
                                            contactInfoDetail.setAvatarLink("null");
                                        } else {
                                            contactInfoDetail.setAvatarLink(phoneRate.getmAvatar());
                                        }
                                        ContactDataStore.getInstance().updateContactDetail(contactInfoDetail);
                                    }
                                }
                            }
                        }
                        // The merge keeps the order of the current entries and replaces each one
                        // with the received rate that has the same raw phone. For example, current
                        // [A, B] and received [B'] give [A, B']. Null current entries are dropped.
                        ArrayList mergedRates = new ArrayList();
                        if (FragmentUtils.isFragmentActive(this.fragment)) {
                            for (int i = 0; i < ContactDetailFragment.getPhoneRates(this.fragment).size(); i++) {
                                if (ContactDetailFragment.getPhoneRates(this.fragment).get(i) != null) {
                                    // Prefer the received rate for the same raw phone, else keep the existing entry
                                    boolean notFoundPhone = true;
                                    for (PhoneRateObject phoneRate2 : phoneRates) {
                                        if (phoneRate2 != null && ContactDetailFragment.getPhoneRates(this.fragment).get(i).getRawPhone().equals(phoneRate2.getRawPhone())) {
                                            mergedRates.add(phoneRate2);
                                            notFoundPhone = false;
                                            break;
                                        }
                                    }
                                    if (notFoundPhone) {
                                        mergedRates.add(ContactDetailFragment.getPhoneRates(this.fragment).get(i));
                                    }
                                }
                            }
                            ContactDetailFragment.setPhoneRates(this.fragment, mergedRates);
                            // If the activity is gone, the merged list is kept but no view is
                            // updated, and the return also skips notifyDataSetChanged.
                            if (this.fragment.getActivity() == null) {
                                return;
                            }
                            ContactDetailFragment.showPhoneRates(this.fragment, ContactDetailFragment.getPhoneRates(this.fragment));
                            ContactDetailFragment.getPhoneAdapter(this.fragment).setCompactMode(true);
                            // When avatars changed, the view is refreshed and the list-change
                            // broadcast goes out with the observer removed, then added back. The
                            // image cache is cleared so new avatars load.
                            if (hasChangeData) {
                                ContactDetailFragment.updateContactInfo(this.fragment);
                                UiNotificationCenter.getInstance().removeObserver(ContactDetailFragment.getObserver(this.fragment), UiNotificationCenter.CONTACT_LIST_CHANGED);
                                UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.CONTACT_LIST_CHANGED, null);
                                UiNotificationCenter.getInstance().addObserver(ContactDetailFragment.getObserver(this.fragment), UiNotificationCenter.CONTACT_LIST_CHANGED);
                                ImageFetcher.getInstance().clearCache();
                            }
                        }
                    }
                }
                // This runs for every matched reply, except when the early return above is taken.
                ContactDetailFragment.getPhoneAdapter(this.fragment).notifyDataSetChanged();
            }
        } else if (id == UiNotificationCenter.CONTACT_BLOCK_STATUS) {
            // Only a status for the contact on screen is applied. The stored blocked flag is
            // updated even when the fragment is inactive.
            if (args != null && args.containsKey("CONTACT_ID") && args.getInt("CONTACT_ID") == ContactDetailFragment.getContact(this.fragment).getId()) {
                ContactDetailFragment.getContact(this.fragment).setBlocked(args.getBoolean("IS_BLOCKED"));
                if (FragmentUtils.isFragmentActive(this.fragment)) {
                    ContactDetailFragment.getBlockButton(this.fragment).setVisibility(View.VISIBLE);
                    ContactDetailFragment.getContentView(this.fragment).findViewById(R.id.line_block).setVisibility(View.VISIBLE);
                    // For the user's own contact, the button is hidden again right after being
                    // shown.
                    if (args.getBoolean("IS_MYSELF")) {
                        ContactDetailFragment.getBlockButton(this.fragment).setVisibility(View.GONE);
                    } else if (ContactDetailFragment.getContact(this.fragment).isBlocked()) {
                        ContactDetailFragment.getBlockButton(this.fragment).setText(this.fragment.getActivity().getResources().getString(R.string.contact_detail_unblock_contact_str));
                    } else {
                        ContactDetailFragment.getBlockButton(this.fragment).setText(this.fragment.getActivity().getResources().getString(R.string.contact_detail_block_contact_str));
                    }
                }
            }
        } else if (id == UiNotificationCenter.BLOCK_CONTACT_RESULT) {
            // A block result is used only if its request id is in the block request map. A missing
            // IS_BLOCKED key reads as false, which is the Bundle default.
            if (requestId > 0 && ContactDetailFragment.getBlockRequests(this.fragment) != null && ContactDetailFragment.getBlockRequestMap(this.fragment).get(Integer.valueOf(requestId)) != null) {
                ContactDetailFragment.getPendingBlockRequests(this.fragment).remove(Integer.valueOf(requestId));
                this.fragment.dismissLoadingDialogNotCancel();
                ContactDetailFragment.getContact(this.fragment).setBlocked(args.getBoolean("IS_BLOCKED"));
                ContactDetailFragment.refreshBlockButton(this.fragment);
                ContactDetailFragment.setBlockStateChanged(this.fragment, true);
                // The returned state is applied first; an error message, if present, is then shown
                // in a dialog.
                if (args.containsKey("key_message_error")) {
                    CustomAlertDialog.newInstance(this.fragment.getString(R.string.common_error_title), args.getString("key_message_error")).showFromActivity(this.fragment.mBaseActivity);
                }
            }
        } else if (id == UiNotificationCenter.UNBLOCK_CONTACT_RESULT) {
            // The same handling as a block result, matched against the unblock request map.
            if (requestId > 0 && ContactDetailFragment.getUnblockRequests(this.fragment) != null && ContactDetailFragment.getUnblockRequestMap(this.fragment).get(Integer.valueOf(requestId)) != null) {
                ContactDetailFragment.getPendingUnblockRequests(this.fragment).remove(Integer.valueOf(requestId));
                this.fragment.dismissLoadingDialogNotCancel();
                ContactDetailFragment.getContact(this.fragment).setBlocked(args.getBoolean("IS_BLOCKED"));
                ContactDetailFragment.refreshBlockButton(this.fragment);
                ContactDetailFragment.setBlockStateChanged(this.fragment, true);
                if (args.containsKey("key_message_error")) {
                    CustomAlertDialog.newInstance(this.fragment.getString(R.string.common_error_title), args.getString("key_message_error")).showFromActivity(this.fragment.mBaseActivity);
                }
            }
        } else if (id == UiNotificationCenter.CONTACT_BLOCKED) {
            // Unsolicited block changes update only the stored flag and the changed marker, with
            // no request matching and no button refresh.
            ContactDetailFragment.getContact(this.fragment).setBlocked(args.getBoolean("IS_BLOCKED"));
            ContactDetailFragment.setBlockStateChanged(this.fragment, true);
        } else if (id == UiNotificationCenter.CONTACT_UNBLOCKED) {
            ContactDetailFragment.getContact(this.fragment).setBlocked(args.getBoolean("IS_BLOCKED"));
            ContactDetailFragment.setBlockStateChanged(this.fragment, true);
        }
    }

    @Override
    public Handler getUIHandlerContactCenter() {
        // The fragment's own handler is returned, so the notification center uses that fragment's
        // handler for this observer.
        return ContactDetailFragment.getUiHandler(this.fragment);
    }
}
