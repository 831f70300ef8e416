/*
 * Handles the answer from a DeleteAvatarDialog for a ContactDetailFragment. The dialog is hidden
 * on every answer. Only a confirmed answer, with a contact present on the fragment, also passes
 * that contact to updateContactFromResult.
 */
package app.ui;

import app.ui.dialog.DeleteAvatarDialog;

public class ConfirmResultListener implements DeleteAvatarDialog.ConfirmListener {
    public final ContactDetailFragment host;
    public final DeleteAvatarDialog dialog;

    public ConfirmResultListener(ContactDetailFragment host, DeleteAvatarDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(boolean confirm) {
        if ((confirm) && (ContactDetailFragment.getContact(host) != null)) {
            dialog.hideFromActivity(host.mBaseActivity);
            ContactDetailFragment.updateContactFromResult(host, ContactDetailFragment.getContact(host));
        } else {
            dialog.hideFromActivity(host.mBaseActivity);
        }
    }
}
