/*
 * Background-list click listener that moves the host fragment's pager to the clicked position;
 * passing false switches pages without a smooth-scroll animation.
 */
package app.ui;

import app.ui.adapter.BackgroundAdapter;

public class TabSelectListener implements BackgroundAdapter.OnBackgroundClickListener {
    public final ApplyBackgroundFragment host;

    public TabSelectListener(ApplyBackgroundFragment host) {
        this.host = host;
    }

    @Override
    public void onBackgroundClick(BackgroundAdapter.BackgroundViewHolder backgroundViewHolder, int position) {
        host.getPager().setCurrentItem(position, false);
    }
}
