/*
 * Closes the missing-video alert dialog from the grid adapter's activity when the user confirms or
 * taps outside it. Both paths cast VideoGridAdapter.getContext(owner) to
 * BaseActivityWithApplication, so that context must be one.
 */
package app.ui.adapter;

import com.valretia.zippie.activities.BaseActivityWithApplication;

import app.ui.dialog.CustomAlertDialog;

public class MissingVideoDialogCallback implements CustomAlertDialog.AlertListener {

    private final VideoGridAdapter owner;
    private final CustomAlertDialog dialog;

    public MissingVideoDialogCallback(VideoGridAdapter owner, CustomAlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClickYes() {
        dialog.hideFromActivity((BaseActivityWithApplication) VideoGridAdapter.getContext(owner));
    }

    @Override
    public void onTapOutSide() {
        dialog.hideFromActivity((BaseActivityWithApplication) VideoGridAdapter.getContext(owner));
    }
}
