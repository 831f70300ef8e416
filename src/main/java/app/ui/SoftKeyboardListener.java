/*
 * Soft keyboard listener for a payment redeem fragment: when the keyboard shows and no point
 * amount is chosen yet, the submit button is shown as a disabled confirm button, and in every case
 * the body scroll view moves to its end.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.views.InteractiveScrollView;

import io.miltec.vodi.R;

public class SoftKeyboardListener implements InteractiveScrollView.SoftKeyboardVisibilityChangeListener {
    public final PaymentRedeemFragment fragment;

    public SoftKeyboardListener(PaymentRedeemFragment paymentRedeemFragment) {
        this.fragment = paymentRedeemFragment;
    }

    @Override
    public void onSoftKeyboardShow(int i) {
        // With a point amount already set, the button is left as it is and only the scroll
        // happens.
        if (PaymentRedeemFragment.getPointAmountBean(this.fragment) == null) {
            PaymentRedeemFragment.getSubmitButton(this.fragment).setText(this.fragment.getResources().getString(R.string.common_confirm_button_str));
            PaymentRedeemFragment.getSubmitButton(this.fragment).setVisibility(View.VISIBLE);
            PaymentRedeemFragment.getSubmitButton(this.fragment).setEnabled(false);
        }
        PaymentRedeemFragment.getBodyScrollView(this.fragment).moveToEnd();
    }

    @Override
    public void onSoftKeyboardHide() {
    }
}
