package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.ContactObject;

public class ContactDeleteListener implements View.OnClickListener {
    public final PremiumContactAdapter2    owner;
    public final ContactObject             contact;

    public ContactDeleteListener(PremiumContactAdapter2 contactAdapter, ContactObject contact) {
        this.owner       = contactAdapter;
        this.contact     = contact;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time; with none set, the delete click does nothing.
        if (PremiumContactAdapter2.getListener(owner) != null){
            PremiumContactAdapter2.getListener(owner).onItemClick(contact);
        }
    }
}
