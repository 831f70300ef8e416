/*
 * Handles the answer from a transfer screen's confirm dialog. The dialog is hidden first in every
 * case. On a positive answer with a network connection, it asks the chat service to cancel auto
 * recharge for the saved account id and the fragment's recharge product code.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.dialog.ConfirmDialog;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

public class ConfirmRequestListener implements ConfirmDialog.ConfirmListener {
    public final TransferFragment fragment;
    public final ConfirmDialog dialog;

    public ConfirmRequestListener(TransferFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener(boolean result) {
        dialog.hideFromActivity(fragment.mBaseActivity);
        if (result) {
            if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                Utils.showNoConnectionWarning(fragment.mBaseActivity);
                // Without a network, only the warning is shown: no loading dialog and no request
                // are started.
                return;
            }

            try {
                fragment.showLoadingDialog();
                AppRequest request = SdkRegistry.getInstance().getChat().cancelAutoRecharge(SaveData.getInstance().getAccountId(), TransferFragment.getRechargeBeanOf(fragment).getProductCode());
                // The request is kept in the fragment's map under its id. A null request is not
                // stored, and the loading dialog is left showing here.
                if (request != null) {
                    TransferFragment.getRequestHashMapOf(fragment).put(request.id, request);
                }
            } catch (Exception e) {
                fragment.dismissLoadingDialog();
                e.printStackTrace();
            }
        }
    }
}
