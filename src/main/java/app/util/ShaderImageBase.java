/*
 * Holds the shared state and scaling math for drawing a drawable's bitmap through a BitmapShader
 * with an optional border and circle shape, leaving the drawing itself to subclasses.
 * loadAttributes sets up the border paint, setDrawable stores the drawable and drops the shader,
 * setSize records the view size, and drawImage builds the shader on demand before calling
 * onDrawImage. prepareBitmap computes a centre-crop scale and offset into shaderMatrix, reports
 * them through onBitmapSized, and calls onReset when there is no usable bitmap.
 */
package app.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import app.config.StyleableIds;

public abstract class ShaderImageBase {

    public final Matrix shaderMatrix = new Matrix();
    public final Paint borderPaint = new Paint();
    public final Paint imagePaint;

    public static final int MAX_ALPHA = 255;

    public int borderColor = Color.BLACK;
    public int borderWidth = 0;
    public float alpha = 1.0f;
    public boolean circle = false;

    /**
     * Null means the shader must be rebuilt from the current drawable on the next drawImage.
     */
    public BitmapShader shader;
    public Drawable drawable;

    public int viewWidth;
    public int viewHeight;

    public abstract void onDrawImage(Canvas canvas, Paint imagePaint, Paint borderPaint);

    public abstract void onReset();

    public abstract void onBitmapSized(int bitmapWidth, int bitmapHeight, float scaledWidth,
                                       float scaledHeight, float scale, float borderLeft, float borderTop);

    public ShaderImageBase() {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);

        imagePaint = new Paint();
        imagePaint.setAntiAlias(true);
    }

    public final int dpToPx(DisplayMetrics displayMetrics, int dp) {
        // DENSITY_DEFAULT is 160, so with xdpi 320 a value of 4 dp gives 8 px.
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    public void setupShader() {

        final Bitmap bitmap = prepareBitmap();

        if (bitmap != null
                && bitmap.getWidth() > 0
                && bitmap.getHeight() > 0) {

            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            imagePaint.setShader(shader);

        }

    }

    public Bitmap getDrawableBitmap() {

        // Only a BitmapDrawable yields a bitmap; any other drawable type behaves like no image.
        if (drawable != null && drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        return null;

    }

    public boolean isCircle() {
        return (circle);
    }

    public void loadAttributes(final Context context, final AttributeSet attrs, final int defStyle) {

        // Any failure while reading attributes is printed and swallowed, so drawing continues with
        // whatever values were set.
        try {

            if (attrs != null) {

                final TypedArray a = context.obtainStyledAttributes(
                        attrs, StyleableIds.Styleable.ShaderImageView, defStyle, 0);

                borderColor = a.getColor(2, borderColor);
                borderWidth = a.getDimensionPixelSize(4, borderWidth);
                alpha = a.getFloat(1, alpha);

                circle = a.getBoolean(8, circle);

                a.recycle();

            }

            borderPaint.setColor(borderColor);
            // Alpha is a fraction scaled to 0-255 and truncated: 0.5 gives 127.
            borderPaint.setAlpha(Float.valueOf(alpha * MAX_ALPHA).intValue());
            borderPaint.setStrokeWidth(borderWidth);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean drawImage(final Canvas canvas) {

        if (shader == null)
            setupShader();

        // Returns false without drawing when no bitmap is available or the view has not been
        // sized.
        if (shader != null
                && viewWidth > 0
                && viewHeight > 0) {

            onDrawImage(canvas, imagePaint, borderPaint);

            return (true);

        }

        return (false);

    }

    public void setSize(final int measuredWidth, final int measuredHeight) {

        this.viewWidth = measuredWidth;
        this.viewHeight = measuredHeight;

        // A circle uses a square of the smaller side, so 200 by 120 becomes 120 by 120.
        if (isCircle())
            this.viewWidth = this.viewHeight = Math.min(measuredWidth, measuredHeight);

        // Recomputes the scaling only once a shader exists; before that, setupShader does it.
        if (shader != null) {
            prepareBitmap();
        }

    }

    // Scales the bitmap to fill the view inside the border, centring the overflowing side
    public Bitmap prepareBitmap() {

        final Bitmap bitmap = getDrawableBitmap();

        if (bitmap == null
                || bitmap.getWidth() <= 0
                || bitmap.getHeight() <= 0) {

            onReset();

            return (null);

        }

        float scale;
        float dx;
        float dy;

        final int bitmapWidth = bitmap.getWidth();
        final int bitmapHeight = bitmap.getHeight();

        final float scaledWidth = Math.round(viewWidth - borderWidth * 2f);
        final float scaledHeight = Math.round(viewHeight - borderWidth * 2f);

        dx = 0;
        dy = 0;

        // Compares aspect ratios by cross-multiplying; a relatively wider bitmap scales to the
        // height and is centred horizontally. With a 400 by 200 bitmap in a 100 by 100 area, scale
        // is 0.5 and dx is (200 - 400) / 2 = -100 bitmap pixels.
        if (bitmapWidth * scaledHeight > scaledWidth * bitmapHeight) {

            scale = scaledHeight / bitmapHeight;
            dx = (scaledWidth / scale - bitmapWidth) / 2;

            dx = (float) Math.round(dx);

        } else {

            scale = scaledWidth / bitmapWidth;
            dy = (scaledHeight / scale - bitmapHeight) / 2;

            dy = (float) Math.round(dy);

        }

        shaderMatrix.setScale(scale, scale);
        // The offset is applied in bitmap pixels before scaling, then the border width shifts the
        // result in view pixels.
        shaderMatrix.preTranslate(dx, dy);
        shaderMatrix.postTranslate(borderWidth, borderWidth);

        onBitmapSized(bitmapWidth, bitmapHeight, scaledWidth, scaledHeight, scale, dx, dy);

        return (bitmap);

    }

    public final void setDrawable(final Drawable drawable) {

        this.drawable = drawable;
        // Clearing the shader forces the next drawImage to rebuild from the new drawable.
        this.shader = null;
        this.imagePaint.setShader(null);

    }

}
