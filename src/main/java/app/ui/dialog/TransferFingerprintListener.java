/*
 * Handles fingerprint-dialog events for the send-money dialog. Cancel, an unsupported device and
 * successful authentication each hide the fingerprint dialog; on success the send-money dialog is
 * also asked to request a send preview. Choosing yes on a device with a lock screen decides
 * whether a separate passcode is still required.
 */
package app.ui.dialog;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.enums.RestrictionType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

public class TransferFingerprintListener implements FingerprintDialog.FingerprintListener{
    public final SendMoneyDialog fragment;
    public final FingerprintDialog callback;
    public final boolean fromSettings;

    public TransferFingerprintListener(SendMoneyDialog sendMoneyDialog, FingerprintDialog callback, boolean fromSettings) {
        this.fragment = sendMoneyDialog;
        this.callback = callback;
        this.fromSettings = fromSettings;
    }

    @Override
    public void cancelFingerDialog() {
        callback.hideFromActivity((BaseActivityWithApplication) fragment.getActivity());
    }

    @Override
    public void onAuthenticated() {
        callback.hideFromActivity((BaseActivityWithApplication) fragment.getActivity());
        SendMoneyDialog.requestSendPreviewFor(fragment);
    }

    @Override
    public void onNotSupportDevice() {
        callback.hideFromActivity((BaseActivityWithApplication) fragment.getActivity());
    }

    @Override
    public void yesFingerDialog() {
        // Without a lock screen nothing is changed here, so the passcode flag keeps its earlier
        // value.
        if (Utils.hasLockScreen()) {
            // The device credential is used when the transfer restriction is enabled or the flow
            // started from settings; otherwise a passcode is marked as required.
            if (SaveData.getInstance().getAccountRestrictionByType(RestrictionType.VODI_TRANSFER).isEnable() || fromSettings) {
                KeyguardManager mKeyguardManager = (KeyguardManager) fragment.getActivity().getSystemService(Context.KEYGUARD_SERVICE);

                if (mKeyguardManager.isKeyguardSecure() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    callback.hideFromActivity((BaseActivityWithApplication) fragment.getActivity());

                    // request code for the device credential confirmation result
                    Intent i = mKeyguardManager.createConfirmDeviceCredentialIntent(null, null);
                    // The result goes to the activity's onActivityResult with this request code,
                    // not to this listener.
                    fragment.getActivity().startActivityForResult(i, 1025);
                }

                // A passcode is marked as not required in this branch, whether or not the
                // credential screen above was launched.
                SendMoneyDialog.setPasscodeRequired(fragment, false);
            } else {
                SendMoneyDialog.setPasscodeRequired(fragment, true);
            }
        }
    }

}
