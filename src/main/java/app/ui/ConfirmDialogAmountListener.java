/*
 * Handles the answer to a confirmation dialog shown by PaymentMethodFragment. Both answers hide
 * the dialog. Confirming also moves focus back to the promo field, enables the promo button only
 * when that field holds text, and focuses the field again after a delay of 500 through
 * Utils.focusEditTextDelayed.
 */
package app.ui;

import android.text.TextUtils;

import app.ui.dialog.ConfirmDialog;

import com.valretia.zippie.utils.Utils;

/**
 * Confirmation dialog callback
 */
public class ConfirmDialogAmountListener implements ConfirmDialog.ConfirmListener {
    public final ConfirmDialog dialog;
    public final PaymentMethodFragment parent;

    public ConfirmDialogAmountListener(PaymentMethodFragment paymentMethodFragment, ConfirmDialog confirmDialog) {
        this.parent = paymentMethodFragment;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClickConfirmDialogListener(boolean ok) {
        if (ok) {
            dialog.hideFromActivity(parent.mBaseActivity);
            PaymentMethodFragment.getPromoEditText(parent).setFocusEditText();
            if (!TextUtils.isEmpty(PaymentMethodFragment.getPromoEditText(parent).getEditText().getText())) {
                PaymentMethodFragment.setPromoButtonEnabledStatic(parent, true);
            } else {
                PaymentMethodFragment.setPromoButtonEnabledStatic(parent, false);
            }
            Utils.focusEditTextDelayed(parent.getActivity(), PaymentMethodFragment.getPromoEditText(parent).getEditText(),
                    500);
        } else {
            dialog.hideFromActivity(parent.mBaseActivity);
        }
    }
}
