/*
 * Forwards a tap to the owning StringListAdapter's item-click listener, passing the position
 * captured when the listener was built.
 */
package app.ui.adapter;

import android.view.View;

public class DayClickListener implements View.OnClickListener {
    public final StringListAdapter owner;
    public final int position;

    public DayClickListener(StringListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Does nothing when the adapter has no listener set.
        if (owner.itemClickListener != null) {
            owner.itemClickListener.onItemClick(position);
        }
    }
}
