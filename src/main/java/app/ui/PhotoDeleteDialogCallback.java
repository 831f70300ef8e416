/*
 * Handles the answer from the photo delete dialog: on OK it calls the host's markCurrentPhotoRead,
 * and on either answer it then hides the dialog from the host's activity.
 */
package app.ui;

import app.ui.dialog.DeleteAvatarDialog;

public class PhotoDeleteDialogCallback implements DeleteAvatarDialog.ConfirmListener {
    public final PhotoDetailFragment fragment;

    public PhotoDeleteDialogCallback(PhotoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(boolean isOk) {
        if (isOk) {
            PhotoDetailFragment.markCurrentPhotoRead(this.fragment);
        }
        PhotoDetailFragment.getDeleteDialog(this.fragment).hideFromActivity(this.fragment.mBaseActivity);
    }
}
