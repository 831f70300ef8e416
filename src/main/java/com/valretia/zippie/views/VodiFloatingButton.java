/*
 * Floating action button that paints its own bitmap centred over the standard drawing. The bitmap
 * is loaded from a drawable resource when the view is created, and setBitmap can replace it later.
 * On Lollipop and later, measurement ignores the parent's specs and fixes the size at 73dp square.
 */
package com.valretia.zippie.views;

import app.util.BitmapHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;

import io.miltec.vodi.R;

public class VodiFloatingButton extends FloatingActionButton {
    /**
     * The field initializer runs after the superclass constructor, so getContext() already returns
     * the constructor's context here. A null result means onDraw draws only the standard button.
     */
    public Bitmap mBitmap = BitmapHelper.getInstance().loadResourceWithContext(getContext(), R.drawable.ic_list_add_icon_dra);
    public VodiFloatingButton(Context context) {
        super(context);
    }

    public VodiFloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VodiFloatingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        if (mBitmap != null) {
            // Center the bitmap inside the button
            final float offsetX = (getWidth() - mBitmap.getWidth()) / 2;
            final float offsetY = (getHeight() - mBitmap.getHeight()) / 2;
            // The offsets centre the bitmap. For example, a 192px-wide view and a 48px bitmap give
            // offsetX = (192 - 48) / 2 = 72.
            canvas.drawBitmap(mBitmap, offsetX, offsetY, null);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // From Lollipop on, both dimensions are forced to 73dp whatever the measure specs say.
        // Earlier versions keep the standard measurement.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.setMeasuredDimension(MetricUtils.dpFToPx(73.0F), MetricUtils.dpFToPx(73.0F));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setBitmap(int bitRes) {
        mBitmap = BitmapHelper.getInstance().loadResourceWithContext(getContext(), bitRes);
        // requestLayout is called before invalidate, so the view is measured again and then
        // redrawn with the new bitmap.
        requestLayout();
        invalidate();
    }
}
