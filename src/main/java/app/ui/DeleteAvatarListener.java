/*
 * Handles the delete-avatar dialog answer for the general settings screen. On confirm it disables
 * the remove button and hides the dialog, shows a loading dialog that cannot be cancelled, and
 * sends a server logout request with false. On cancel it only hides the dialog.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.dialog.DeleteAvatarDialog;

import io.miltec.vodi.R;

public class DeleteAvatarListener implements DeleteAvatarDialog.ConfirmListener {

    public final DeleteAvatarDialog dialog;

    public final GeneralSettingsFragment owner;

    public DeleteAvatarListener(GeneralSettingsFragment owner, DeleteAvatarDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(boolean isOK) {
        if (isOK) {
            // Each part is null-checked. If the dialog or its view is missing, the dialog is not
            // hidden here, but the loading dialog and the request still go ahead.
            if (dialog != null && dialog.getView() != null && dialog.getView().findViewById(R.id.contact_delete_avatar_remove_btn_id) != null) {
                dialog.getView().findViewById(R.id.contact_delete_avatar_remove_btn_id).setEnabled(false);
                dialog.hideFromActivity(owner.mBaseActivity);
            }
            owner.showLoadingDialogNotCancel();
            SdkRegistry.getInstance().getNetwork().requestLogoutServer(false);
        } else {
            dialog.hideFromActivity(owner.mBaseActivity);
        }
    }
}
