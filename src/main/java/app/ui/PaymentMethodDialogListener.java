/*
 * Handles the answer from the payment methods confirmation dialog. On confirm with at least one
 * selected setting and a working network, it shows a non-cancelable loading dialog and asks the
 * chat service for the saved account's available payments. The request is recorded by its id so
 * its reply can be matched later. With nothing selected, an error alert is shown instead.
 */
package app.ui;

import app.api.SdkRegistry;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.DeleteAvatarDialog;

import io.miltec.vodi.R;

public class PaymentMethodDialogListener implements DeleteAvatarDialog.ConfirmListener {

    public final DeleteAvatarDialog dialog;
    public final PaymentMethodsFragment fragment;
    public PaymentMethodDialogListener(PaymentMethodsFragment fragment, DeleteAvatarDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }


    @Override
    public void onConfirm(boolean confirm) {
        if (confirm) {
            if (fragment.selectedSettings != null && fragment.selectedSettings.size() > 0) {
                // Returning here skips the hide call at the end, so the confirmation dialog stays
                // open while the no-connection warning shows.
                if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    Utils.showNoConnectionWarning(fragment.mBaseActivity);
                    return;
                }

                try {

                    // On success the loading dialog stays open; only the catch path below closes
                    // it.
                    fragment.showLoadingDialogNotCancel();

                    AppRequest request = SdkRegistry.getInstance().getChat().getAvailablePayment(SaveData.getInstance().getAccountId());

                    // A null request is not recorded.
                    if (request != null) {

                        PaymentMethodsFragment.getRequestMap(fragment).put(request.id, request);

                    }

                } catch (Exception e) {

                    // A thrown exception is printed and closes the loading dialog, and the dialog
                    // is still hidden below.
                    e.printStackTrace();
                    fragment.dismissLoadingDialogNotCancel();

                }

            } else {

                // The alert is shown on the payment activity, not on the base activity.
                CustomAlertDialog.newInstance(
                        fragment.getString(R.string.common_error_title),
                        fragment.getString(R.string.topmenu_sliding_payment_methods_err1_str)
                ).showFromActivity(PaymentMethodsFragment.getPaymentActivity(fragment));

            }

        }

        // Reached on cancel, after a request, and after a caught exception, but not after the
        // no-connection return.
        dialog.hideFromActivity(fragment.mBaseActivity);

    }

}
