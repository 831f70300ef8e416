/*
 * Handles the confirm dialog's answer for a message's contact. A positive answer with a contact
 * present sends a rates lookup for the conversation key and records it on the fragment. Any other
 * answer just closes the dialog.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.dialog.DeleteAvatarDialog;

import com.valretia.zippie.sdk.AppRequest;

import java.util.ArrayList;

/**
 * Sends the contact check request when the dialog is confirmed.
 */
public class ContactCheckListener implements DeleteAvatarDialog.ConfirmListener {
    public final MessageDetailFragment contactFragment;
    public final DeleteAvatarDialog dialog;

    public ContactCheckListener(MessageDetailFragment contactFragment, DeleteAvatarDialog dialog) {
        this.contactFragment = contactFragment;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(boolean checkisAvailable) {
        // The contact object is read only when the answer is positive, because && stops at a false
        // flag.
        if (checkisAvailable && MessageDetailFragment.getCurrentMessage(contactFragment).getContactObject() != null) {
            dialog.hideFromActivity(contactFragment.mBaseActivity);
            contactFragment.showLoadingDialog();
            ArrayList<String> mPhoneNumbers = new ArrayList<>();
            mPhoneNumbers.add(MessageDetailFragment.getConversationKey(contactFragment));
            // The request takes a list, but only one phone, the conversation key, is sent here.
            AppRequest request = SdkRegistry.getInstance().getSettings().getRatesFromPhones(mPhoneNumbers);
            // The request is kept in the fragment's request map under its id, after the loading
            // dialog has been shown.
            MessageDetailFragment.getTranslateRequestMap(contactFragment).put(request.id, request);
        } else {
            dialog.hideFromActivity(contactFragment.mBaseActivity);
        }
    }
}
