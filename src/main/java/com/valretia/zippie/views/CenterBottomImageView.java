/*
 * Scales its drawable to cover the padded area while keeping the drawable's aspect ratio, cropping
 * the overflowing side around the drawable's centre. Each constructor switches to matrix scaling
 * so that the matrix computed in setFrame is the one used when drawing. The bitmap and drawable
 * setters only add debug size logging.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

public class CenterBottomImageView extends SimpleDraweeView {

    public CenterBottomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    public CenterBottomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public CenterBottomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public CenterBottomImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Computes the matrix from the incoming frame bounds before super.setFrame stores them, so the
     * matrix matches the new size. scale is the larger of the two view-to-drawable ratios, which
     * makes the image cover the view.
     */
    @Override
    public boolean setFrame(int frameLeft, int frameTop, int frameRight, int frameBottom) {
        Matrix matrix = getImageMatrix();

        final int viewWidth = frameRight - frameLeft - this.getPaddingLeft() - this.getPaddingRight();
        final int viewHeight = frameBottom - frameTop - this.getPaddingTop() - this.getPaddingBottom();
        // A drawable must already be set, since it is dereferenced here on every frame change.
        final int drawableWidth = this.getDrawable().getIntrinsicWidth();
        final int drawableHeight = this.getDrawable().getIntrinsicHeight();

        float scale;
        if (drawableWidth * viewHeight > drawableHeight * viewWidth) {
            scale = (float) viewHeight / (float) drawableHeight;
        } else {
            scale = (float) viewWidth / (float) drawableWidth;
        }
        // src is a band centred on the drawable's middle, cropping the overflowing side. With a 100x300 drawable in a
        // 200x200 view, scale is 2, so the band is 100 tall and runs from 100 to 200, and FILL
        // maps it 1:1 in aspect onto the view.
        RectF src = new RectF(drawableWidth / 2f - viewWidth / scale / 2f, drawableHeight / 2 - viewHeight / scale / 2f,
                drawableWidth / 2f + viewWidth / scale / 2f, drawableHeight / 2 + viewHeight / scale / 2f);

        RectF dst = new RectF(0, 0, viewWidth, viewHeight);
        // setRectToRect overwrites whatever the matrix held, so no earlier scale or translation
        // carries over.
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
        setImageMatrix(matrix);
        return super.setFrame(frameLeft, frameTop, frameRight, frameBottom);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Logs only in debug mode, and only for a non-null bitmap.
        if (Configs.DEBUG_MODE) {
            if (bm != null) LogUtil.println("======> CenterBottomImageView - setImageBitmap - W: " + bm.getWidth() + ", H: " + bm.getHeight());
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Only bitmap-backed drawables are logged, since only they expose a bitmap whose size can
        // be read.
        if ( drawable instanceof BitmapDrawable ) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (Configs.DEBUG_MODE)   {
                LogUtil.println("======> CenterBottomImageView - setImageDrawable - W: " + bitmapDrawable.getBitmap().getWidth() + ", H: " + bitmapDrawable.getBitmap().getHeight());
            }
        }
    }
}
