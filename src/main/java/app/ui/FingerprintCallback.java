/*
 * Receives the outcomes of a FingerprintDialog for PaymentSecurityFragment. Every callback hides
 * the dialog, except yesFingerDialog when its checks fail, and only a successful scan toggles the
 * restriction directly. Choosing the fallback hands off to the system's confirm-credential screen,
 * whose result comes back to the fragment under request code 1025.
 */
package app.ui;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.ui.dialog.FingerprintDialog;

import com.valretia.zippie.utils.Utils;

public class FingerprintCallback implements FingerprintDialog.FingerprintListener {
    public final PaymentSecurityFragment activity;
    public final FingerprintDialog dialog;

    public FingerprintCallback(PaymentSecurityFragment activity, FingerprintDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onNotSupportDevice() {
        dialog.hideFromActivity(activity.mBaseActivity);
    }

    @Override
    public void onAuthenticated() {
        dialog.hideFromActivity(activity.mBaseActivity);
        PaymentSecurityFragment.toggleRestriction(activity);
    }

    @Override
    public void cancelFingerDialog() {
        dialog.hideFromActivity(activity.mBaseActivity);
    }

    @Override
    public void yesFingerDialog() {
        if (Utils.hasLockScreen()) {
            // createConfirmDeviceCredentialIntent needs API 21, so on older devices, or without a
            // secure keyguard, nothing happens and the dialog stays open.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                KeyguardManager keyguardManager = (KeyguardManager) activity.mBaseActivity.getSystemService(Context.KEYGUARD_SERVICE);
                if (keyguardManager.isKeyguardSecure()) {
                    dialog.hideFromActivity(activity.mBaseActivity);
                    Intent i = keyguardManager.createConfirmDeviceCredentialIntent(null, null);
                    activity.startActivityForResult(i, 1025);
                }
            }
        }
    }
}
