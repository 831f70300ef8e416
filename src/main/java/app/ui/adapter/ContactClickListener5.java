package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.ContactObject;

/**
 * Forwards the bound contact to the owning adapter's selection listener.
 */
public class ContactClickListener5 implements View.OnClickListener
{
	public final ContactListAdapter4 owner;

	public final ContactObject contact;

	public ContactClickListener5(ContactListAdapter4 aOwner, ContactObject aContact)
	{
		this.owner = aOwner;
		contact = aContact;
	}

	@Override
	public void onClick(View v)
	{
		// The listener is looked up on each click, so it can be set after this object is created.
		if (ContactListAdapter4.getSelectionListenerOf(owner) == null) {
			return;
		}

		ContactListAdapter4.getSelectionListenerOf(owner).onContactSelected(contact);
	}
}
