package com.valretia.zippie.views.zoomview;

import android.view.View;

/**
 * A tap on the photo, at x and y as fractions (0 to 1) of the photo's width and height.
 */
public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);
}
