/*
 * Click handler tied to one adapter position. On click it calls the owning adapter's day listener,
 * if one is set, with that position.
 */
package app.ui.adapter;

import android.view.View;

public class PageClickListener implements View.OnClickListener {
    public final ScheduleDayAdapter owner;
    public final int position;

    public PageClickListener(ScheduleDayAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        if (ScheduleDayAdapter.getListenerOf(owner) != null) {
            // Positions are zero-based but the listener gets a one-based value, so position 0 is
            // reported as 1.
            ScheduleDayAdapter.getListenerOf(owner).onDaySelected(position + 1);
        }
    }
}
