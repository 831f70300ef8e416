/*
 * When the watched view gains focus while the keyboard is up, it marks the hint as visible on
 * SignUpVerifyCodeFragment and scrolls its scroll view to the end; losing focus changes nothing.
 */
package app.ui;

import android.view.View;

public class FocusChangeListener implements View.OnFocusChangeListener {
    public final SignUpVerifyCodeFragment owner;

    public FocusChangeListener(SignUpVerifyCodeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && owner.keyboardVisible) {
            owner.hintVisible = true;
            SignUpVerifyCodeFragment.getScrollView(owner).moveToEnd();
        }
    }
}
