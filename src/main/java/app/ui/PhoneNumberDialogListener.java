/*
 * Handles the answer to the add-phone-number dialog in message details. On confirm, it first makes
 * sure the fragment has a contact with a phone, fetching contact info by the local part of the
 * conversation key if needed. It then starts the insert-contact flow through ContactHelper with
 * request code 1011 and registers the fragment for contact changes. The dialog is hidden in either
 * case.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.callback.ContactChangeNotifier;
import app.util.ContactHelper;

import app.ui.dialog.ConfirmDialog;

public class PhoneNumberDialogListener implements ConfirmDialog.ConfirmListener{

    public final ConfirmDialog dialog;

    public final MessageDetailFragment fragment;

    public PhoneNumberDialogListener(MessageDetailFragment fragment, ConfirmDialog dialog1) {

        this.fragment = fragment;

        this.dialog = dialog1;

    }

    @Override
    public void onClickConfirmDialogListener(boolean confirm) {

        if (confirm) {

            // Add new contact phone number
            if (MessageDetailFragment.getContactObject(fragment) == null || MessageDetailFragment.getContactObject(fragment).getListPhone() == null || MessageDetailFragment.getContactObject(fragment).getListPhone().size() == 0) {

                MessageDetailFragment.setContactObject(fragment, SdkRegistry.getInstance().getSettings().getContactInfo(ContactHelper.getLocalPart(MessageDetailFragment.getConversationKey(fragment))));

            }

            // If the lookup also yields no phone, nothing is inserted and only the dialog is
            // hidden.
            if (MessageDetailFragment.getContactObject(fragment) != null && MessageDetailFragment.getContactObject(fragment).getListPhone() != null && MessageDetailFragment.getContactObject(fragment).getListPhone().size() > 0) {

                // Only the first stored phone is used, with a plus sign added if it lacks one; for
                // example, "123" becomes "+123".
                String sessionId = MessageDetailFragment.getContactObject(fragment).getListPhone().get(0);

                if (!sessionId.startsWith("+")) {

                    sessionId = "+" + sessionId;

                }

                // The same prefixed value is kept on the fragment as its session id.
                MessageDetailFragment.setSessionId(fragment, sessionId);

                ContactHelper.insertContactIntent("", sessionId, fragment.getActivity(), 1011);

                // Add observer add contact
                ContactChangeNotifier.getInstance().addObserver(fragment);

            }

        }

        dialog.hideFromActivity(fragment.mBaseActivity);

    }

}
