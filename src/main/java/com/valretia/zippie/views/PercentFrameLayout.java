/*
 * Places its children inside a box set by a left offset, a bottom offset and width and height
 * percentages given to setPosition. onMeasure takes the size the parent gives and measures each
 * visible child with an at-most limit of that box. onLayout centres each visible child inside the
 * box. setPosition only stores the values, so they apply at the next measure and layout pass.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class PercentFrameLayout extends ViewGroup {

    /**
     * The defaults make the box fill the whole view with no offset.
     */
    public int xPadding = 0;
    public int yPadding = 0;
    public int widthPercent = 100;
    public int heightPercent = 100;

    public PercentFrameLayout(Context context) {
        super(context);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Child pressed states are shown at once, with no tap delay.
        return false;
    }

    /**
     * Set new layout position and size for this view
     *
     * @param xPadding from left of this view
     * @param yPadding from bottom of this view
     * @param widthPercent width size in percentage compared to this view
     * @param heightPercent height size in percentage compared to this view
     */
    public void setPosition(int xPadding, int yPadding, int widthPercent, int heightPercent) {
        this.xPadding = xPadding;
        this.yPadding = yPadding;
        this.widthPercent = widthPercent;
        this.heightPercent = heightPercent;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int width = right - left;
        final int height = bottom - top;

        // Box size in pixels; a 1000 px wide view at 30% gives a box 300 px wide.
        final int layoutWidth = widthPercent * width / 100;
        final int layoutHeight = heightPercent * height / 100;

        int childLeft = xPadding;
        // yPadding counts up from the bottom; a view 800 px high at 25% gives a box 200 px high,
        // and with yPadding 50 its top is 800 - 200 - 50 = 550.
        int childTop = height - layoutHeight - yPadding;

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            if (child.getVisibility() != GONE) {
                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();

                // Centres the child in the box; a 200 px child in a 300 px box starts at xPadding
                // + 50. A child larger than the box gets a negative offset and spills out evenly
                // on both sides.
                left = childLeft + (layoutWidth - childWidth) / 2;
                top = childTop + (layoutHeight - childHeight) / 2;

                child.layout(left, top, left + childWidth, top + childHeight);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize keeps these values only when a spec is UNSPECIFIED; for AT_MOST and
        // EXACTLY it uses the spec size.
        int widthSize = Integer.MAX_VALUE;
        int heightSize = Integer.MAX_VALUE;
        widthSize = ViewGroup.getDefaultSize(widthSize, widthMeasureSpec);
        heightSize = ViewGroup.getDefaultSize(heightSize, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));

        // The child limit is the percentage of the measured size; 1000 px at 30% gives 300.
        final int childWidthSize = widthPercent * widthSize / 100;
        final int childHeightSize = heightPercent * heightSize / 100;

        // AT_MOST lets children be smaller than the box, which onLayout then centres.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.AT_MOST);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.AT_MOST);

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.measure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
}
