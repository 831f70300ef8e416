/*
 * Runnable that shows the owner's play button with the play icon and hides the video progress bar
 * in the holder's view.
 */
package app.ui.adapter;

import android.view.View;

import io.miltec.vodi.R;

public class ShowPlayIconTask implements Runnable {
    public final DownloadCallback holder;

    public ShowPlayIconTask(DownloadCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.owner.playButton.setVisibility(View.VISIBLE);
        holder.view.findViewById(R.id.message_apply_bg_progress_bar_video_id).setVisibility(View.GONE);
        holder.owner.playButton.setImageResource(R.drawable.message_item_ic_play_dra);
    }
}
