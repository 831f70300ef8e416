/*
 * Handles a tap on a sender entry: it first marks the contact's getRcsUserid() value as the
 * selected sender, then asks the adapter's listener to sort by it.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.ContactObject;

public class ContactSortListener implements View.OnClickListener {
    private final ContactSenderAdapter adapter;
    private final ContactObject contact;

    public ContactSortListener(ContactSenderAdapter adapter, ContactObject contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View view) {
        // Without a listener, neither the selection nor the sort changes.
        if (adapter.getListener() != null) {
            adapter.setSelectedSenderId(contact.getRcsUserid());
            adapter.getListener().sortBySenderId(contact.getRcsUserid());
        }
    }
}
