/*
 * Turns a tap on a selected-contact item into a remove request on the ContactsAdapter's
 * ContactRemoveListener. The contact is looked up from the holder's adapter position at click
 * time, not at bind time.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.ContactObject;

public class ContactItemClickListener implements View.OnClickListener {
    public final ContactsAdapter adapter;
    public final ContactsAdapter.ContactViewHolder holder;

    public ContactItemClickListener(ContactsAdapter adapter, ContactsAdapter.ContactViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (ContactsAdapter.getListener(adapter) != null) {
            int position = holder.getAdapterPosition();
            // getAdapterPosition returns -1 (NO_POSITION) while the holder has no bound position,
            // so the range check keeps the list lookup from throwing.
            if (position >= 0 && position < ContactsAdapter.contactsOf(adapter).size()) {
                ContactsAdapter.getListener(adapter)
                    .onRemove(holder, (ContactObject) ContactsAdapter.contactsOf(adapter).get(position));
            }
        }
    }
}
