/*
 * Closes the too-large-video confirm dialog whatever the user answers, with no other effect.
 */
package app.ui;

import app.ui.dialog.ConfirmDialog;

public class VideoTooLargeDialogCallback implements ConfirmDialog.ConfirmListener {

    /**
     * Supplies mBaseActivity, the activity the dialog is hidden from.
     */
    public final VideoAlbumDetailFragment owner;
    public final ConfirmDialog confirmDialog;

    public VideoTooLargeDialogCallback(VideoAlbumDetailFragment owner, ConfirmDialog confirmDialog) {
        this.owner = owner;
        this.confirmDialog = confirmDialog;
    }

    @Override
    public void onClickConfirmDialogListener(boolean ok) {
        // Either answer only hides the dialog; ok is never read.
        confirmDialog.hideFromActivity(owner.mBaseActivity);
    }
}
