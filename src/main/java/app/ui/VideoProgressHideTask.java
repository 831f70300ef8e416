/*
 * Runnable that shows the e-gift video's play button again and hides its progress bar. It reaches
 * the fragment through the listener that owns it.
 */
package app.ui;

import android.view.View;

import io.miltec.vodi.R;

/**
 * Shows the play button and hides the video progress bar.
 */
public class VideoProgressHideTask implements Runnable {
    public final DownloadRequestListener owner;

    public VideoProgressHideTask(DownloadRequestListener owner) {
        this.owner = owner;
    }

    /**
     * It changes views, so it must run on the UI thread.
     */
    @Override
    public void run() {
        EgiftDetailFragment.getPlayButton(owner.fragment).setVisibility(View.VISIBLE);
        EgiftDetailFragment.getRootView(owner.fragment)
                .findViewById(R.id.message_apply_bg_progress_bar_video_id)
                .setVisibility(View.GONE);
    }

}
