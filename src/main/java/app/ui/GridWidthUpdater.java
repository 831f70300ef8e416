package app.ui;

import com.valretia.zippie.views.MetricUtils;

public class GridWidthUpdater implements Runnable {

    public final GalleryHelper host;

    public GridWidthUpdater(GalleryHelper host) {

        this.host = host;
    }

    @Override
    public void run() {

        if (GalleryHelper.getMessageAdapter(host) != null) {

            final int width = MetricUtils.dpToPx(16);
            // Three columns share the measured width minus 16dp. For example, 1080px at density 3
            // gives (1080 - 48) / 3 = 344px.
            GalleryHelper.setMediaLimit(host, (GalleryHelper.getRecyclerView(host).getMeasuredWidth() - width) / 3);
            GalleryHelper.getMessageAdapter(host).setMediaLimit(GalleryHelper.getMediaLimit(host));
            GalleryHelper.getMessageAdapter(host).notifyDataSetChanged();
        }
    }
}
