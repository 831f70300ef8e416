/*
 * Draws a button whose top compound drawable is painted by the view itself, centred over the
 * button's content, rather than by the button. Setting compound drawables keeps only the top
 * drawable, sized to its intrinsic bounds. Measuring grows the height to fit that drawable.
 * Drawing shifts the button's own content down by a fixed margin and paints the drawable above
 * centre by the same margin.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.valretia.zippie.enums.FontEnum;

import io.miltec.vodi.R;

/**
 * Custom view to draw a top Drawable
 */
public class CustomDrawableView extends VodiButton {

    public Drawable mTopDrawable;

    public CustomDrawableView(Context context, FontEnum typeFont) {
        super(context, typeFont);
    }

    public CustomDrawableView(Context context) {
        super(context);
    }

    public CustomDrawableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDrawableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        // The button's own content is drawn shifted down by the margin; the save/restore pair
        // keeps that shift from reaching the top drawable.
        canvas.translate(0, getResources().getDimensionPixelSize(R.dimen.egift_margin_18_dim));
        super.onDraw(canvas);

        canvas.restore();
        canvas.save();
        if (mTopDrawable != null) {
            // Centres the drawable, then lifts it by the margin, with integer division. For
            // example, a 200x100 view, a 40x40 drawable and an 18 px margin translate by (80, 12).
            canvas.translate(getWidth() / 2 - mTopDrawable.getIntrinsicWidth() / 2,
                    getHeight() / 2 - mTopDrawable.getIntrinsicHeight() / 2 - getResources().getDimensionPixelSize(R.dimen.egift_margin_18_dim));
            mTopDrawable.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mTopDrawable != null) {
            // The height is at least the drawable plus vertical padding. For example, a measured
            // height of 40, a 48 px drawable and padding of 8 and 8 give 64.
            int height = Math.max(getMeasuredHeight(), mTopDrawable.getIntrinsicHeight() + getPaddingTop() + getPaddingBottom());
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Only the top drawable is kept; left, right and bottom are dropped and the superclass is
        // not called. A null top leaves any earlier top drawable in place.
        if (top != null) {
            top.setBounds(0, 0, top.getIntrinsicWidth(), top.getIntrinsicHeight());
            this.mTopDrawable = top;
        }
    }

}
