/*
 * Handles taps in a MessageDetailFragment's bottom-sheet menu, turning the request and send e-gift
 * items into openEGiftRequest calls for the current contact, and closes the sheet after each tap.
 */
package app.ui;

import android.text.TextUtils;

import com.valretia.zippie.entities.DialogBottomSheetObject;
import com.valretia.zippie.enums.ProductOutSideType;

import app.ui.dialog.BottomSheetMenuDialog;
import app.util.ContactHelper;

import io.miltec.vodi.R;

public class BottomSheetClickListener implements BottomSheetMenuDialog.BottomSheetItemListener {
    public final BottomSheetMenuDialog dialog;
    public final MessageDetailFragment fragment;

    public BottomSheetClickListener(MessageDetailFragment messageDetailFragment, BottomSheetMenuDialog bottomSheetDialog2) {
        this.fragment = messageDetailFragment;
        this.dialog = bottomSheetDialog2;
    }

    @Override
    public void onClickItemListView(Object objectItem, int position) {
        // Acts only when the fragment has a contact, a current message and a non-empty user id on
        // that message.
        if (!(MessageDetailFragment.getContactObject(this.fragment) == null || MessageDetailFragment.getCurrentMessage(this.fragment) == null || TextUtils.isEmpty(MessageDetailFragment.getCurrentMessage(this.fragment).getUserId()))) {
            DialogBottomSheetObject dialogBottomSheetItem = new DialogBottomSheetObject();
            // A clicked item that is not a DialogBottomSheetObject leaves a freshly constructed
            // object in place, so the switch runs on its default id.
            if (objectItem instanceof DialogBottomSheetObject) {
                dialogBottomSheetItem = (DialogBottomSheetObject) objectItem;
            }
            switch (dialogBottomSheetItem.getId()) {
                // Both items pass the local part of the message's user id and differ only in
                // ProductOutSideType, REQUEST versus NONE.
                case R.string.request_an_egift_card_str:
                    this.fragment.openEGiftRequest(MessageDetailFragment.getContactObject(this.fragment), ContactHelper.getLocalPart(MessageDetailFragment.getCurrentMessage(this.fragment).getUserId()), ProductOutSideType.REQUEST, null);
                    break;
                case R.string.send_an_egift_card_str:
                    this.fragment.openEGiftRequest(MessageDetailFragment.getContactObject(this.fragment), ContactHelper.getLocalPart(MessageDetailFragment.getCurrentMessage(this.fragment).getUserId()), ProductOutSideType.NONE, null);
                    break;
            }
        }
        // Runs for every tap, even when the checks fail or the id matches neither case.
        this.dialog.hideFromActivity(this.fragment.mBaseActivity);
    }
}
