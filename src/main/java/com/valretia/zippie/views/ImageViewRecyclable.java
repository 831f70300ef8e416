/*
 * An image view that loads resource images through BitmapHelper, keeps its own Bitmap, and frees
 * it when the view leaves the window. onDetachedFromWindow recycles mBitmap and remembers its
 * resource id; onAttachedToWindow then reloads that resource once if the drawable's bitmap has
 * been recycled. Only images set through the non-nine-patch path of setImageResource are tracked
 * this way, so bitmaps given directly to setImageBitmap are not freed on detach. onDraw swallows
 * runtime errors, such as drawing a recycled bitmap, by printing the stack trace instead of
 * crashing.
 */
package com.valretia.zippie.views;

import app.util.BitmapHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.valretia.zippie.utils.Utils;

public class ImageViewRecyclable extends AppCompatImageView {

    public Bitmap mBitmap;

    /**
     * Resource id behind mBitmap, recorded so the image can be rebuilt after detach.
     */
    private int mBitmapResId;
    /**
     * Non-zero only between a detach that recycled mBitmap and the next attach.
     */
    private int mDetachedResId;

    public ImageViewRecyclable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    public ImageViewRecyclable(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public ImageViewRecyclable(Context context) {
        super(context);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {

            int resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
            if (resId != 0) {
                getResources().getResourceEntryName(resId);
            }
        }
    }

    /**
     * Recycles whatever bitmap the current drawable holds, not only mBitmap, so the view must not
     * draw it again afterwards.
     */
    public void destroy() {
        Drawable d = getDrawable();
        if (d instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) d).getBitmap();

            if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Reload the resource bitmap that was recycled when the view was detached.
        int resId = mDetachedResId;
        // Cleared before the check, so each detach leads to at most one reload.
        mDetachedResId = 0;
        Drawable d = getDrawable();
        if (resId != 0 && d instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
            if (bitmap != null && bitmap.isRecycled()) setImageResource(resId);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (mBitmap != null && !mBitmap.isRecycled()) {
            mDetachedResId = mBitmapResId;
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);

        if (Utils.hasPermissionsGranted(getContext()) && drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap();
        }
    }

    @Override
    public void setImageResource(int resId) {
        if (resId != 0) {
            if (Configs.DEBUG_MODE) {
                getResources().getResourceEntryName(resId);
            }

            Drawable resDrawable = ContextCompat.getDrawable(getContext(), resId);

            // Nine-patch resources keep the stock loading path rather than being turned into a
            // plain bitmap.
            if (resDrawable instanceof NinePatchDrawable) super.setImageResource(resId);
            else {
                mBitmap = BitmapHelper.getInstance().loadResourceWithContext(getContext(), resId);
                mBitmapResId = resId;

                if (mBitmap != null) {
                    setImageBitmap(mBitmap);
                } else super.setImageResource(resId);
            }
        } else {
            // A zero id clears the image instead of loading anything.
            setImageBitmap(null);
            destroyDrawingCache();
        }
    }

    public void setVectorResource(int vectorId) {
        Bitmap vectorBitmap;

        vectorBitmap = VectorDrawablesCompat.getInstance().getFromResource(getContext(), vectorId);

        // When the vector cannot be converted, the current image is left in place.
        if (vectorBitmap != null) {
            getResources().getResourceEntryName(vectorId);
            setImageBitmap(vectorBitmap);
        }
    }
}
