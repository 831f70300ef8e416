/*
 * Handles a tap in a message screen's bottom-sheet menu by sending an out plan to the message's
 * contact, either as a request or as a plain send, and then closes the sheet whatever was tapped.
 */
package app.ui;

import android.text.TextUtils;

import com.valretia.zippie.entities.DialogBottomSheetObject;
import com.valretia.zippie.enums.ProductOutSideType;

import app.ui.dialog.BottomSheetMenuDialog;
import app.util.ContactHelper;
import io.miltec.vodi.R;

public class VodiOutPlanSheetClickListener implements BottomSheetMenuDialog.BottomSheetItemListener {

    public final MessageDetailFragment host;
    public final BottomSheetMenuDialog dialog;

    public VodiOutPlanSheetClickListener(MessageDetailFragment host, BottomSheetMenuDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClickItemListView(Object object, int position) {
        // A send needs the contact, the current message and a non-empty user id. If any of them is
        // missing, the tap only closes the sheet.
        if (MessageDetailFragment.getContactObject(host) != null && MessageDetailFragment.getCurrentMessage(host) != null
                && !TextUtils.isEmpty((MessageDetailFragment.getCurrentMessage(host)).getUserId())) {
            // A new object is used when the tapped item is of another type, so getId below has an
            // object to read.
            DialogBottomSheetObject bottomSheetObject = new DialogBottomSheetObject();

            if (object instanceof DialogBottomSheetObject) {
                bottomSheetObject = (DialogBottomSheetObject) object;
            }

            // The menu ids are string resource ids. The request item sends with REQUEST and the
            // send item with NONE, both to the local part of the message's user id, and any other
            // id sends nothing.
            switch (bottomSheetObject.getId()) {
                case R.string.request_a_vodi_out_plan_str: {
                    host.sendToContact(MessageDetailFragment.getContactObject(host), ContactHelper.getLocalPart((MessageDetailFragment.getCurrentMessage(host)).getUserId()),
                            ProductOutSideType.REQUEST, null);
                    break;
                }

                case R.string.send_a_vodi_out_plan_str: {
                    host.sendToContact(MessageDetailFragment.getContactObject(host), ContactHelper.getLocalPart((MessageDetailFragment.getCurrentMessage(host)).getUserId()),
                            ProductOutSideType.NONE, null);
                    break;
                }
            }
        }
        dialog.hideFromActivity(host.mBaseActivity);
    }
}
