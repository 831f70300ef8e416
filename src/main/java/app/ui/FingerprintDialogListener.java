/*
 * Connects a fingerprint dialog to a PasscodeFragment. Successful authentication hides the dialog
 * and reports the passcode as valid through the fragment's callback. Cancelling, or running on a
 * device without support, hides the dialog and shows the passcode layout again, animating its
 * input. Choosing the device credential instead hides the passcode layout and, when the keyguard
 * is secure, starts the system's confirm-credential screen for a result.
 */
package app.ui;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.valretia.zippie.utils.Utils;

import app.ui.dialog.FingerprintDialog;

import io.miltec.vodi.R;

public class FingerprintDialogListener implements FingerprintDialog.FingerprintListener {
    public final FingerprintDialog fingerprintHelper;
    public final PasscodeFragment owner;

    public FingerprintDialogListener(PasscodeFragment cq1, FingerprintDialog ia1) {
        this.owner = cq1;
        this.fingerprintHelper = ia1;
    }

    @Override
    public void cancelFingerDialog() {
        // Every path starts by hiding the dialog from the same base activity that shows the
        // passcode screen.
        fingerprintHelper.hideFromActivity(owner.mBaseActivity);
        PasscodeFragment.getRootViewOf(owner).findViewById(R.id.top_menu_sliding_verify_pass_code_main_lay_id)
                .setVisibility(View.VISIBLE);
        // This is the same recovery as onNotSupportDevice: bring the passcode layout back and
        // animate its input field over 100 ms.
        Utils.startViewAnimation(owner.mBaseActivity, PasscodeFragment.getPasscodeInputOf(owner), 100);
    }

    @Override
    public void onAuthenticated() {
        fingerprintHelper.hideFromActivity(owner.mBaseActivity);
        PasscodeFragment.getCallbackOf(owner).onPassCodeValid();
    }

    @Override
    public void onNotSupportDevice() {
        fingerprintHelper.hideFromActivity(owner.mBaseActivity);
        PasscodeFragment.getRootViewOf(owner).findViewById(R.id.top_menu_sliding_verify_pass_code_main_lay_id)
                .setVisibility(View.VISIBLE);
        Utils.startViewAnimation(owner.mBaseActivity, PasscodeFragment.getPasscodeInputOf(owner), 100);
    }

    @Override
    public void yesFingerDialog() {
        if (Utils.hasLockScreen()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 支持API>=21的版本
                // 暫時隱藏Password input
                PasscodeFragment.getRootViewOf(owner).findViewById(R.id.top_menu_sliding_verify_pass_code_main_lay_id).setVisibility(View.GONE);
                // createConfirmDeviceCredentialIntent requires API 21, which is why it sits inside
                // the LOLLIPOP check.
                KeyguardManager mKeyguardManager = (KeyguardManager) owner.mBaseActivity.getSystemService(Context.KEYGUARD_SERVICE);
                if (mKeyguardManager.isKeyguardSecure()) {
                    // Ask for the device credential instead of the fingerprint.
                    fingerprintHelper.hideFromActivity(owner.mBaseActivity);
                    Intent intent = mKeyguardManager.createConfirmDeviceCredentialIntent(null, null);
                    // The request code 1234 is what the fragment's activity receives in
                    // onActivityResult once the credential screen closes. The intent passes no
                    // custom title or description.
                    PasscodeFragment.getActivityOf(owner).startActivityForResult(intent, 1234);
                }
            }
        }
    }
}
