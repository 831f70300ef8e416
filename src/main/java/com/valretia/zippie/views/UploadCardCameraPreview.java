/*
 * Shows a camera preview sized to a 3:4 shape and turns touches into camera commands: a single tap
 * focuses at the tapped spot and a two-finger pinch steps the zoom. Each touch event goes first to
 * a ScaleGestureDetector, whose listener calls handleZoom, and then to the switch in onTouchEvent,
 * which calls handleFocus on release. handleFocus asks setFocusBound to map the tap into the
 * camera's focus space and write it into the one shared focus area. setCamera must have been given
 * a camera before any touch arrives, and taps only focus after setIsFocusReady(true).
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

public class UploadCardCameraPreview extends SurfaceView {
    public static final String TAG = UploadCardCameraPreview.class.getSimpleName();

    /**
     * Width over height in portrait; onMeasure divides one side by it, so a side of 720 px yields
     * 960 px on the other.
     */
    public static final double ASPECT_RATIO = 3.0 / 4;

    public static final int INVALID_POINTER_ID = -1;
    public static final int ZOOM_IN = 1;
    public static final int ZOOM_OUT = 0;
    public static final int ZOOM_DELTA = 1;
    public static final int FOCUS_SQR_SIZE = 100;
    public static final int FOCUS_MAX_BOUND = 1000;
    public static final int FOCUS_MIN_BOUND = -1000;

    public float mLastTouchX;
    public float mLastTouchY;
    public int mScaleFactor = 1;

    public Camera mCamera;
    public ScaleGestureDetector mScaleDetector;
    /**
     * The single focus area handed to the camera; setFocusBound rewrites its rect in place, so
     * mFocusAreas always holds this same object.
     */
    public Camera.Area mFocusArea;
    public ArrayList<Camera.Area> mFocusAreas;

    /**
     * Armed when a first finger goes down and disarmed by a second one, so lifting after a pinch
     * does not start a focus.
     */
    public boolean mIsFocus;
    public boolean mIsFocusReady;
    /**
     * Highest zoom index; stays 0 when the camera has no zoom support, which keeps handleZoom from
     * ever zooming in.
     */
    public int mMaxZoom;

    private class ScaleListener
            extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The per-event ratio is truncated: 1.05 becomes ZOOM_IN (1), 0.95 becomes ZOOM_OUT
            // (0), and 2.0 or more matches neither, so handleZoom takes no step.
            mScaleFactor = (int) detector.getScaleFactor();
            handleZoom(mCamera.getParameters());
            return true;
        }
    }

    public UploadCardCameraPreview(Context context) {
        super(context);
        init(context);
    }

    public UploadCardCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UploadCardCameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        boolean isPortrait = getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT;
        // Only the measured width in portrait, or height in landscape, is kept; the other side is
        // derived and rounded, e.g. portrait width 720 gives 720 / 0.75 + 0.5 = 960.5, cast to
        // 960.
        if (isPortrait) {
            height = (int) ((width / ASPECT_RATIO) + 0.5);
        } else {
            width = (int) ((height / ASPECT_RATIO) + 0.5);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event reaches the scale detector first, so pinches are tracked even for actions
        // the switch below ignores.
        mScaleDetector.onTouchEvent(ev);

        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                mIsFocus = true;
                // Focus later uses this down position, not the point where the finger lifts.
                mLastTouchX = ev.getX();
                mLastTouchY = ev.getY();

                ev.getPointerId(0);
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                // A second finger means a pinch, so any running focus scan is stopped.
                mCamera.cancelAutoFocus();
                mIsFocus = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (mIsFocus && mIsFocusReady) {
                    handleFocus(mCamera.getParameters());
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                break;
            }
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }

    public int getViewWidth() {
        return getWidth();
    }

    public int getViewHeight() {
        return getHeight();
    }

    public void setCamera(Camera camera) {
        mCamera = camera;
        // A null camera is stored without reading parameters, leaving mMaxZoom unchanged.
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            if (params.isZoomSupported()) {
                mMaxZoom = params.getMaxZoom();
            }
        }
    }

    public void setIsFocusReady(boolean ready) {
        mIsFocusReady = ready;
    }

    private void init(Context context) {
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        // Weight 1000 is the top of the Camera.Area weight range; the empty rect is filled by
        // setFocusBound before it is first sent.
        mFocusArea = new Camera.Area(new Rect(), 1000);
        mFocusAreas = new ArrayList<Camera.Area>();
        mFocusAreas.add(mFocusArea);
    }

    private void handleZoom(Camera.Parameters params) {
        // Moves one zoom level per call from the current setting, clamped to 0..mMaxZoom, and
        // applies it at once.
        int zoom = params.getZoom();
        if (mScaleFactor == ZOOM_IN) {
            if(zoom < mMaxZoom) {
                zoom++;
            }
        } else if (mScaleFactor == ZOOM_OUT) {
            if (zoom > 0) {
                zoom--;
            }
        }
        params.setZoom(zoom);
        mCamera.setParameters(params);
    }

    private void handleFocus(Camera.Parameters params) {
        // The focus square is built from touch coordinates mapped into the camera's -1000..1000
        // space. If any edge falls outside -1000..1000, the tap is dropped.
        if (!setFocusBound(mLastTouchX, mLastTouchY)) {
            return;
        }

        List<String> supportedFocusModes = params.getSupportedFocusModes();
        // Focus areas are only set when auto mode is supported; otherwise the tap has no effect.
        if (supportedFocusModes != null && supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            Log.d(TAG, mFocusAreas.size() + "");
            params.setFocusAreas(mFocusAreas);
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            // Parameters are applied before autoFocus so the new area and mode are in effect for
            // that scan.
            mCamera.setParameters(params);

            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean b, Camera camera) {
                }
            });
        }
    }

    private boolean setFocusBound(float x, float y) {
        // View pixels are mapped to -1000..1000.
        x = x / getWidth() * (FOCUS_MAX_BOUND - FOCUS_MIN_BOUND) + FOCUS_MIN_BOUND;
        y = y / getHeight() * (FOCUS_MAX_BOUND - FOCUS_MIN_BOUND) + FOCUS_MIN_BOUND;

        // FOCUS_SQR_SIZE / 2 is integer 50, so a mapped point at (300, 400) gives left 250, right
        // 350, top 350, bottom 450.
        int left = (int) (x - FOCUS_SQR_SIZE / 2);
        int right = (int) (x + FOCUS_SQR_SIZE / 2);
        int top = (int) (y - FOCUS_SQR_SIZE / 2);
        int bottom = (int) (y + FOCUS_SQR_SIZE / 2);

        // A tap whose center maps within 50 of an edge fails here, e.g. mapped x of -980 gives
        // left -1030.
        if (FOCUS_MIN_BOUND <= left && left <= FOCUS_MAX_BOUND &&
                FOCUS_MIN_BOUND <= right && right <= FOCUS_MAX_BOUND &&
                FOCUS_MIN_BOUND <= top && top <= FOCUS_MAX_BOUND &&
                FOCUS_MIN_BOUND <= bottom && bottom <= FOCUS_MAX_BOUND) {
            mFocusArea.rect.set(left, top, right, bottom);
            return true;
        }

        return false;
    }
}
