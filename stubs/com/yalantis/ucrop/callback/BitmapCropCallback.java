// Stand-in for uCrop's com.yalantis.ucrop.callback.BitmapCropCallback (the served 2.2.0 lacks this form): told where the cropped image was saved, or why it was not.
package com.yalantis.ucrop.callback;

import android.net.Uri;

public interface BitmapCropCallback {

    /**
     * The crop was saved at resultUri; offsets and size are in pixels of the loaded image.
     */
    void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight);

    void onCropFailure(Throwable t);
}
