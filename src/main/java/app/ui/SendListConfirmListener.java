/*
 * Confirm-dialog callback that, on OK, requests deletion of the messages selected in
 * MessageDetailFragment's adapter, then hides the dialog whatever the answer.
 */
package app.ui;

import app.api.SdkRegistry;

import java.util.ArrayList;

public class SendListConfirmListener implements app.ui.dialog.ConfirmDialog.ConfirmListener {

    public final MessageDetailFragment selectionFragment;

    public final app.ui.dialog.ConfirmDialog dialog;

    public SendListConfirmListener(MessageDetailFragment selectionFragment, app.ui.dialog.ConfirmDialog dialog) {
        this.selectionFragment = selectionFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener(boolean isClickOk) {
        if (isClickOk) {
            ArrayList<String> messageList = MessageDetailFragment.getMessageAdapter(selectionFragment).getSelectedSeqs();
            // An empty selection sends no delete request; the dialog is still hidden below.
            if (messageList.size() != 0) {
                SdkRegistry.getInstance().getMedia().requestDeleteMultiMessages(messageList);
            }
        }

        dialog.hideFromActivity(selectionFragment.mBaseActivity);
    }

}
