/*
 * Turns touch gestures on a drawee view into changes to one draw matrix, which the view applies
 * when it draws its photo. Every event goes to a scale detector and a gesture detector. Pinches
 * call onScale and drags call onDrag. A double tap goes to doubleTapListener (DoubleTapZoom unless
 * replaced), a confirmed single tap to onTap, and a long press to longClickListener. The photo's
 * rect is built from its own size, which update must supply first, fitted into the view and mapped
 * through the matrix. After each change, checkMatrixAndInvalidate shifts the matrix so no gap
 * shows at an edge.
 */
package com.valretia.zippie.views.zoomview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;

import java.lang.ref.WeakReference;

/**
 * Zooms and moves the photo of a drawee view with pinch, drag and double tap, and reports taps.
 * The photo is fitted inside the view; the draw matrix holds the user's zoom and move on top.
 */
public class Attacher implements View.OnTouchListener {

    public static final float MIN_SCALE = 1f;
    public static final float MID_SCALE = 1.75f;
    public static final float MAX_SCALE = 3f;

    /**
     * Held weakly, so the attacher does not keep the view alive. Once the view is gone,
     * getDraweeView returns null and the methods that need it return early.
     */
    public final WeakReference<DraweeView<GenericDraweeHierarchy>> draweeView;
    public final Matrix drawMatrix = new Matrix();
    public final RectF displayRect = new RectF();
    public final float[] matrixValues = new float[9];
    public final GestureDetector gestureDetector;
    public final ScaleGestureDetector scaleDetector;
    /**
     * These stay -1 until update supplies the photo's size, and getDisplayRect returns null until
     * both are positive.
     */
    public int imageInfoWidth = -1, imageInfoHeight = -1;
    public OnPhotoTapListener photoTapListener;
    public OnViewTapListener viewTapListener;
    public OnScaleChangeListener scaleChangeListener;
    public GestureDetector.OnDoubleTapListener doubleTapListener;
    public View.OnLongClickListener longClickListener;

    public Attacher(DraweeView<GenericDraweeHierarchy> view) {
        draweeView = new WeakReference<>(view);
        doubleTapListener = new DoubleTapZoom();
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // No panning while a pinch is in progress, so two fingers only zoom.
                if (scaleDetector.isInProgress()) return false;
                // The distances are the previous point minus the current one, so they are negated
                // to move the photo with the finger.
                onDrag(-distanceX, -distanceY);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                DraweeView<GenericDraweeHierarchy> v = getDraweeView();
                if (longClickListener != null && v != null) longClickListener.onLongClick(v);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onTap(e);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return doubleTapListener != null && doubleTapListener.onDoubleTap(e);
            }
        });
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // A non-finite factor would make every later matrix value NaN or infinite, so it
                // is dropped.
                if (Float.isNaN(factor) || Float.isInfinite(factor)) return false;
                Attacher.this.onScale(factor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public DraweeView<GenericDraweeHierarchy> getDraweeView() {
        return draweeView.get();
    }

    public Matrix getDrawMatrix() {
        return drawMatrix;
    }

    public float getScale() {
        drawMatrix.getValues(matrixValues);
        // This is the length of the matrix's x axis. For a plain zoom of 2 it is sqrt(2*2 + 0*0) =
        // 2, and a scale of 1 means the photo is only fitted.
        return (float) Math.sqrt(matrixValues[Matrix.MSCALE_X] * matrixValues[Matrix.MSCALE_X]
                + matrixValues[Matrix.MSKEW_Y] * matrixValues[Matrix.MSKEW_Y]);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    public void setOnScaleChangeListener(OnScaleChangeListener listener) {
        scaleChangeListener = listener;
    }

    /**
     * Null turns double-tap zoom off.
     */
    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        doubleTapListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    /**
     * Takes the photo's own size, once it is loaded, and shows it unzoomed.
     */
    public void update(int imageWidth, int imageHeight) {
        imageInfoWidth = imageWidth;
        imageInfoHeight = imageHeight;
        drawMatrix.reset();
        checkMatrixAndInvalidate();
    }

    /**
     * The photo's rect in the view, after the fit and the zoom; null before the photo's size is
     * known.
     */
    public RectF getDisplayRect() {
        DraweeView<GenericDraweeHierarchy> view = getDraweeView();
        if (view == null || imageInfoWidth <= 0 || imageInfoHeight <= 0) return null;
        float vw = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        float vh = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        // The fit keeps the whole photo in the view. A 1000x500 view and a 2000x500 photo give fit
        // = min(0.5, 1) = 0.5, a 1000x250 photo, and the rect (0, 125, 1000, 375) before zooming.
        float fit = Math.min(vw / imageInfoWidth, vh / imageInfoHeight);
        float w = imageInfoWidth * fit, h = imageInfoHeight * fit;
        displayRect.set((vw - w) / 2, (vh - h) / 2, (vw + w) / 2, (vh + h) / 2);
        drawMatrix.mapRect(displayRect);
        // The same RectF is returned each time and overwritten by the next call, so a caller that
        // keeps it must copy it.
        return displayRect;
    }

    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Zooming in is allowed only below MAX_SCALE, and zooming out only above MIN_SCALE.
        if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE || scaleFactor > 1f)) {
            // The target is clamped. At scale 2.8, a factor of 1.2 gives 3.36, cut to 3, so the
            // matrix grows by 3 / 2.8 = 1.071. The listener gets that applied factor, not the raw
            // one.
            float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
            float factor = target / scale;
            drawMatrix.postScale(factor, factor, focusX, focusY);
            checkMatrixAndInvalidate();
            if (scaleChangeListener != null) scaleChangeListener.onScaleChange(factor, focusX, focusY);
        }
    }

    /**
     * Moves the photo; the parent (a pager) may take the touch over once the photo's edge is
     * reached.
     */
    public void onDrag(float dx, float dy) {
        DraweeView<GenericDraweeHierarchy> view = getDraweeView();
        if (view == null) return;
        drawMatrix.postTranslate(dx, dy);
        // The check may take back part of the move, so the edge test below sees the final
        // position.
        checkMatrixAndInvalidate();
        ViewParent parent = view.getParent();
        if (parent == null) return;
        RectF rect = getDisplayRect();
        // dx > 0 moves the photo right, which cannot go further once its left edge is at 0 or
        // beyond; the right edge works the same way when moving left. Without a photo rect, every
        // drag counts as being at the edge.
        boolean atEdge = rect == null || (dx > 0 && rect.left >= 0) || (dx < 0 && rect.right <= view.getWidth());
        parent.requestDisallowInterceptTouchEvent(!atEdge);
    }

    /**
     * Keeps the photo from leaving gaps at its edges: a side smaller than the view is centred.
     */
    public void checkMatrixAndInvalidate() {
        DraweeView<GenericDraweeHierarchy> view = getDraweeView();
        if (view == null) return;
        RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = 0, dy = 0;
            float vw = view.getWidth(), vh = view.getHeight();
            // A side no longer than the view is centred: a photo 600 wide at left 100 in a view
            // 1000 wide moves by 200 - 100 = 100. A wider side is pulled back until its edge meets
            // the view's edge.
            if (rect.width() <= vw) dx = (vw - rect.width()) / 2 - rect.left;
            else if (rect.left > 0) dx = -rect.left;
            else if (rect.right < vw) dx = vw - rect.right;
            if (rect.height() <= vh) dy = (vh - rect.height()) / 2 - rect.top;
            else if (rect.top > 0) dy = -rect.top;
            else if (rect.bottom < vh) dy = vh - rect.bottom;
            drawMatrix.postTranslate(dx, dy);
        }
        // The view redraws even before the photo's size is known.
        view.invalidate();
    }

    public void onTap(MotionEvent e) {
        DraweeView<GenericDraweeHierarchy> view = getDraweeView();
        if (view == null) return;
        RectF rect = getDisplayRect();
        // A tap on the photo gives fractions of the photo: in the rect (0, 125, 1000, 375), a tap
        // at (500, 250) gives (0.5, 0.5). Taps outside it, or any tap when no photo listener is
        // set, go to the view listener in pixels.
        if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
            photoTapListener.onPhotoTap(view, (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
        } else if (viewTapListener != null) {
            viewTapListener.onViewTap(view, e.getX(), e.getY());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = v.getParent();
            // The parent is kept out from the first event on; onDrag later lets it take over at
            // the photo's edges.
            if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
        }
        // The scale detector goes first, so onScroll sees whether a pinch is under way for this
        // event.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this listener.
        return true;
    }

    public void onDetachedFromWindow() {
        // Only the zoom is dropped; the photo's size stays, so the next check fits the photo
        // again.
        drawMatrix.reset();
    }

    /**
     * Steps the zoom from none to the middle to the most and back to none, about the tap.
     */
    public class DoubleTapZoom extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            float scale = getScale();
            // Steps from 1 to 1.75 to 3 and back to 1. At scale 1.2 the target is 1.75, a factor
            // of 1.458 about the tap point; at scale 3 the target is 1.
            float target = scale < MID_SCALE ? MID_SCALE : scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE;
            float factor = target / scale;
            drawMatrix.postScale(factor, factor, e.getX(), e.getY());
            checkMatrixAndInvalidate();
            return true;
        }
    }
}
