/*
 * Acts on the block confirmation dialog of the contact detail screen by toggling the shown
 * contact's blocked state. A confirmed choice sends an unblock request for a blocked contact, or a
 * block request otherwise. Each request is recorded on the owner in the matching map, keyed by its
 * id.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.dialog.DeleteAvatarDialog;

import com.valretia.zippie.sdk.AppRequest;

import java.util.ArrayList;

public class ContactDetailBlockCallback implements DeleteAvatarDialog.ConfirmListener {

    public final ContactDetailFragment owner;
    public final DeleteAvatarDialog callback;

    public ContactDetailBlockCallback(ContactDetailFragment owner, DeleteAvatarDialog callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onConfirm(boolean isConfirm) {
        // Declining, or having no contact, only closes the dialog. Confirming also closes it, then
        // shows a loading dialog that cannot be cancelled before the request is sent.
        if (isConfirm && ContactDetailFragment.getContact(owner) != null) {
            callback.hideFromActivity(owner.mBaseActivity);
            AppRequest appQuestion;
            if (ContactDetailFragment.getContact(owner).isBlocked()) {
                owner.showLoadingDialogNotCancel();
                // The settings call takes a list of ids, so the single contact id is wrapped in a
                // one-element list.
                ArrayList<Integer> listContactId = new ArrayList<>();
                listContactId.add(ContactDetailFragment.getContact(owner).getId());
                appQuestion = SdkRegistry.getInstance().getSettings().requestUnblockContacts(listContactId);
                ContactDetailFragment.getUnblockRequestMap(owner).put(appQuestion.id, appQuestion);
            } else {
                owner.showLoadingDialogNotCancel();
                ArrayList<Integer> listContactId = new ArrayList<>();
                listContactId.add(ContactDetailFragment.getContact(owner).getId());
                appQuestion = SdkRegistry.getInstance().getSettings().requestBlockContacts(listContactId);
                ContactDetailFragment.getBlockRequestMap(owner).put(appQuestion.id, appQuestion);
            }
        } else {
            callback.hideFromActivity(owner.mBaseActivity);
        }
    }
}
