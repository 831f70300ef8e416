/*
 * Handles taps on the photo strip of the message photo preview by editing the preview fragment's
 * fields directly. These are the chosen photo list, the selected position and tag, the filter maps
 * keyed by path and the filtered bitmap. Add opens a photo picker; delete removes a photo with its
 * filters and moves the selection; select switches the viewer and thumbnail to another photo.
 */
package app.ui;

import com.valretia.zippie.fragments.MessagePhotosPreviewFragmentV2;
import com.valretia.zippie.views.PhotoViewer;
import com.valretia.zippie.views.horizontalrecyclerview.PhotoHorizontalView;

import app.ui.dialog.PhotoPickerDialog;

import io.miltec.vodi.R;

import java.util.ArrayList;

public class PhotoPreviewItemClickListener implements PhotoHorizontalView.OnItemClickListener {
    public final MessagePhotosPreviewFragmentV2 photoFragment;

    public PhotoPreviewItemClickListener(MessagePhotosPreviewFragmentV2 fragment) {
        this.photoFragment = fragment;
    }

    @Override
    public void onAddItemClick(int position) {
        // The picker is only shown while the fragment has an activity; its listener is attached
        // after it is shown.
        if (this.photoFragment.getActivity() != null) {
            PhotoPickerDialog dialog = PhotoPickerDialog.newInstance(this.photoFragment.getString(R.string.common_add_photo_text_str));
            dialog.showFromActivity(this.photoFragment.mBaseActivity);
            dialog.setListener(new PhotoPickerCallback(this, dialog));
        }
    }

    @Override
    public void onDeleteItemClick(int position) {
        // Positions past the end of the list are ignored.
        if (position < this.photoFragment.mCurrentChosenPhotos.size()) {
            // Filters are keyed by path, so they are removed first, while the photo is still in
            // the list and its path can be read.
            this.photoFragment.mMapCurrentFilter.remove(this.photoFragment.mCurrentChosenPhotos.get(position).path);
            this.photoFragment.mMapCurrentFilterInCached.remove(this.photoFragment.mCurrentChosenPhotos.get(position).path);
            this.photoFragment.mCurrentChosenPhotos.remove(position);
            MessagePhotosPreviewFragmentV2 messagePhotosPreviewFragmentV2 = this.photoFragment;
            // Cleared because the photo shown after the delete may be a different one.
            messagePhotosPreviewFragmentV2.mCurrentFilteredBitmap = null;
            messagePhotosPreviewFragmentV2.mPanel.updateList(this.photoFragment.mCurrentChosenPhotos);
            // Keeps the selection on the same photo: with the selection at 3 and photo 1 deleted,
            // it moves to 2. Deleting the selected photo resets the selection to the first one.
            if (this.photoFragment.mCurrentSelectImagePosition > position) {
                messagePhotosPreviewFragmentV2 = this.photoFragment;
                messagePhotosPreviewFragmentV2.mCurrentSelectImagePosition--;
            } else if (this.photoFragment.mCurrentSelectImagePosition == position) {
                this.photoFragment.mCurrentSelectImagePosition = 0;
            }
            // The viewer gets a copy, so later edits to the fragment's list do not change what it
            // holds.
            ArrayList currentChosenPhotos = null;
            if (this.photoFragment.mCurrentChosenPhotos != null) {
                currentChosenPhotos = new ArrayList(this.photoFragment.mCurrentChosenPhotos);
            }
            // Stops when no photo sits at the selection, e.g. the only photo was deleted and 0 >=
            // 0. The tag, viewer and thumbnail are then left as they were.
            if (this.photoFragment.mCurrentSelectImagePosition >= this.photoFragment.mCurrentChosenPhotos.size()) {
                return;
            }
            messagePhotosPreviewFragmentV2 = this.photoFragment;
            messagePhotosPreviewFragmentV2.mCurrentSelectImageTag = messagePhotosPreviewFragmentV2.mCurrentChosenPhotos.get(this.photoFragment.mCurrentSelectImagePosition).path;
            // Only the new selection is flagged here; other items' select flags are not touched.
            this.photoFragment.mCurrentChosenPhotos.get(this.photoFragment.mCurrentSelectImagePosition).setSelect(true);
            PhotoViewer.getInstance().openPhoto(currentChosenPhotos, null, this.photoFragment.mCurrentSelectImagePosition, this.photoFragment.mCurrentPhoto);
            // The thumbnail is fetched now but applied on the UI thread by the runnable.
            this.photoFragment.runOnUIThread(new HorizontalImageFilterRunnable(this, this.photoFragment.getThumbForFullImage(this.photoFragment.mCurrentSelectImagePosition)));
            this.photoFragment.updateDescriptionView();
            this.photoFragment.updateHistoryFilter();
        }
    }

    @Override
    public void onSelectItemClick(int position) {
        // Tapping the photo that is already selected does nothing.
        if (this.photoFragment.mCurrentSelectImagePosition != position) {
            this.photoFragment.mCurrentSelectImagePosition = position;
            MessagePhotosPreviewFragmentV2 messagePhotosPreviewFragmentV2 = this.photoFragment;
            messagePhotosPreviewFragmentV2.mCurrentFilteredBitmap = null;
            // Moves the viewer to the tapped index. Zoom state is reset at the end so the new
            // photo does not keep the old zoom.
            PhotoViewer.getInstance().setImages(position);
            messagePhotosPreviewFragmentV2 = this.photoFragment;
            messagePhotosPreviewFragmentV2.mCurrentSelectImageTag = messagePhotosPreviewFragmentV2.mCurrentChosenPhotos.get(this.photoFragment.mCurrentSelectImagePosition).path;
            this.photoFragment.runOnUIThread(new ImageFilterRunnable(this, this.photoFragment.getThumbForFullImage(position)));
            this.photoFragment.updateDescriptionView();
            this.photoFragment.updateHistoryFilter();
            PhotoViewer.getInstance().resetPhotoZoomState();
        }
    }
}
