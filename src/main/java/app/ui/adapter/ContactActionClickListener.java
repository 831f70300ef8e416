package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.ContactObject;

// Forwards contact-row taps to the listener of PremiumContactListAdapter.
public class ContactActionClickListener implements View.OnClickListener {
    public final PremiumContactListAdapter adapter;
    public final ContactObject contact;

    public ContactActionClickListener(PremiumContactListAdapter adapter, ContactObject contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        // The selection listener is looked up on each tap, and with none set the tap is dropped.
        // The clicked view is passed along with the contact.
        if (PremiumContactListAdapter.getSelectionListener(adapter) != null) {
            PremiumContactListAdapter.getSelectionListener(adapter).onItemClick(v, contact);
        }
    }
}
