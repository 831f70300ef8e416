/*
 * Handles the Yes button of an alert for a gift code redemption in MessageDetailFragment by
 * opening the response's link target, using the fragment's linkify type.
 */
package app.ui;

import android.text.TextUtils;

import app.ui.dialog.CustomAlertDialog;

import com.valretia.zippie.entities.RedeemGiftCodeResponseObject;
import com.valretia.zippie.utils.LinkifyUtils;

public class RedeemGiftClickListener implements CustomAlertDialog.AlertListener {

    public final MessageDetailFragment parent;
    public final RedeemGiftCodeResponseObject redeemResponse;

    public RedeemGiftClickListener(MessageDetailFragment parent, RedeemGiftCodeResponseObject redeemResponse) {
        this.parent = parent;
        this.redeemResponse = redeemResponse;
    }

    @Override
    public void onClickYes() {
        // show url link
        if (TextUtils.isEmpty(redeemResponse.getCode()) || !redeemResponse.getCode().equals("1"))
            return;
        // Reached only when the response code is exactly "1"; an empty or different code makes Yes
        // do nothing.
        LinkifyUtils.openLinkifyTarget(parent.mBaseActivity, MessageDetailFragment.getLinkifyType(parent), redeemResponse);
    }

    /**
     * Tapping outside the alert has no effect here.
     */
    @Override
    public void onTapOutSide() {
    }
}
