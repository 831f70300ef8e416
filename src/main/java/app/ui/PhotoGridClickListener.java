/*
 * Opens MediaShowFragment when a photo preview in VotingProfileDetailFragment is tapped. The
 * contestant's VotingImageObject list is converted into PhotoEntry items, which are passed with
 * the tapped position in a Bundle.
 */
package app.ui;

import android.os.Bundle;

import app.ui.adapter.VotingPhotoPreviewAdapter;

import com.valretia.zippie.entities.PhotoEntry;
import com.valretia.zippie.entities.VotingImageObject;

import java.util.ArrayList;

public class PhotoGridClickListener implements VotingPhotoPreviewAdapter.PreviewClickListener {

    public final VotingProfileDetailFragment owner;

    public PhotoGridClickListener(VotingProfileDetailFragment owner) {
        this.owner = owner;
    }

    /**
     * Opens the photo viewer with the contestant's photos at the clicked position.
     */
    @Override
    public void onPreviewClick(final int position) {
        final ArrayList<PhotoEntry> newPhotos = new ArrayList<>();
        // With a null or empty photo list, the tap does nothing.
        if (VotingProfileDetailFragment.getContestant(owner).getPhotos() != null
                && VotingProfileDetailFragment.getContestant(owner).getPhotos().size() > 0) {
            for (VotingImageObject photo : VotingProfileDetailFragment.getContestant(owner).getPhotos()) {
                // Null photos are skipped, while the position is passed on unchanged.
                if (photo != null) {
                    PhotoEntry photoEntry = new PhotoEntry();
                    // imagePath and path both take the full URL; only thumbPath takes the
                    // thumbnail URL.
                    photoEntry.imagePath = photo.getFullUrl();
                    photoEntry.path = photo.getFullUrl();
                    photoEntry.thumbPath = photo.getThumbUrl();
                    newPhotos.add(photoEntry);
                }
            }

            Bundle args = new Bundle();
            args.putParcelableArrayList("voting_show_photos", newPhotos);
            args.putInt("voting_show_position", position);
            VotingProfileDetailFragment.openFragmentOf(owner, MediaShowFragment.class.getName(), args, true);
        }
    }
}
