/*
 * Sends any click on its view to ContactItemsAdapter.showTermsConditionsFor, passing the adapter
 * it was built with; the clicked view is not used.
 */
package app.ui.adapter;

import android.view.View;

public class CallbackClickListener implements View.OnClickListener {

    public final ContactItemsAdapter owner;

    public CallbackClickListener(ContactItemsAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ContactItemsAdapter.showTermsConditionsFor(owner);
    }
}
