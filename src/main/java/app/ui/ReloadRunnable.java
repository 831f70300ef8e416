/*
 * When run, copies the current text of the passcode fragment's input field to the clipboard
 * through the fragment's base activity.
 */
package app.ui;

import com.valretia.zippie.utils.Utils;

public class ReloadRunnable implements Runnable {

    public final PasscodeFragment owner;

    public ReloadRunnable(PasscodeFragment outer) {
        this.owner = outer;

    }

    @Override
    public void run() {
        Utils.copyToClipboard(owner.mBaseActivity, PasscodeFragment.getPasscodeInputOf(this.owner).getText().toString());
    }
}
