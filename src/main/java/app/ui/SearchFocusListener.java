package app.ui;

import android.view.View;

import com.valretia.zippie.views.CustomEditTextV2;

/**
 * Shows or hides the redeem field's label when focus changes and then scrolls the body to the end.
 */
public class SearchFocusListener implements CustomEditTextV2.OnFocusChangeListenerV2 {
    public final PaymentRedeemFragment fragment;

    public SearchFocusListener(PaymentRedeemFragment paymentRedeemFragment) {
        this.fragment = paymentRedeemFragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Gaining focus shows the label, except in redeem mode 1, where the label is left as
            // it is. Losing focus keeps the label only if the input has text.
            if (PaymentRedeemFragment.getRedeemMode(this.fragment) != 1) {
                PaymentRedeemFragment.getLabelView(this.fragment).setVisibility(View.VISIBLE);
            }
        } else if (PaymentRedeemFragment.getInputLayout(this.fragment).getEditText().getText().toString().length() > 0) {
            PaymentRedeemFragment.getLabelView(this.fragment).setVisibility(View.VISIBLE);
        } else {
            PaymentRedeemFragment.getLabelView(this.fragment).setVisibility(View.GONE);
        }

        // The scroll to the end runs on every focus change, gained or lost.
        PaymentRedeemFragment.getBodyScrollView(this.fragment).moveToEnd();
    }
}
