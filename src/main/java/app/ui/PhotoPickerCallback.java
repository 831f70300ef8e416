/*
 * Routes the photo picker dialog's two choices to the fragment reached through host.photoFragment.
 * Taking a photo hides the dialog before the capture starts. Choosing existing photos starts the
 * selection first and hides the dialog afterwards.
 */
package app.ui;

import app.ui.dialog.PhotoPickerDialog;
import app.ui.dialog.PhotoPickerListener;

// PhotoPickerListener callback
public class PhotoPickerCallback implements PhotoPickerListener {
    public final PhotoPickerDialog dialog;
    public final PhotoPreviewItemClickListener host;

    public PhotoPickerCallback(PhotoPreviewItemClickListener host, PhotoPickerDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onTakePhotoClick() {
        dialog.hideFromActivity(host.photoFragment.mBaseActivity);
        host.photoFragment.takeNewPhoto();
    }

    @Override
    public void onSelectPhotoClick() {
        // More photo
        host.photoFragment.addMorePhotos();
        dialog.hideFromActivity(host.photoFragment.mBaseActivity);
    }
}
