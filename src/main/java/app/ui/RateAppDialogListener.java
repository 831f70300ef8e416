/*
 * Confirm-dialog callback on the e-gift screen: OK opens a store search page through an
 * ACTION_VIEW intent, and either answer then hides the dialog through the host's base activity.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;

public class RateAppDialogListener implements app.ui.dialog.ConfirmDialog.ConfirmListener {

    public final EgiftDetailFragment host;

    public final app.ui.dialog.ConfirmDialog dialog;

    public RateAppDialogListener(EgiftDetailFragment host, app.ui.dialog.ConfirmDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener(boolean isClickOk) {
        if (isClickOk) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/search?q=video"));
            host.mBaseActivity.startActivity(intent);
        }

        dialog.hideFromActivity(host.mBaseActivity);
    }

}
