/*
 * A LinearLayout whose measured height can be capped at mMaxHeight pixels; the cap comes from the
 * layout attribute or setMaxHeight, and onMeasure applies it.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.config.StyleableIds;

public class MaxHeightLinearLayout extends LinearLayout {

    public int mMaxHeight;

    public MaxHeightLinearLayout(Context context) {
        super(context);
        mMaxHeight = 0;
    }

    public int getMaxHeight() {
        return mMaxHeight;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        // Caps only with a positive limit smaller than the offered size, and keeps the offered
        // mode: a limit of 300 with AT_MOST 800 becomes AT_MOST 300. A zero limit never caps, and
        // neither does Integer.MAX_VALUE.
        if ((mMaxHeight > 0) && (mMaxHeight < heightSize)) {
            int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(mMaxHeight, heightMode);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
    }

    public MaxHeightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = getContext().obtainStyledAttributes(attrs, StyleableIds.Styleable.MaxHeightLinearLayout);

        // Index 0 is the styleable's first attribute. Without it the Integer.MAX_VALUE default
        // leaves the height uncapped.
        mMaxHeight = array.getDimensionPixelSize(0, Integer.MAX_VALUE);
        try {
            array.recycle();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

}
