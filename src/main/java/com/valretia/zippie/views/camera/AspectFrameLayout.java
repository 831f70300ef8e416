/*
 * Measures itself to the largest box of the set height-to-width ratio inside the given size and
 * passes that to FrameLayout as exact sizes. Until setAspectRatio is called, it measures like a
 * plain FrameLayout.
 */
package com.valretia.zippie.views.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the camera preview at the preview's shape: the largest size of the given height-to-width
 * ratio that fits in the space it gets.
 */
public class AspectFrameLayout extends FrameLayout {

    public double aspectRatio = -1;

    public AspectFrameLayout(Context context) {
        super(context);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(double heightToWidth) {
        if (heightToWidth <= 0) throw new IllegalArgumentException("aspect ratio must be positive");
        if (aspectRatio != heightToWidth) {
            aspectRatio = heightToWidth;
            requestLayout();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec), height = MeasureSpec.getSize(heightMeasureSpec);
            // A zero width or height leaves the specs as they came.
            if (width > 0 && height > 0) {
                // With ratio 4/3 in 1080 by 1200: 1080 * 4/3 = 1440 exceeds 1200, so the width
                // becomes 1200 / (4/3) = 900. In 1080 by 1920 the height becomes 1440 instead.
                if (width * aspectRatio > height) {
                    width = (int) (height / aspectRatio);
                } else {
                    height = (int) (width * aspectRatio);
                }
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
