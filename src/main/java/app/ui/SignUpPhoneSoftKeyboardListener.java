/*
 * When the soft keyboard appears, it saves the keyboard height to the sign-up fragment's saved
 * data and scrolls the fragment's view to its end; hiding the keyboard does nothing.
 */
package app.ui;

import com.valretia.zippie.views.InteractiveScrollView;

public class SignUpPhoneSoftKeyboardListener implements InteractiveScrollView.SoftKeyboardVisibilityChangeListener {
    public final SignUpPhoneFragment owner;

    public SignUpPhoneSoftKeyboardListener(SignUpPhoneFragment signUpPhoneFragment) {
        this.owner = signUpPhoneFragment;
    }

    @Override
    public void onSoftKeyboardShow(int heightKeyboard) {
        // The height is stored before the scroll runs, on every show event.
        SignUpPhoneFragment.getSaveData(this.owner).setHeightKeyboard(heightKeyboard);
        SignUpPhoneFragment.getScrollView(this.owner).moveToEnd();
    }

    @Override
    public void onSoftKeyboardHide() {
    }
}
