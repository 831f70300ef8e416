package com.valretia.zippie.views.zoomview;

import android.view.View;

/**
 * A tap on the view outside the photo, at x and y in pixels.
 */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
