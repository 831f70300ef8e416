package com.valretia.zippie.views.zoomview;

/**
 * A change of the photo's zoom by scaleFactor about the focus point.
 */
public interface OnScaleChangeListener {
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
