/*
 * Reports a tap to the select adapter's listener as the position fixed when this listener was
 * made; while no listener is set, the tap is ignored.
 */
package app.ui.adapter;

import android.view.View;

public class WishListSelectClickListener implements View.OnClickListener {
    public final WishListSelectAdapter owner;
    public final int position;

    public WishListSelectClickListener(WishListSelectAdapter adapter, int position) {
        this.owner = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (owner.getListener() != null) {
            owner.getListener().onItemSelected(position);
        }
    }
}
