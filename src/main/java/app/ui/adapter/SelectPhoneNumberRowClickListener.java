/*
 * Forwards a tap on a phone-number row to the adapter's listener as onItemClick, passing the
 * clicked view and the contact fixed when this listener was built.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.ContactObject;

public class SelectPhoneNumberRowClickListener implements View.OnClickListener {
    public SelectPhoneNumberRowClickListener(SelectPhoneNumberAdapter selectPhoneNumberAdapter, ContactObject contactObject) {
        this.adapter = selectPhoneNumberAdapter;
        this.contact = contactObject;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at each tap, so one set later is still used; while it is null the
        // tap is dropped.
        if (SelectPhoneNumberAdapter.getListener(this.adapter) != null) {
            SelectPhoneNumberAdapter.getListener(this.adapter).onItemClick(view, this.contact);
        }
    }

    public final SelectPhoneNumberAdapter adapter;
    public final ContactObject contact;

}
