/*
 * Reports a row tap to the PurchaseContactListAdapter's OnContactClickListener with the contact
 * fixed at construction; the listener is fetched at click time, and nothing happens while it is
 * null.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.ContactObject;

public class PurchaseContactRowClickListener implements View.OnClickListener {
    public final PurchaseContactListAdapter adapter;
    public final ContactObject contact;

    public PurchaseContactRowClickListener(PurchaseContactListAdapter adapter, ContactObject contact){
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        if(adapter.getClickListener() != null){
            adapter.getClickListener().onContactClick(contact);
        }
    }
}
