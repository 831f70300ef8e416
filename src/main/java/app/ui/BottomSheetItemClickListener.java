/*
 * Handles a tap in the message-detail bottom-sheet menu. When the fragment has a contact and a
 * current message with a user id, it maps the tapped menu entry to a send or a request contact
 * request, and then it always hides the sheet.
 */
package app.ui;

import android.text.TextUtils;

import app.ui.dialog.BottomSheetMenuDialog;
import app.util.ContactHelper;

import com.valretia.zippie.entities.DialogBottomSheetObject;
import com.valretia.zippie.enums.ProductOutSideType;

import io.miltec.vodi.R;

public class BottomSheetItemClickListener implements BottomSheetMenuDialog.BottomSheetItemListener {
    public final MessageDetailFragment owner;
    public final BottomSheetMenuDialog bottomSheet;

    public BottomSheetItemClickListener(MessageDetailFragment owner, BottomSheetMenuDialog bottomSheet) {
        this.owner = owner;
        this.bottomSheet = bottomSheet;
    }

    @Override
    public void onClickItemListView(Object item, int position) {
        // All three checks are needed because both branches below pass the contact and the local
        // part of the message's user id to sendContactRequest.
        if (MessageDetailFragment.getContactObject(owner) != null && MessageDetailFragment.getCurrentMessage(owner) != null && !TextUtils.isEmpty(MessageDetailFragment.getCurrentMessage(owner).getUserId())) {
            DialogBottomSheetObject object = new DialogBottomSheetObject();
            // A null item, or one that is not a DialogBottomSheetObject, leaves this fresh object
            // in place, so the switch sees whatever id a new object carries.
            if (item != null) {
                if (item instanceof DialogBottomSheetObject) {
                    object = (DialogBottomSheetObject) item;
                }
            }
            switch (object.getId()) {
                case R.string.send_an_recharge_str:
                    owner.sendContactRequest(MessageDetailFragment.getContactObject(owner), ContactHelper.getLocalPart(MessageDetailFragment.getCurrentMessage(owner).getUserId()), ProductOutSideType.NONE, null);
                    break;
                case R.string.request_an_recharge_str:
                    owner.sendContactRequest(MessageDetailFragment.getContactObject(owner), ContactHelper.getLocalPart(MessageDetailFragment.getCurrentMessage(owner).getUserId()), ProductOutSideType.REQUEST, null);
                    break;
                default:
                    break;
            }
        }
        // This runs outside the guard, so the sheet closes even when nothing was sent.
        bottomSheet.hideFromActivity(owner.mBaseActivity);
    }
}
