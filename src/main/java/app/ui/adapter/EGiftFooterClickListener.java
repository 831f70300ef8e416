/*
 * Routes a tap on the contact list's footer to the hosting EGiftActivity's right footer action;
 * when the adapter's activity is null or of another type, the tap does nothing.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.activities.EGiftActivity;

public class EGiftFooterClickListener implements View.OnClickListener {
    public final ContactItemsAdapter host;

    public EGiftFooterClickListener(ContactItemsAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (ContactItemsAdapter.getActivity(host) != null && ContactItemsAdapter.getActivity(host) instanceof EGiftActivity) {
            ((EGiftActivity) ContactItemsAdapter.getActivity(host)).onActionFooterRight();
        }
    }
}
