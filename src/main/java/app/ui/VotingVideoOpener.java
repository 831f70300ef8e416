/*
 * Opens the media viewer for a voting profile's videos when one is tapped in the preview adapter.
 * It builds one photo entry per non-null video and passes the list, along with the tapped
 * position, to a MediaShowFragment. If the profile has no videos, nothing opens.
 */
package app.ui;

import android.os.Bundle;

import app.ui.adapter.VotingPreviewAdapter;
import com.valretia.zippie.entities.PhotoEntry;
import com.valretia.zippie.entities.VotingImageObject;

import java.util.ArrayList;

public class VotingVideoOpener implements VotingPreviewAdapter.OnMediaClickListener {
    public final VotingProfileDetailFragment fragment;

    public VotingVideoOpener(VotingProfileDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMediaClick(int i) {
        ArrayList arrayList = new ArrayList();
        // A null or empty video list leaves the tap with no effect.
        if (VotingProfileDetailFragment.getProfile(this.fragment).getVideos() != null && VotingProfileDetailFragment.getProfile(this.fragment).getVideos().size() > 0) {
            for (VotingImageObject imageObject : VotingProfileDetailFragment.getProfile(this.fragment).getVideos()) {
                if (imageObject != null) {
                    PhotoEntry photoEntry = new PhotoEntry();
                    // Both image paths take the full URL, the thumb path takes the thumb URL, and
                    // the source type is carried into votingVideoType.
                    photoEntry.imagePath = imageObject.getFullUrl();
                    photoEntry.path = imageObject.getFullUrl();
                    photoEntry.thumbPath = imageObject.getThumbUrl();
                    photoEntry.votingVideoType = imageObject.getSourceType();
                    arrayList.add(photoEntry);
                }
            }
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("voting_show_videos", arrayList);
            // The position is passed as received from the adapter; null videos are skipped above,
            // so the list can be shorter than the profile's video list.
            bundle.putInt("voting_show_position", i);
            VotingProfileDetailFragment.openFragment(this.fragment, MediaShowFragment.class.getName(), bundle, true);
        }
    }
}
