/*
 * Gives the SignUpPhoneFragment phone field focus and opens the soft keyboard on it, doing nothing
 * if the fragment has no phone number view.
 */
package app.ui;

import com.valretia.zippie.utils.Utils;

public class FocusPhoneRunnable implements Runnable {
    public final SignUpPhoneFragment screen;

    public FocusPhoneRunnable(SignUpPhoneFragment screen){
        this.screen = screen;
    }

    @Override
    public void run() {
        if (SignUpPhoneFragment.getPhoneNumberEdit(screen) != null) {
            SignUpPhoneFragment.getPhoneNumberEdit(screen).getPhoneEditText().requestFocus();
            // Focus comes first, then the keyboard is opened for that same edit text through the
            // sign-up activity.
            Utils.showKeyboard(SignUpPhoneFragment.getSignUpActivity(screen), SignUpPhoneFragment.getPhoneNumberEdit(screen).getPhoneEditText());
        }
    }
}
