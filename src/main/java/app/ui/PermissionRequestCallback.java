/*
 * Handles the three actions of the e-gift photo dialog. Each action hides that dialog first, then
 * starts a follow-up step. Remove opens a delete confirmation dialog. Left requests storage read
 * permission and hands the result to a gallery listener. Right requests camera and storage read
 * and write permissions and hands the result to a camera listener. The follow-up listeners receive
 * this callback, so they can reach the fragment, the dialog and the request code through its
 * public fields.
 */
package app.ui;

import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.EgiftMessageDialog;
import app.util.PermissionHelper;

import io.miltec.vodi.R;

public class PermissionRequestCallback implements EgiftMessageDialog.MessageActionListener {
    public final EgiftMessageFragment owner;
    public final EgiftMessageDialog dialog;
    public final int requestCode;

    public PermissionRequestCallback(final EgiftMessageFragment owner, final EgiftMessageDialog egiftMessageDialog, final int requestCode) {
        this.owner = owner;
        dialog = egiftMessageDialog;
        this.requestCode = requestCode;
    }

    @Override
    public void onRemoveClick() {
        dialog.hideFromActivity(owner.mBaseActivity);
        // Only the system cancel label is upper-cased; the other strings are used as the resources
        // give them.
        final ConfirmDialog confirmDialog = ConfirmDialog.newInstance(owner.getResources().getString(R.string.common_delete_confirmation_str), owner.getResources().getString(R.string.egift_delete_popup_photo_content_str), false, owner.getResources().getString(R.string.common_delete_button_str), owner.getResources().getString(android.R.string.cancel).toUpperCase());
        // The confirm dialog's listener wraps this callback together with the new dialog, so it
        // can reach both.
        confirmDialog.setListener(new DeliverMessageDialogListener(this, confirmDialog));
        confirmDialog.showFromActivity(owner.mBaseActivity);
    }

    @Override
    public void onLeftClick() {
        dialog.hideFromActivity(owner.mBaseActivity);
        PermissionHelper.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, new GalleryPermissionListener(this), true);
    }

    @Override
    public void onRightClick() {
        dialog.hideFromActivity(owner.mBaseActivity);
        // Camera needs more permissions than gallery, adding camera and storage write to the
        // single storage read.
        PermissionHelper.requestPermissions(new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, new CameraPermissionListener(this), true);
    }
}
