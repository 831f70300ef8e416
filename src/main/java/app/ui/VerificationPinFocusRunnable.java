/*
 * Focuses the verification fragment's PIN entry, then asks Utils to show the soft keyboard for it,
 * with the fragment's money transfer activity as context.
 */
package app.ui;

import com.valretia.zippie.utils.Utils;

public class VerificationPinFocusRunnable implements Runnable {
    @Override
    public void run() {
        VerificationFragment.getPinEntry(this.host).requestFocus();
        Utils.showKeyboard(VerificationFragment.getMoneyTransferActivity(this.host), VerificationFragment.getPinEntry(this.host));
    }

    public final VerificationFragment host;

    public VerificationPinFocusRunnable(VerificationFragment host) {
        this.host = host;
    }
}
