/*
 * A soft keyboard listener for ChangeReferralCodeFragment. When the keyboard appears, it calls
 * moveToEnd on that fragment's scroll view. Hiding the keyboard does nothing.
 */
package app.ui;

import com.valretia.zippie.views.InteractiveScrollView;

public class ScrollKeyboardListener implements InteractiveScrollView.SoftKeyboardVisibilityChangeListener {
    public final ChangeReferralCodeFragment fragment;

    public ScrollKeyboardListener(ChangeReferralCodeFragment referralCodeFragment2) {
        this.fragment = referralCodeFragment2;
    }

    @Override
    public void onSoftKeyboardShow(int visibleHeight) {
        ChangeReferralCodeFragment.getScrollView(fragment).moveToEnd();
    }

    @Override
    public void onSoftKeyboardHide() {
    }
}
