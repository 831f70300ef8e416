/*
 * Item listener for the phone-number dialog opened by LovedOnesContactSelectListener. A picked
 * ContactInfoDetail carrying the user's own RCS id is refused. Otherwise the contact's display
 * name is recorded as the selected phone and, when online, a standardized-phone request for the
 * "+"-prefixed number is sent and stored in the host fragment's request map. Items of other types
 * are ignored, and so is the position.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.dialog.MessageListDialogFragment;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.VodiOutProductActivity;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

public class LovedOnesPhoneClickListener implements MessageListDialogFragment.ItemClickListener {
    public final LovedOnesContactSelectListener selectListener;
    public final ContactObject contact;

    public LovedOnesPhoneClickListener(LovedOnesContactSelectListener selectListener, ContactObject contact) {
        this.selectListener = selectListener;
        this.contact = contact;
    }

    @Override
    public void onClickItemListView(Object object, int position) {
        // Send to server
        if (object instanceof ContactInfoDetail) {
            final ContactInfoDetail tempContactDetail = (ContactInfoDetail) object;
            // This is the same self check as the single-number path: the alert text depends on the
            // attached activity's class, and nothing is sent.
            if (SaveData.getInstance().getRCSUserId().equals(tempContactDetail.getRCSUserId())) {
                if (LovedOnesContactFragment.getAttachedActivity(selectListener.host) != null && LovedOnesContactFragment.getAttachedActivity(selectListener.host) instanceof VodiOutProductActivity) {

                    Utils.showAlertDialog(selectListener.host.mBaseActivity, selectListener.host.getActivity().getResources().getString(R.string.message_cant_add_pinoy_yourself_str));
                } else {
                    Utils.showAlertDialog(selectListener.host.mBaseActivity, selectListener.host.getActivity().getResources().getString(R.string.message_cant_add_lover_yourself_str));
                }

            } else {
                // The selected name is the whole contact's display name, not the picked number.
                LovedOnesContactFragment.setSelectedPhone(selectListener.host, contact.getDisplayName());
                if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    Utils.showNoConnectionWarning(selectListener.host.mBaseActivity);
                    return;
                }
                selectListener.host.showLoadingDialog();
                // Unlike the single-number path, which calls createAddLovedOneRequest, this sends
                // getStandardizedPhone with the "+"-prefixed number and the saved account id.
                AppRequest request = SdkRegistry.getInstance().getChat().getStandardizedPhone(
                        "+" + tempContactDetail.getPhoneNumber(), SaveData.getInstance().getAccountId());
                // A null request is skipped; otherwise it is stored under its id.
                if (request != null) {
                    LovedOnesContactFragment.getRequestHashMap(selectListener.host).put(request.id, request);
                }

            }
        }
    }
}
