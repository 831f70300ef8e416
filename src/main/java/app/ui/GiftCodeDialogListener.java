/*
 * Handles the gift-code alert of a WebPageFragment: Yes opens the link target of the redeem
 * response with the fragment's vodi type, and a tap outside does nothing.
 */
package app.ui;

import android.text.TextUtils;

import com.valretia.zippie.entities.RedeemGiftCodeResponseObject;
import com.valretia.zippie.utils.LinkifyUtils;

import app.ui.dialog.CustomAlertDialog;

public class GiftCodeDialogListener implements CustomAlertDialog.AlertListener {
	public final RedeemGiftCodeResponseObject redeemResponse;
	public final WebPageFragment owner;

	public GiftCodeDialogListener(final WebPageFragment fragment, final RedeemGiftCodeResponseObject code) {
		owner = fragment;
		redeemResponse = code;
	}

	@Override
	public void onClickYes() {
		// a proper code response from the server must be available
		if (!TextUtils.isEmpty(redeemResponse.getCode()) && redeemResponse.getCode().equals("1")) {
			// Any code other than a non-empty "1" leaves the Yes choice without effect.
			LinkifyUtils.openLinkifyTarget(owner.mBaseActivity, WebPageFragment.getVodiType(owner), redeemResponse);
		}
	}

	@Override
	public void onTapOutSide() {

	}
}
