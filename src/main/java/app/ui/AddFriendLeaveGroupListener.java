/*
 * Handles the user's answer to the leave-group confirm dialog for an add-friend fragment. Either
 * answer first hides the dialog from the fragment's activity. On a confirm, the fragment's
 * leave-group request is sent only when the network is available; otherwise the no-connection
 * warning is shown and nothing is requested.
 */
package app.ui;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.utils.Utils;

import app.ui.dialog.ConfirmDialog;

public class AddFriendLeaveGroupListener implements ConfirmDialog.ConfirmListener {
    public final AddFriendFragment owner;
    public final ConfirmDialog dialog;

    public AddFriendLeaveGroupListener(final AddFriendFragment owner, final ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener(final boolean isConfirm) {
        if (isConfirm){
            this.dialog.hideFromActivity(this.owner.mBaseActivity);
            if (Utils.isNetworkAvailable(ZippieApplication.instance)){
                AddFriendFragment.requestLeaveGroup(this.owner);
            }else{
                Utils.showNoConnectionWarning(this.owner.mBaseActivity);
            }
        }else{
            this.dialog.hideFromActivity(this.owner.mBaseActivity);
        }
    }
}
