/*
 * Opens the video of an EgiftDetailFragment on click, but only for video objects that are not
 * already downloading. Without a local file, it first swaps the play button for a progress bar.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.enums.MediaObjectType;

import io.miltec.vodi.R;

/**
 * A click listener that opens the video of {@link EgiftDetailFragment}.
 */
public class VideoPlayClickListener implements View.OnClickListener {
	public final EgiftDetailFragment videoHolder;

	public VideoPlayClickListener(final EgiftDetailFragment fragment) {
		videoHolder = fragment;
	}

	@Override
	public void onClick(View v) {
		// The downloading check makes clicks during a download do nothing.
		if (videoHolder.getObjectType() == MediaObjectType.VIDEO && !EgiftDetailFragment.isDownloading(videoHolder)) {
			if (!videoHolder.hasLocalFile()) {
				EgiftDetailFragment.getPlayButton(videoHolder).setVisibility(View.GONE);
				EgiftDetailFragment.getLayoutView(videoHolder).findViewById(R.id.message_apply_bg_progress_bar_video_id)
						.setVisibility(View.VISIBLE);
			}

			EgiftDetailFragment.requestOpenVideo(videoHolder);
		}
	}
}
