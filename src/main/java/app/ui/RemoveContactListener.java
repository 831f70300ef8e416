/*
 * Handles the answer from the confirmation dialog in SelectContactFragment. A confirmed answer for
 * a blocked contact closes the dialog, shows a loading dialog that cannot be cancelled and sends
 * an unblock request, which is recorded by its id. Any other answer only closes the dialog.
 */
package app.ui;

import app.api.SdkRegistry;

import com.valretia.zippie.sdk.AppRequest;

import java.util.ArrayList;

import app.ui.dialog.DeleteAvatarDialog;

public class RemoveContactListener implements DeleteAvatarDialog.ConfirmListener {
    public final SelectContactFragment screen;
    public final DeleteAvatarDialog dialog;

    public RemoveContactListener(SelectContactFragment screen, DeleteAvatarDialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(boolean isConfirm) {
        // All three must hold: the user confirmed, a blocked contact is set, and the fragment
        // reports it as blocked.
        if (
            isConfirm
                &&
            SelectContactFragment.getBlockedContact(screen) != null
                &&
            SelectContactFragment.isBlocked(screen)
        ) {
            dialog.hideFromActivity(screen.mBaseActivity);
            screen.showLoadingDialogNotCancel();
            // A positive id unblocks by the numeric contact id; an id of 0 or below falls back to
            // the contact's RCS user id string. For example, id 42 sends the list [42] to
            // requestUnblockContacts.
            if (SelectContactFragment.getBlockedContact(screen).getId() > 0) {
                ArrayList<Integer> blocks = new ArrayList<>();
                blocks.add(SelectContactFragment.getBlockedContact(screen).getId());
                AppRequest request = SdkRegistry.getInstance().getSettings().requestUnblockContacts(blocks);
                // The request is stored keyed by its id; the RCS branch below stores through
                // getPendingRequestsCopy rather than this getter.
                SelectContactFragment.getPendingRequests(screen).put(request.id, request);
            } else {
                ArrayList<String> blocks = new ArrayList<>();
                blocks.add(SelectContactFragment.getBlockedContact(screen).getRcsUserid());
                AppRequest request = SdkRegistry.getInstance().getSettings().requestUnblockRcsUserIds(blocks);
                SelectContactFragment.getPendingRequestsCopy((screen)).put(request.id, request);
            }
        } else {
            dialog.hideFromActivity(screen.mBaseActivity);
        }
    }
}
