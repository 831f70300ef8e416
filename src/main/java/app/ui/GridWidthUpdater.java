/*
 * Recomputes the media cell width for the e-gift message grid from the recycler view's measured
 * width and pushes it to the adapter.
 */
package app.ui;

import com.valretia.zippie.views.MetricUtils;

public class GridWidthUpdater implements Runnable {

    public final EgiftMessageFragment host;

    public GridWidthUpdater(EgiftMessageFragment host) {

        this.host = host;
    }

    @Override
    public void run() {

        if (EgiftMessageFragment.getMessageAdapter(host) != null) {

            final int width = MetricUtils.dpToPx(16);
            // Three columns after taking off 16dp, using integer division. For example, at 3x
            // density 16dp is 48px, so a 1080px view gives (1080-48)/3 = 344px per cell.
            EgiftMessageFragment.setMediaLimit(host, (EgiftMessageFragment.getRecyclerView(host).getMeasuredWidth() - width) / 3);
            EgiftMessageFragment.getMessageAdapter(host).setWidth(EgiftMessageFragment.getMediaLimit(host));
            EgiftMessageFragment.getMessageAdapter(host).notifyDataSetChanged();
        }
    }
}
