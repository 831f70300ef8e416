/*
 * Reacts to keyboard changes on the sign-up verify code screen. On hide it marks the keyboard as
 * not visible and posts a FocusRunnable on the code input 100 ms later. On show it saves the
 * keyboard height and scrolls to the end.
 */
package app.ui;

import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.InteractiveScrollView;

/**
 * Tracks the soft keyboard state of the owner fragment.
 */
public class VerifyCodeKeyboardVisibilityListener implements InteractiveScrollView.SoftKeyboardVisibilityChangeListener {
    public final SignUpVerifyCodeFragment owner;

    public VerifyCodeKeyboardVisibilityListener(SignUpVerifyCodeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSoftKeyboardHide() {
        SignUpVerifyCodeFragment.setKeyboardVisible(owner, false);
        SignUpVerifyCodeFragment.getCodeInput(owner).postDelayed(new FocusRunnable(this), 100L);
    }

    @Override
    public void onSoftKeyboardShow(int keyboardHeight) {
        // The height is stored only while the fragment is attached to an activity; the scroll
        // happens either way.
        if (owner.getActivity() != null) {
            SaveData.getInstance().setHeightKeyboard(keyboardHeight);
        }
        SignUpVerifyCodeFragment.getScrollView(owner).moveToEnd();
    }
}
