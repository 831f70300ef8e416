/*
 * Handles the answer from a confirm dialog opened for a loved-ones item. On confirmation it shows
 * a loading dialog, asks the SDK chat to delete the loved one by destination phone, and records
 * the returned request by id in the fragment's request map. It hides the dialog whether or not the
 * user confirmed.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.dialog.ConfirmDialog;

import com.valretia.zippie.sdk.AppRequest;

public class CancelRequestConfirmListener implements ConfirmDialog.ConfirmListener {
    public final LovedOnesItemClickListener handler;
    public final ConfirmDialog dialog;

    public CancelRequestConfirmListener(LovedOnesItemClickListener handler, ConfirmDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener(boolean confirmed) {
        if (confirmed) {
            handler.fragment.showLoadingDialog();
            AppRequest requestAppRequest = SdkRegistry.getInstance().getChat().deleteLovedOne(handler.lovedOne.getDestPhone());
            if (requestAppRequest != null) {
                RechargeNotificationFragment.getRequestHashMap(handler.fragment).put(requestAppRequest.id, requestAppRequest);
            }
        }
        dialog.hideFromActivity(handler.fragment.mBaseActivity);
    }
}
