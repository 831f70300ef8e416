/*
 * Handles the answer from a confirm dialog shown over the media pager. On OK it opens a fixed
 * search link through the pager's activity. After either answer it hides the dialog from that
 * activity.
 */
package app.ui.adapter;

import android.content.Intent;
import android.net.Uri;

import app.ui.dialog.ConfirmDialog;

public class ConfirmDialogClickHandler implements ConfirmDialog.ConfirmListener {
    public final MediaPagerAdapter mediaPagerAdapter;
    public final ConfirmDialog dialog;

    public ConfirmDialogClickHandler(MediaPagerAdapter mediaPagerAdapter, ConfirmDialog confirmDialog) {
        this.mediaPagerAdapter = mediaPagerAdapter;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClickConfirmDialogListener(boolean isClickOk) {
        if(isClickOk) {
            // ACTION_VIEW lets the system pick an app that can show the link.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/search?q=video"));
            (mediaPagerAdapter.activity).startActivity(intent);
        }

        // Runs after both answers, so the dialog closes whether the user confirmed or cancelled.
        dialog.hideFromActivity(mediaPagerAdapter.activity);
    }
}
