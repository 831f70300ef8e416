/*
 * Passes a video-call tap to ContactListAdapter.handleContactAction. The SMS and wishlist
 * listeners call the same method, and only the clicked view tells them apart.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.ContactObject;

public class ContactListVideoCallClickListener implements View.OnClickListener
{
    public final ContactListAdapter adapter;
    public final ContactObject contact;

    public ContactListVideoCallClickListener(ContactListAdapter adapter, ContactObject contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        adapter.handleContactAction(v, contact);
    }
}
