/*
 * Updates a contact detail fragment's toolbar status from a numeric value, for Zippie contacts
 * only. 0 shows the localized online text through forwardToolbarStatusThree, -1 clears it through
 * forwardToolbarStatusTwo, and any other value clears it through forwardToolbarStatus.
 */
package app.ui;

import io.miltec.vodi.R;

public class ContactStatusRunnable implements Runnable {

    public final ContactDetailFragment parentFragment;
    public final Long contactId;

    public ContactStatusRunnable(ContactDetailFragment fragment, Long contactId) {
        this.parentFragment = fragment;
        this.contactId = contactId;
    }

    @Override
    public void run() {
        // For contacts that are not Zippie contacts, the toolbar is left untouched.
        if (ContactDetailFragment.getContact(parentFragment).isZippieContact()) {
            if (contactId == 0) {  // available
                ContactDetailFragment.forwardToolbarStatusThree(parentFragment, parentFragment.mBaseActivity.getResources().getString(R.string.common_online_str), 0.0f, true);
            } else if (contactId == -1) {
                ContactDetailFragment.forwardToolbarStatusTwo(parentFragment, "", 0.0f, false);
            } else {
                ContactDetailFragment.forwardToolbarStatus(parentFragment, "", 0.0f, false);
            }
        }
    }
}
