/*
 * Walks the adapter's message list and, for each banner entry, clears the adapter's paused flag
 * and asks for that banner's row to be redrawn. A positive placement id limits this to banners
 * whose placement id matches; zero or below refreshes every banner.
 */
package app.ui.adapter;

import com.valretia.zippie.entities.MessageThreadBanner;
import com.valretia.zippie.entities.MessageThreadObject;

public class BannerRefreshRunnable implements Runnable {
    public final MessageListAdapter adapter;
    public final long placementId;

    public BannerRefreshRunnable(MessageListAdapter adapter, long placementId) {
        this.adapter = adapter;
        this.placementId = placementId;
    }

    @Override
    public void run() {
        if (MessageListAdapter.getMessages(adapter) == null) return;

        for (int i = 0; i < MessageListAdapter.getMessages(adapter).size(); i++) {
            MessageThreadObject m = MessageListAdapter.getMessages(adapter).get(i);
            if (m instanceof MessageThreadBanner) {
                MessageThreadBanner mr = (MessageThreadBanner) m;
                if (placementId > 0) {
                    if (placementId == mr.getPlacementId()) {
                        MessageListAdapter.setPaused(adapter, false);
                        // The row is notified at list index plus one, so adapter positions run one
                        // ahead of the message list.
                        adapter.notifyItemChanged(i + 1);
                    }
                } else {
                    MessageListAdapter.setPaused(adapter, false);
                    adapter.notifyItemChanged(i + 1);
                }
            }
        }
    }
}
