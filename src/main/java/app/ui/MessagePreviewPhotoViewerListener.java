/*
 * Photo viewer callbacks for the photo preview fragment, written straight into its public fields.
 * A tap only refreshes the description. An index change moves the selection flag to the new photo,
 * redraws the panel for that position, drops the previous filtered bitmap, and then loads the new
 * photo's tag, thumbnail, description and filter history.
 */
package app.ui;

import com.valretia.zippie.fragments.MessagePhotosPreviewFragmentV2;
import com.valretia.zippie.views.PhotoViewer;

public class MessagePreviewPhotoViewerListener implements PhotoViewer.PhotoViewerDelegate {
    public final MessagePhotosPreviewFragmentV2 fragment;

    public MessagePreviewPhotoViewerListener(MessagePhotosPreviewFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPhotoTap(int position) {
        this.fragment.updateDescriptionView();
    }

    @Override
    public void onPhotoLoadSuccess(String url) {
    }

    @Override
    public void onPhotoIndexChange(int position) {
        this.fragment.mCurrentSelectImagePosition = position;
        // Marks only the photo at the new index as selected, so at most one is; an index outside
        // the list leaves all of them unselected.
        for (int i = 0; i < this.fragment.mCurrentChosenPhotos.size(); i++) {
            if (i == position) {
                this.fragment.mCurrentChosenPhotos.get(i).setSelect(true);
            } else {
                this.fragment.mCurrentChosenPhotos.get(i).setSelect(false);
            }
        }
        this.fragment.mPanel.invalidateList(position);
        // Cleared before switching so a filtered bitmap from the previous photo is not kept for
        // the new one.
        this.fragment.mCurrentFilteredBitmap = null;
        // Guards the list read below; an index past the end skips the tag, thumbnail, description
        // and filter updates.
        if (this.fragment.mCurrentSelectImagePosition < this.fragment.mCurrentChosenPhotos.size()) {
            this.fragment.mCurrentSelectImageTag = this.fragment.mCurrentChosenPhotos.get(this.fragment.mCurrentSelectImagePosition).path;
            this.fragment.runOnUIThread(new ContestantRunnable(this, this.fragment.getThumbForFullImage(this.fragment.mCurrentSelectImagePosition)));
            this.fragment.updateDescriptionView();
            this.fragment.updateHistoryFilter();
        }
    }
}
