package app.ui;

import com.valretia.zippie.views.InteractiveScrollView;

public class ScrollKeyboardListener implements InteractiveScrollView.SoftKeyboardVisibilityChangeListener {
    public final ReferralCodeFragment2 fragment;

    public ScrollKeyboardListener(ReferralCodeFragment2 referralCodeFragment2) {
        this.fragment = referralCodeFragment2;
    }

    @Override
    public void onSoftKeyboardShow(int visibleHeight) {
        // When the keyboard opens, the referral form scrolls to its end so the bottom stays in
        // view.
        ReferralCodeFragment2.getScrollView(fragment).moveToEnd();
    }

    @Override
    public void onSoftKeyboardHide() {
    }
}
