// Stand-in for uCrop's com.yalantis.ucrop.view.GestureCropImageView (the served 2.2.0 lacks the five-argument crop callback): the image under the crop frame, moved by a drag and scaled by a pinch, cropped and saved on request.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.OutputStream;

public class GestureCropImageView extends TransformImageView {

    /**
     * How far a pinch may enlarge the image beyond the size that just covers the frame.
     */
    static final float MAX_ZOOM = 10f;

    final ScaleGestureDetector scaleDetector;
    final GestureDetector gestureDetector;
    OverlayView overlayView;
    float targetAspectRatio;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                if (factor > 1 && getCurrentScale() * factor > getMinimumScale() * MAX_ZOOM) {
                    factor = getMinimumScale() * MAX_ZOOM / getCurrentScale();
                }
                postScale(factor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                postTranslate(-distanceX, -distanceY);
                return true;
            }
        });
    }

    /**
     * Width over height of the crop frame.
     */
    public void setTargetAspectRatio(float ratio) {
        targetAspectRatio = ratio;
        if (overlayView != null) {
            overlayView.setTargetAspectRatio(ratio);
        }
        if (bitmap != null && imagePlaced) {
            placeImage();
        }
    }

    /**
     * The crop frame in this view: the overlay's frame, or the whole view without one.
     */
    RectF getCropRect() {
        return overlayView != null ? overlayView.getCropViewRect(getWidth(), getHeight()) : new RectF(0, 0, getWidth(), getHeight());
    }

    /**
     * The scale at which the image, as turned now, just covers the crop frame.
     */
    float getMinimumScale() {
        RectF crop = getCropRect();
        RectF bounds = getImageBounds();
        float scale = getCurrentScale();
        return scale * Math.max(crop.width() / bounds.width(), crop.height() / bounds.height());
    }

    /**
     * Starts with the image covering the crop frame, centred on it.
     */
    @Override
    void placeImage() {
        super.placeImage();
        RectF crop = getCropRect();
        if (crop.isEmpty()) {
            return;
        }
        RectF bounds = getImageBounds();
        float factor = Math.max(crop.width() / bounds.width(), crop.height() / bounds.height());
        currentMatrix.postScale(factor, factor, bounds.centerX(), bounds.centerY());
        currentMatrix.postTranslate(crop.centerX() - bounds.centerX(), crop.centerY() - bounds.centerY());
        setImageMatrix(currentMatrix);
    }

    /**
     * Enlarges the image where it no longer covers the crop frame and moves it back over the
     * frame where it has left it.
     */
    public void setImageToWrapCropBounds() {
        if (bitmap == null) {
            return;
        }
        RectF crop = getCropRect();
        if (crop.isEmpty()) {
            return;
        }
        RectF bounds = getImageBounds();
        float factor = Math.max(crop.width() / bounds.width(), crop.height() / bounds.height());
        if (factor > 1) {
            postScale(factor, crop.centerX(), crop.centerY());
            bounds = getImageBounds();
        }
        float dx = bounds.left > crop.left ? crop.left - bounds.left : bounds.right < crop.right ? crop.right - bounds.right : 0;
        float dy = bounds.top > crop.top ? crop.top - bounds.top : bounds.bottom < crop.bottom ? crop.bottom - bounds.bottom : 0;
        if (dx != 0 || dy != 0) {
            postTranslate(dx, dy);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setImageToWrapCropBounds();
        }
        return true;
    }

    /**
     * Cuts what lies inside the crop frame out of the loaded image, at the image's own
     * resolution and turned as shown, and saves it at the output Uri on another thread. The
     * callback hears the result on the main thread.
     */
    public void cropAndSaveImage(final Bitmap.CompressFormat format, final int quality, final BitmapCropCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        if (bitmap == null || outputUri == null) {
            callback.onCropFailure(new IllegalStateException("No image loaded"));
            return;
        }
        setImageToWrapCropBounds();
        RectF crop = getCropRect();
        RectF bounds = getImageBounds();
        float scale = getCurrentScale();
        final int width = Math.max(1, Math.round(crop.width() / scale));
        final int height = Math.max(1, Math.round(crop.height() / scale));
        final int offsetX = Math.round((crop.left - bounds.left) / scale);
        final int offsetY = Math.round((crop.top - bounds.top) / scale);
        final Matrix cropMatrix = new Matrix(currentMatrix);
        cropMatrix.postTranslate(-crop.left, -crop.top);
        cropMatrix.postScale(1 / scale, 1 / scale);
        final Bitmap source = bitmap;
        final Uri output = outputUri;
        final Context context = getContext().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap cropped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    new Canvas(cropped).drawBitmap(source, cropMatrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
                    try (OutputStream out = context.getContentResolver().openOutputStream(output)) {
                        if (out == null || !cropped.compress(format, quality, out)) {
                            throw new java.io.IOException("Cannot write " + output);
                        }
                    } finally {
                        cropped.recycle();
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onBitmapCropped(output, offsetX, offsetY, width, height);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCropFailure(e);
                        }
                    });
                }
            }
        }, "uCrop").start();
    }
}
