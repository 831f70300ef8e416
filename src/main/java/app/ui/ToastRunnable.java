/*
 * Hides the soft keyboard from a PasscodeFragment's passcode input using the fragment's activity;
 * no toast is shown.
 */
package app.ui;

import com.valretia.zippie.utils.Utils;

public class ToastRunnable implements Runnable {

    public final PasscodeFragment owner;

    public ToastRunnable(PasscodeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Utils.hideKeyboard(owner.mBaseActivity, PasscodeFragment.getPasscodeInputOf(owner));
    }
}
