/*
 * Handles a choice in the recharge bottom sheet on the message detail screen. The request item
 * sends a contact request of type REQUEST, and the send item sends one of type NONE. Both go to
 * the local part of the current message's user id. The sheet is hidden after every tap, whether or
 * not a request was sent.
 */
package app.ui;

import android.text.TextUtils;

import com.valretia.zippie.entities.DialogBottomSheetObject;
import com.valretia.zippie.enums.ProductOutSideType;

import app.ui.dialog.BottomSheetMenuDialog;
import app.util.ContactHelper;

import io.miltec.vodi.R;

public class RechargeSheetClickListener implements BottomSheetMenuDialog.BottomSheetItemListener {
    public final MessageDetailFragment fragment;
    public final BottomSheetMenuDialog sheet;

    public RechargeSheetClickListener(MessageDetailFragment fragment, BottomSheetMenuDialog sheet) {
        this.fragment = fragment;
        this.sheet = sheet;
    }

    @Override
    public void onClickItemListView(Object object, int position) {
        // A contact, a current message and a non-empty user id are all required. If any is
        // missing, the tap only closes the sheet.
        if (!(MessageDetailFragment.getContactObject(this.fragment) == null || MessageDetailFragment.getCurrentMessage(this.fragment) == null || TextUtils.isEmpty(MessageDetailFragment.getCurrentMessage(this.fragment).getUserId()))) {
            DialogBottomSheetObject dialogBottomSheetObject;
            // Any other kind of item is replaced by a new empty object before its id is read.
            if (object instanceof DialogBottomSheetObject) {
                dialogBottomSheetObject = (DialogBottomSheetObject) object;
            } else {
                dialogBottomSheetObject = new DialogBottomSheetObject();
            }
            // Items are identified by the string resource id of their label; any other id sends
            // nothing.
            switch (dialogBottomSheetObject.getId()) {
                case R.string.request_an_recharge_str:
                    MessageDetailFragment messageDetailFragment = this.fragment;
                    messageDetailFragment.sendContactRequest(MessageDetailFragment.getContactObject(messageDetailFragment), ContactHelper.getLocalPart(MessageDetailFragment.getCurrentMessage(this.fragment).getUserId()), ProductOutSideType.REQUEST, null);
                    break;
                case R.string.send_an_recharge_str:
                    messageDetailFragment = this.fragment;
                    messageDetailFragment.sendContactRequest(MessageDetailFragment.getContactObject(messageDetailFragment), ContactHelper.getLocalPart(MessageDetailFragment.getCurrentMessage(this.fragment).getUserId()), ProductOutSideType.NONE, null);
                    break;
            }
        }
        this.sheet.hideFromActivity(this.fragment.mBaseActivity);
    }
}
