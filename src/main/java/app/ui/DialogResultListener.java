/*
 * Handles the answer to the delete-confirmation dialog for a message list, and hides the dialog in
 * every case.
 */
package app.ui;

import app.ui.dialog.DeleteAvatarDialog;

import com.valretia.zippie.enums.UIMode;

public class DialogResultListener implements DeleteAvatarDialog.ConfirmListener {
    public final MessageListFragment fragment;
    public final DeleteAvatarDialog dialog;

    public DialogResultListener(MessageListFragment fragment, DeleteAvatarDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(boolean isConfirm) {
        // On confirm, the selected messages are deleted. The screen then switches to MAIN if any
        // messages remain and to EMPTY if none do, and the list is refreshed either way. A
        // registered fragment listener is told to reload with false, and the base activity's
        // animateShow runs.
        if (isConfirm) {

            MessageListFragment.getAdapter(fragment).deleteSelected();
            if (MessageListFragment.getAdapter(fragment).getMessages() != null && MessageListFragment.getAdapter(fragment).getMessages().size() > 0) {
                fragment.setUiMode(UIMode.MAIN);
                MessageListFragment.invokeRefreshListOnUi(fragment);
            } else {
                fragment.setUiMode(UIMode.EMPTY);
                MessageListFragment.invokeRefreshListOnUi(fragment);
            }

            if (MessageListFragment.getFragmentListener(fragment) != null) {
                MessageListFragment.getFragmentListener(fragment).onReloadMessageList(false);
            }
            fragment.mBaseActivity.animateShow();
        }
        // This runs for both confirm and cancel, so the dialog is always dismissed.
        dialog.hideFromActivity(fragment.mBaseActivity);
    }


}
