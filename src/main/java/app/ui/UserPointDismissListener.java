/*
 * Handles the answer to a delete confirmation on the message list. On confirmation it deletes the
 * adapter's selected items and sets the UI mode to EMPTY or MAIN depending on what remains. It
 * then refreshes the list, asks the fragment listener to reload, shows the activity and resets the
 * header, and posts MESSAGE_LIST_CHANGED. The dialog is hidden whatever the answer.
 */
package app.ui;

import com.valretia.zippie.enums.UIMode;

import app.notify.NotificationCenter3;
import app.ui.dialog.DeleteAvatarDialog;

public class UserPointDismissListener implements DeleteAvatarDialog.ConfirmListener {

    public final MessageListFragment fragment;
    public final DeleteAvatarDialog dialog;

    public UserPointDismissListener(MessageListFragment fragment, DeleteAvatarDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(boolean proceedInsert) {
        if (proceedInsert) {
            MessageListFragment.getAdapter(fragment).deleteSelected();
            // A null message list and a list of size zero both count as empty.
            if (MessageListFragment.getAdapter(fragment).getMessages() == null
                    || MessageListFragment.getAdapter(fragment).getMessages().size() <= 0) {
                fragment.setUiMode(UIMode.EMPTY);
                MessageListFragment.invokeRefreshListOnUi(fragment);
            } else {
                fragment.setUiMode(UIMode.MAIN);
                MessageListFragment.invokeRefreshListOnUi(fragment);
            }
            if (MessageListFragment.getFragmentListener(fragment) != null) {
                // false is passed to onReloadMessageList, and the call is skipped when no listener
                // is set.
                MessageListFragment.getFragmentListener(fragment).onReloadMessageList(false);
            }
            fragment.mBaseActivity.animateShow();
            fragment.onResetHomeHeader();
            // The only payload item is MessageListFragment's class name.
            NotificationCenter3.getInstance().postNotification(NotificationCenter3.MESSAGE_LIST_CHANGED,
                    new Object[] {MessageListFragment.class.getName()
                    });
        }
        dialog.hideFromActivity(fragment.mBaseActivity);
    }
}
