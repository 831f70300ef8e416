/*
 * Forwards a tap on a contact row to the owning adapter's selection listener, with the contact it
 * was built for. The listener is read at click time, and a tap does nothing when none is set.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.ContactObject;

public class MoneyTransferContactClickListener implements View.OnClickListener
{
	public final MoneyTransferContactListAdapter owner;

	public final ContactObject contact;

	public MoneyTransferContactClickListener(MoneyTransferContactListAdapter aOwner, ContactObject aContact)
	{
		this.owner = aOwner;
		contact = aContact;
	}

	@Override
	public void onClick(View v)
	{
		if (MoneyTransferContactListAdapter.getSelectionListenerOf(owner) == null) {
			return;
		}

		MoneyTransferContactListAdapter.getSelectionListenerOf(owner).onContactSelected(contact);
	}
}
