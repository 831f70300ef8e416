/*
 * Handles the answer from a confirm dialog shown after a successful payment, opening the e-gift
 * screen for the purchased order's id and then hiding the dialog. A yes answer opens that screen
 * with the security extra set to true. A no answer opens it with the extra set to false, but only
 * when the account restriction is not enabled.
 */
package app.ui;

import android.content.Intent;

import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.entities.AccountRestrictionObject;

import app.ui.dialog.ConfirmDialog;

public class GiftRestrictionListener implements ConfirmDialog.ConfirmListener {
    public final PaymentSuccessNoticeFragment giftFragment;
    public final AccountRestrictionObject restriction;
    public final ConfirmDialog dialog;

    public GiftRestrictionListener(PaymentSuccessNoticeFragment paymentSuccessFragment3, AccountRestrictionObject restrictionObject, ConfirmDialog confirmDialog) {
        giftFragment = paymentSuccessFragment3;
        restriction = restrictionObject;
        dialog = confirmDialog;
    }

    @Override
    public void onClickConfirmDialogListener(boolean isYesButton) {
        if (isYesButton) {
            Intent intent = new Intent(giftFragment.getActivity(), EGiftActivity.class);
            intent.putExtra("OPEN_NOW_MY_EGIFT", PaymentSuccessNoticeFragment.getPurchaseHistory(giftFragment).getOrderId());
            intent.putExtra("OPEN_NOW_MY_EGIFT_SERCURITY", true);
            giftFragment.getActivity().startActivity(intent);
        } else {
            // When the restriction is enabled, a no answer opens nothing; the dialog is still
            // hidden below.
            if(!restriction.isEnable()) {
                Intent intent = new Intent(giftFragment.getActivity(), EGiftActivity.class);
                intent.putExtra("OPEN_NOW_MY_EGIFT", PaymentSuccessNoticeFragment.getPurchaseHistory(giftFragment).getOrderId());
                intent.putExtra("OPEN_NOW_MY_EGIFT_SERCURITY", false);
                giftFragment.getActivity().startActivity(intent);
            }
        }
        // Runs after either branch, so the dialog is hidden whichever button was pressed.
        dialog.hideFromActivity(giftFragment.mBaseActivity);
    }
}
