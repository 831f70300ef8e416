/*
 * A horizontal header holding a title and a subtitle TextView, found by id once the layout has
 * inflated. Only the two-argument constructor reads the XML margin flag; the other constructors
 * leave it at true. The bind and styling methods assume onFinishInflate has already run, since
 * both TextViews are null before it, while showSubTitle alone checks for null.
 */
package com.valretia.zippie.views;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.StyleableIds;

import org.andengine.R;

/**
 * hidden subtitle on this same header layout
 **/
public class HeaderView extends LinearLayout {

    public TextView mTitle;
    public TextView mSubTitle;

    public boolean isHaveMargin = true;

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, StyleableIds.Styleable.HeaderView);
            if (arr != null) {
                try {
                    // Index 0 is the first attribute of the HeaderView styleable; if reading it
                    // throws, the default true is kept and the array is still recycled.
                    isHaveMargin = arr.getBoolean(0, true);
                } catch (Exception e) {
                }
                finally {
                    arr.recycle();
                }
            }
        }
    }

    public HeaderView(Context context) {
        super(context);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void bindName(String str) {
        mTitle.setText(str);
    }

    public void bindStatus(String status) {
        mSubTitle.setText(status);
    }

    public float getTextSize() {
        return mTitle.getTextSize();
    }

    public boolean isHaveMargin() {
        return isHaveMargin;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        mTitle = (TextView) findViewById(R.id.title);
        mSubTitle = (TextView) findViewById(io.miltec.vodi.R.id.sub_title);
    }

    public void setHaveMargin(boolean haveMargin) {
        isHaveMargin = haveMargin;
    }

    public void setLayoutCenter() {
        mTitle.setGravity(Gravity.CENTER);
        mSubTitle.setGravity(Gravity.CENTER);
    }

    public void setTextSize(float textSize) {
        // Size is taken as raw pixels, so callers pass values like those returned by getTextSize.
        mTitle.setTextSize(COMPLEX_UNIT_PX, textSize);
    }

    public void setTextSizeSubTitle(float textSize) {
        // The subtitle is sized at a third of the given value, converted from points to pixels: 30
        // becomes 10 pt before conversion.
        float textSizeResult = MetricUtils.ptToPx(Float.parseFloat(String.valueOf(textSize / 3)));
        mSubTitle.setTextSize(COMPLEX_UNIT_PX, textSizeResult);
    }

    public void showSubTitle(boolean value) {
        // Visibility is only set when it would actually change, and a missing subtitle view is
        // skipped.
        if (value) {
            if (mSubTitle != null && mSubTitle.getVisibility() != VISIBLE)
                mSubTitle.setVisibility(VISIBLE);
        } else if (mSubTitle != null && mSubTitle.getVisibility() != GONE) mSubTitle.setVisibility(GONE);
    }
}
