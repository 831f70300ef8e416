/*
 * Holds the adapter and contact given at construction. Each tap calls handleContactAction with the
 * tapped view, so the adapter sees which control it came from.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.ContactObject;

// Forwards wishlist label taps to ContactListAdapter.
public class ContactListWishListClickListener implements View.OnClickListener {
    public final ContactListAdapter adapter;
    public final ContactObject contact;

    public ContactListWishListClickListener(ContactListAdapter adapter, ContactObject contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        adapter.handleContactAction(v, contact);
    }
}
