package app.ui;

import android.graphics.Bitmap;

import io.miltec.vodi.R;

public class EditPhotoTitleRunnable implements Runnable {
    public final CreateProfileFragment owner;
    public final Bitmap bitmap;

    public EditPhotoTitleRunnable(CreateProfileFragment fragment, Bitmap bitmap) {
        owner = fragment;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // A null bitmap changes nothing. Otherwise the avatar counts as present and edited, and
        // its label becomes the edit-photo text.
        if (bitmap != null) {
            CreateProfileFragment.setAvatarRemoved(owner, false);
            CreateProfileFragment.setAvatarLabel(owner, owner.getResources().getString(R.string.common_edit_photo_str));
            CreateProfileFragment.setAvatarEdited(owner, true);
        }
    }
}
