/*
 * Passes an SMS tap to ContactListAdapter.handleContactAction with the clicked view and the
 * contact bound to the row. Any null handling is left to the adapter.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.ContactObject;

public class ContactListSmsClickListener implements View.OnClickListener
{
    private final ContactListAdapter handler;
    private final ContactObject contact;

    public ContactListSmsClickListener( final ContactListAdapter adapter, final ContactObject contactObject )
    {
        handler = adapter;
        contact = contactObject;
    }

    public void onClick( final View view )
    {
        handler.handleContactAction( view, contact );
    }
}
