/*
 * When the soft keyboard appears, scrolls the submit screen's card scroll view to its end,
 * whatever the keyboard height; hiding the keyboard changes nothing.
 */
package app.ui;

import com.valretia.zippie.views.InteractiveScrollView;

public class PaymentSubmitKeyboardScrollListener implements InteractiveScrollView.SoftKeyboardVisibilityChangeListener {
    public final PaymentSubmitFragment owner;

    public PaymentSubmitKeyboardScrollListener(PaymentSubmitFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSoftKeyboardShow(int keyboardHeight) {
        PaymentSubmitFragment.getSubmitCardScroll(this.owner).moveToEnd();
    }

    @Override
    public void onSoftKeyboardHide() {
    }
}
