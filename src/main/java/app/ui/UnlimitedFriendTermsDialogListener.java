/*
 * Answers a terms confirm dialog for an account-info fragment. Its only action is to hide the held
 * dialog when confirmed, using the host to reach an activity.
 */
package app.ui;

import app.client.android.ui.UnlimitedAccountInfoFragment;
import app.ui.dialog.HtmlConfirmDialog;

public class UnlimitedFriendTermsDialogListener implements HtmlConfirmDialog.ConfirmDialogListener {

    public final HtmlConfirmDialog dialog;
    public final UnlimitedAccountInfoFragment host;

    public UnlimitedFriendTermsDialogListener(UnlimitedAccountInfoFragment host, HtmlConfirmDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onDialogDismiss() {

    }

    /**
     * Confirming only dismisses the dialog through the host's activity. A plain dismissal triggers
     * nothing.
     */
    @Override
    public void onClickConfirmDialogListener() {
        // mBaseActivity is read from the host at click time, so the dialog is hidden from whatever
        // activity the host holds then.
        dialog.hideFromActivity(host.mBaseActivity);
    }

}
