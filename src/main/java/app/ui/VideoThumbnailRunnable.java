package app.ui;

import io.miltec.vodi.R;

/**
 * Runs once the eGift video has been downloaded: as VideoProgressHideTask, and the play button
 * then shows the play icon, since the local copy now exists.
 */
public class VideoThumbnailRunnable extends VideoProgressHideTask {

    public VideoThumbnailRunnable(DownloadRequestListener owner) {
        super(owner);
    }

    @Override
    public void run() {
        super.run();
        EgiftDetailFragment.getPlayButton(owner.fragment).setImageResource(R.drawable.message_item_ic_play_dra);
    }
}
