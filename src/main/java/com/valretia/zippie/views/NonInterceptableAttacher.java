/*
 * Adapts a zoom Attacher for a Fresco DraweeView. Drags move the draw matrix and then set the
 * parent's touch-interception permission from the current scale. Scale changes are applied by the
 * superclass first, then reported to a listener held in this class's own field.
 */
package com.valretia.zippie.views;

import android.view.ViewParent;
import android.widget.ImageView;

import com.valretia.zippie.views.zoomview.Attacher;
import com.valretia.zippie.views.zoomview.OnScaleChangeListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;

/**
 * Attacher that lets the parent view intercept touch events while the image is not zoomed.
 */

public class NonInterceptableAttacher extends Attacher {

    /**
     * Stored here rather than passed to the superclass setter, so only the onScale override below
     * notifies it.
     */
    public OnScaleChangeListener scaleChangeListener;

    public NonInterceptableAttacher(DraweeView<GenericDraweeHierarchy> draweeView) {
        super(draweeView);
    }

    @Override
    public void setOnScaleChangeListener(OnScaleChangeListener onScaleChangeListener) {
        this.scaleChangeListener = onScaleChangeListener;
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        // The superclass applies the scale before the listener runs, and the listener receives the
        // same factor and focus point.
        super.onScale(scaleFactor, focusX, focusY);
        if (scaleChangeListener != null)
            scaleChangeListener.onScaleChange(scaleFactor, focusX, focusY);
    }

    @Override
    public void onDrag(float dx, float dy) {
        // The superclass drag is not called. The translation is applied directly, then
        // checkMatrixAndInvalidate is called.
        ImageView view = getDraweeView();
        if (view != null) {
            getDrawMatrix().postTranslate(dx, dy);
            checkMatrixAndInvalidate();
            ViewParent parent = view.getParent();
            // Without a parent, the image has still moved, but there is no interception to set.
            if (parent == null) {
                return;
            }
            // the parent may intercept touches only while the image is not zoomed
            if (getScale() == 1f) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
            else {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
