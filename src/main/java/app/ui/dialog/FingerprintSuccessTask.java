/*
 * Delayed success callback for FingerprintDialog. When run, it reads the dialog's current listener
 * and calls onAuthenticated if one is set.
 */
package app.ui.dialog;

public class FingerprintSuccessTask implements Runnable {
    public final FingerprintDialog owner;

    public FingerprintSuccessTask(FingerprintDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if(FingerprintDialog.listenerOf(this.owner) != null) {
            FingerprintDialog.listenerOf(this.owner).onAuthenticated();
        }
    }
}
