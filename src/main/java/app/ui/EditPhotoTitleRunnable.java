/*
 * Runnable that acts only when it holds a non-null bitmap: it marks the owner fragment's avatar as
 * edited and not removed, and sets the avatar label to the edit-photo string. A null bitmap leaves
 * everything unchanged.
 */
package app.ui;

import android.graphics.Bitmap;

import io.miltec.vodi.R;

public class EditPhotoTitleRunnable implements Runnable {
    public final KeyboardAwareFragment2 owner;
    public final Bitmap bitmap;

    public EditPhotoTitleRunnable(KeyboardAwareFragment2 fragment, Bitmap bitmap) {
        owner = fragment;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (bitmap != null) {
            KeyboardAwareFragment2.setAvatarRemoved(owner, false);
            KeyboardAwareFragment2.setAvatarLabel(owner, owner.getResources().getString(R.string.common_edit_photo_str));
            KeyboardAwareFragment2.setAvatarEdited(owner, true);
        }
    }
}
