/*
 * Click handler for one media-pager page that acts only when the pager shows videos. Internal
 * videos are opened through the adapter, and a progress indicator is shown on this page when the
 * file is not local. YouTube and Vimeo entries are sent to any app that can view their path as a
 * URL.
 */
package app.ui.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.valretia.zippie.entities.PhotoEntry;
import com.valretia.zippie.enums.MediaObjectType;

import io.miltec.vodi.R;

import app.util.TextFormatter;

public class VideoItemClickListener implements View.OnClickListener {

    public final MediaPagerAdapter owner;
    public final int position;
    public final View view;

    public VideoItemClickListener(MediaPagerAdapter owner, int position, View view) {
        this.owner = owner;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (owner.getType() == MediaObjectType.VIDEO) {
            PhotoEntry entry = owner.entries.get(position);
            String action;
            // Other video types match no case, so the click does nothing.
            switch (entry.getVotingVideoType()) {
                case VIDEO_INTERNAL:
                    // Taps are ignored while the adapter reports a load in progress.
                    if (!owner.isLoading) {
                        if (!owner.isLocallyAvailable(entry)) {
                            owner.playButton.setVisibility(View.GONE);
                            view.findViewById(R.id.message_apply_bg_progress_bar_video_id).setVisibility(View.VISIBLE);
                        }
                        MediaPagerAdapter.openEntry(owner, entry, view);
                    }
                    break;
                case VIDEO_YOUTUBE:
                case VIDEO_VIMEO:
                    action = entry.path;
                    // startActivity throws ActivityNotFoundException if no installed app handles
                    // this view intent.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(TextFormatter.ensureHttpScheme(action)));
                    owner.activity.startActivity(intent);
                    break;
            }
        }
    }
}
