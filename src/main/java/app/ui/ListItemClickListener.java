/*
 * Connects the message adapter's click callback to the eGift message fragment and hands over the
 * clicked position unchanged.
 */
package app.ui;

import app.ui.adapter.DeliverMessageAdapter;

// Forwards item clicks to openMediaItem(position).
public class ListItemClickListener implements DeliverMessageAdapter.OnItemClickListener {
    public final EgiftMessageFragment host;

    public ListItemClickListener(EgiftMessageFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(int position) {
        host.openMediaItem(position);
    }
}
