/*
 * Contract for a view finder: a framing rectangle, its size and a setup step.
 */
package com.valretia.zippie.views;

import android.graphics.Rect;

public interface IViewFinder {

    Rect getFramingRect();

    int getWidth();

    int getHeight();

    void setupViewFinder();
}
