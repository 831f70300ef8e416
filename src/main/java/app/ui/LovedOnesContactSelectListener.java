/*
 * The contact's details are loaded from settings by contact id, and each detail's raw phone is
 * replaced by the matching stored number. A single detail goes straight to an add-loved-one
 * request unless it carries the user's own RCS id. Several details open a bottom-aligned list
 * dialog, and LovedOnesPhoneClickListener handles the pick. Pending requests are kept in the host
 * fragment's request map under their ids.
 */
package app.ui;

import android.text.TextUtils;

import app.api.SdkRegistry;
import app.ui.adapter.ContactDetailAdapter;
import app.ui.adapter.LovedOnesContactAdapter;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.MessageListDialogFragment;
import app.util.PhoneNumberFormatter;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.VodiOutProductActivity;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles a picked contact: adds its only number directly or lets the user choose among its numbers.
 */
public class LovedOnesContactSelectListener implements LovedOnesContactAdapter.ContactClickListener {
    public final LovedOnesContactFragment host;

    public LovedOnesContactSelectListener(LovedOnesContactFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(ContactObject contactObject) {
        // A null contact or a non-positive id shows the product-group-not-exists error and stops;
        // the same alert is shown below when no details are found.
        if (contactObject == null || contactObject.getId() <= 0) {
            CustomAlertDialog.newInstance(host.getResources().getString(R.string.common_error_title), host.getResources().getString(R.string.topup_error_title_productgroup_notexists)).showFromActivity(host.mBaseActivity);
            return;
        }

        List<ContactInfoDetail> contactInfoDetails = SdkRegistry.getInstance().getSettings().getContactInfoDetailsById(contactObject.getId());

        // These are the contact's numbers as stored, before normalizing; the loop below matches
        // them against the details.
        ArrayList<String> rawPhoneNumberByContactId = SdkRegistry.getInstance().getSettings().getPhoneNumbersByContactIds(contactObject.getId());
        if (contactInfoDetails != null && contactObject != null && contactObject.getId() > 0){
            for (ContactInfoDetail contactInfo : contactInfoDetails){
                for (int j = 0; j < rawPhoneNumberByContactId.size() ; j++){
                    // A detail matches when its raw phone equals the normalized form of a
                    // non-empty stored number; e.g. if "0123 456" normalizes to the detail's raw
                    // phone, the detail then holds "0123 456".
                    if (contactInfo != null && !TextUtils.isEmpty(rawPhoneNumberByContactId.get(j))
                            && contactInfo.getRawPhone().equals(PhoneNumberFormatter.getInstance().normalize(rawPhoneNumberByContactId.get(j)))){
                        contactInfo.setRawPhone(rawPhoneNumberByContactId.get(j));
                        // Only the first matching stored number is used for each detail.
                        break;
                    }
                }
            }
        }

        List<ContactInfoDetail> contactInfoDetailList = new ArrayList<>();

        if (contactInfoDetails != null && contactInfoDetails.size() > 0) {
            if (contactInfoDetails.size() == 1) {
                // The three-letter country code of the only detail is copied onto the contact
                // before any check.
                contactObject.setCountryCodeA3(contactInfoDetails.get(0).getCountryCodeA3());
                // Adding oneself is refused: when the detail's RCS user id equals the saved one,
                // one of two alerts is shown, chosen by the attached activity's class, and no
                // request is sent.
                if (SaveData.getInstance().getRCSUserId().equals(contactInfoDetails.get(0).getRCSUserId())) {
                    if (LovedOnesContactFragment.getAttachedActivity(host) != null && LovedOnesContactFragment.getAttachedActivity(host) instanceof VodiOutProductActivity) {
                        Utils.showAlertDialog(host.mBaseActivity, host.getActivity().getResources().getString(R.string.message_cant_add_pinoy_yourself_str));
                    } else {
                        Utils.showAlertDialog(host.mBaseActivity, host.getActivity().getResources().getString(R.string.message_cant_add_lover_yourself_str));
                    }
                    return;
                }
                // The display name is recorded as the selected phone before the network check, so
                // it is set even when offline.
                LovedOnesContactFragment.setSelectedPhone(host, contactObject.getDisplayName());
                if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    Utils.showNoConnectionWarning(host.mBaseActivity);
                } else {
                    host.showLoadingDialog();
                    // The number is sent with a "+" prefix; e.g. a detail phone number 12345 is
                    // sent as "+12345".
                    AppRequest request = SdkRegistry.getInstance().getChat().createAddLovedOneRequest("+" + contactInfoDetails.get(0).getPhoneNumber(), SaveData.getInstance().getAccountId());
                    if (request != null) {
                        // Only a non-null request is stored, keyed by its id.
                        LovedOnesContactFragment.getRequestHashMap(host).put(request.id, request);
                    }
                }
            } else {
                // Null details are dropped before the dialog list is built, so the adapter gets
                // only real entries.
                for (int i = 0; i < contactInfoDetails.size(); i++) {
                    if (contactInfoDetails.get(i) != null) {
                        contactInfoDetailList.add(contactInfoDetails.get(i));
                    }
                }
                ContactDetailAdapter adapter1 = new ContactDetailAdapter(host.getActivity(), contactInfoDetailList);
                MessageListDialogFragment.Builder ft = new MessageListDialogFragment.Builder(host.getResources().getString(R.string.recharge_my_mobile_add_loved_ones_confirm_str), null).setAdapter(adapter1).setWrapHeight(true).setBottomAligned(true);
                MessageListDialogFragment mItemDialog = ft.show(host.getActivity());
                // LovedOnesPhoneClickListener receives this listener and the original contact, to
                // handle the pick.
                mItemDialog.setItemClickListener(new LovedOnesPhoneClickListener(this, contactObject));
                // The item listener is set on the dialog returned by show before it is shown from
                // the base activity.
                mItemDialog.showFromActivity(host.mBaseActivity);
            }
        } else {
            CustomAlertDialog.newInstance(host.getResources().getString(R.string.common_error_title), host.getResources().getString(R.string.topup_error_title_productgroup_notexists)).showFromActivity(host.mBaseActivity);
        }
    }



}
