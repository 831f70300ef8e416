package app.ui;

import android.view.View;

import io.miltec.vodi.R;

/**
 * Runs once the eGift video has been downloaded: the progress bar goes and the play button shows
 * the play icon, since the local copy now exists.
 */
public class VideoThumbnailRunnable implements Runnable {
    public final DownloadRequestListener owner;

    public VideoThumbnailRunnable(DownloadRequestListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        EgiftDetailFragment.getPlayButton(owner.fragment).setVisibility(View.VISIBLE);
        EgiftDetailFragment.getRootView(owner.fragment)
                .findViewById(R.id.message_apply_bg_progress_bar_video_id)
                .setVisibility(View.GONE);
        EgiftDetailFragment.getPlayButton(owner.fragment).setImageResource(R.drawable.message_item_ic_play_dra);
    }
}
