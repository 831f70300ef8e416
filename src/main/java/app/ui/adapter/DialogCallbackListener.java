/*
 * Closes the video-album adapter's alert dialog whether the user confirms or taps outside it.
 */
package app.ui.adapter;

import com.valretia.zippie.activities.BaseActivityWithApplication;

import app.ui.dialog.CustomAlertDialog;

public class DialogCallbackListener implements CustomAlertDialog.AlertListener {
    public final VideoAlbumAdapter host;
    public final CustomAlertDialog dialog;

    public DialogCallbackListener(VideoAlbumAdapter adapter, CustomAlertDialog alertDialog) {
        host = adapter;
        dialog = alertDialog;
    }

    @Override
    public void onClickYes() {
        // Requires the adapter's context to be a BaseActivityWithApplication, since any other
        // context makes this cast throw ClassCastException.
        dialog.hideFromActivity((BaseActivityWithApplication) host.getContext());
    }

    @Override
    public void onTapOutSide() {
        dialog.hideFromActivity((BaseActivityWithApplication) host.getContext());
    }
}
