/*
 * Alert listener that, whether the user confirms or taps outside the dialog, asks the contacts
 * service to join the owner fragment's group with both flags false.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.dialog.CustomAlertDialog;

public class MessageGroupJoinAlertListener implements CustomAlertDialog.AlertListener {

    public MessageGroupJoinAlertListener(MessageDetailFragment fragment) {
        this.owner = fragment;
    }

    public final MessageDetailFragment owner;

    @Override
    public void onClickYes() {
        SdkRegistry.getInstance().getContacts().joinGroup(MessageDetailFragment.getGroupKey(owner),
                false, false);
    }

    /**
     * Tapping outside does the same as Yes, so dismissing the dialog still joins the group.
     */
    @Override
    public void onTapOutSide() {
        SdkRegistry.getInstance().getContacts().joinGroup(MessageDetailFragment.getGroupKey(owner),
                false, false);
    }
}
