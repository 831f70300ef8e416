/*
 * Forwards a tap on a top-up contact row to the adapter's listener, using the contact captured at
 * bind time. The listener is read at click time, and a null one ignores the tap.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.ContactObject;

public class TopUpContactClickListener implements View.OnClickListener {

	public final TopUpContactListAdapter owner;
    public final ContactObject contact;
    
    public TopUpContactClickListener(TopUpContactListAdapter owner, ContactObject contact) {
		this.owner = owner;
		this.contact = contact;
	}

	@Override
	public void onClick(View v) {
		if (owner.getListener() != null) {
			owner.getListener().onContactClick(contact);
		}
	}

}
