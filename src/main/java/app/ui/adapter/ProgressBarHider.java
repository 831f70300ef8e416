/*
 * When run, shows the owner's video thumbnail and hides the video progress bar inside the owner's
 * view.
 */
package app.ui.adapter;

import android.view.View;

import io.miltec.vodi.R;

public class ProgressBarHider implements Runnable {
    public final DownloadCallback owner;

    public ProgressBarHider(DownloadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.videoThumbView.setVisibility(View.VISIBLE);
        owner.view.findViewById(R.id.message_apply_bg_progress_bar_video_id).setVisibility(View.GONE);
    }
}
