/*
 * Sends a video-call tap to the same handleContactAction that the SMS listener uses. The clicked
 * view is the only argument that differs between the two calls.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.ContactObject;

public class AllContactsVideoCallClickListener implements View.OnClickListener {
    public final AllContactsListAdapter adapter;
    public final ContactObject contact;

    public AllContactsVideoCallClickListener(AllContactsListAdapter adapter, ContactObject contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        adapter.handleContactAction(v, contact);
    }
}
