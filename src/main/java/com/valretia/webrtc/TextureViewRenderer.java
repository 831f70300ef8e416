/*
 * Shows WebRTC video frames in a TextureView by passing each frame to an EglRenderer that draws
 * into a Surface wrapped around the view's SurfaceTexture. Frames arrive through renderFrame,
 * which does not check its thread. Its size bookkeeping runs under layoutLock and posts the layout
 * work to the main thread. The surface callbacks create the EGL surface and release it, blocking
 * until the release is done. When the hardware scaler is on, updateSurfaceSize crops to the view's
 * aspect ratio and adjustAspectRatio letterboxes the picture through the view transform. Call init
 * before frames arrive.
 */
package com.valretia.webrtc;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import java.util.concurrent.CountDownLatch;

import org.webrtc.EglBase;
import org.webrtc.EglRenderer;
import org.webrtc.GlRectDrawer;
import org.webrtc.Logging;
import org.webrtc.RendererCommon;
import org.webrtc.ThreadUtils;
import org.webrtc.VideoRenderer;

public class TextureViewRenderer extends TextureView implements TextureView.SurfaceTextureListener, VideoRenderer.Callbacks, SurfaceHolder.Callback {
    public static final String TAG = "TextureViewRenderer";

    /**
     * Turns the measure specs and the rotated frame size into the view size; the scaling types set
     * through setScalingType feed it.
     */
    public final RendererCommon.VideoLayoutMeasure videoLayoutMeasure = new RendererCommon.VideoLayoutMeasure();

    public final EglRenderer eglRenderer;

    public RendererCommon.RendererEvents rendererEvents;

    /**
     * Guards the frame size, rotation and first-frame flag, which renderFrame writes and onMeasure
     * and updateSurfaceSize read.
     */
    public final Object layoutLock = new Object();

    public boolean isFirstFrameRendered;

    /**
     * Rotated frame size from the last frame that changed it; both are 0 after init until a frame
     * arrives, so updateSurfaceSize and onMeasure have no frame size yet.
     */
    public int rotatedFrameWidth;
    public int rotatedFrameHeight;

    public int frameRotation;

    public boolean enableFixedSize;

    /**
     * Size last passed to adjustAspectRatio; setting it to 0 makes the next updateSurfaceSize
     * apply the transform again even if the computed size is unchanged.
     */
    public int surfaceWidth;

    public int surfaceHeight;
    /**
     * Log prefix such as "name: ", or "" when the view's id has no resource entry name.
     */
    public final String resourceName;

    /**
     * Surface made from the view's SurfaceTexture and held for the EGL renderer; it is released in
     * onSurfaceTextureDestroyed.
     */
    private Surface textureSurface;

    /**
     * The name is read here, so it comes from the id the super constructor takes from the layout
     * attributes.
     */
    public TextureViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        resourceName = this.getResourceName();
        this.eglRenderer = new EglRenderer(resourceName);
        // Registers this view for its own SurfaceTexture callbacks, which create and release the
        // EGL surface.
        this.setSurfaceTextureListener(this);
    }

    /**
     * No id has been set on this path, so getResourceName catches the lookup failure and the log
     * prefix is "".
     */
    public TextureViewRenderer(Context context) {
        super(context);
        this.resourceName = this.getResourceName();
        this.eglRenderer = new EglRenderer(resourceName);
        this.setSurfaceTextureListener(this);
    }

    /**
     * Uses the plain EGL config and a GlRectDrawer.
     */
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        this.init(sharedContext, rendererEvents, EglBase.CONFIG_PLAIN, new GlRectDrawer());
    }

    /**
     * Resets the frame state under the lock, so the next frame reports first-frame and a
     * resolution change again, then sets up the EGL renderer.
     */
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents, int[] configAttributes, RendererCommon.GlDrawer drawer) {
        ThreadUtils.checkIsOnMainThread();
        this.rendererEvents = rendererEvents;
        synchronized (this.layoutLock) {
            this.rotatedFrameWidth = 0;
            this.rotatedFrameHeight = 0;
            this.frameRotation = 0;
            this.isFirstFrameRendered = false;
        }

        this.eglRenderer.init(sharedContext, configAttributes, drawer);
    }

    public void addFrameListener(EglRenderer.FrameListener listener, float scale, RendererCommon.GlDrawer drawerParam) {
        this.eglRenderer.addFrameListener(listener, scale, drawerParam);
    }

    public void addFrameListener(EglRenderer.FrameListener listener, float scale) {
        this.eglRenderer.addFrameListener(listener, scale);
    }

    public void removeFrameListener(EglRenderer.FrameListener listener) {
        this.eglRenderer.removeFrameListener(listener);
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        ThreadUtils.checkIsOnMainThread();
        this.videoLayoutMeasure.setScalingType(scalingType);
    }

    public void setScalingType(RendererCommon.ScalingType scalingTypeMatchOrientation, RendererCommon.ScalingType scalingTypeMismatchOrientation) {
        ThreadUtils.checkIsOnMainThread();
        this.videoLayoutMeasure.setScalingType(scalingTypeMatchOrientation, scalingTypeMismatchOrientation);
    }

    public void setMirror(boolean mirror) {
        this.eglRenderer.setMirror(mirror);
    }

    /**
     * Recomputes the surface size at once, so turning the scaler on or off takes effect without
     * waiting for a new frame.
     */
    public void setEnableHardwareScaler(boolean enabled) {
        ThreadUtils.checkIsOnMainThread();
        this.enableFixedSize = enabled;
        this.updateSurfaceSize();
    }

    public void clearImage() {
        this.eglRenderer.clearImage();
    }

    /**
     * Updates the size state and fires events before the frame is handed to the EGL renderer.
     */
    @Override
    public void renderFrame(VideoRenderer.I420Frame frame) {
        this.updateFrameDimensionsAndReportEvents(frame);
        this.eglRenderer.renderFrame(frame);
    }

    public void surfaceCreated(final SurfaceHolder holder) {
        ThreadUtils.checkIsOnMainThread();
        this.eglRenderer.createEglSurface(holder.getSurface());
        // Clears the cached size so the following update applies the transform again.
        this.surfaceHeight = this.surfaceWidth = 0;
        this.updateSurfaceSize();
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        ThreadUtils.checkIsOnMainThread();
        // Blocks until the EGL renderer reports the surface released, so the surface is no longer
        // drawn to when this returns.
        final CountDownLatch completionLatch = new CountDownLatch(1);
        this.eglRenderer.releaseEglSurface(new Runnable() {
            public void run() {
                completionLatch.countDown();
            }
        });
        ThreadUtils.awaitUninterruptibly(completionLatch);
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        ThreadUtils.checkIsOnMainThread();
        logD("surfaceChanged: format: " + format + " size: " + width + "x" + height);
    }

    public void pauseVideo() {
        this.eglRenderer.pauseVideo();
    }

    public void setFpsReduction(float fps) {
        this.eglRenderer.setFpsReduction(fps);
    }

    public void disableFpsReduction() {
        this.eglRenderer.disableFpsReduction();
    }

    public void release() {
        this.eglRenderer.release();
    }

    /**
     * Before the first frame both frame dimensions are 0 when passed to the measure.
     */
    public void onMeasure(int widthSpec, int heightSpec) {
        ThreadUtils.checkIsOnMainThread();
        Point size;
        synchronized (this.layoutLock) {
            size = videoLayoutMeasure.measure(widthSpec, heightSpec, this.rotatedFrameWidth, this.rotatedFrameHeight);
        }

        this.setMeasuredDimension(size.x, size.y);
        this.logD("onMeasure(). New size: " + size.x + "x" + size.y);
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        ThreadUtils.checkIsOnMainThread();
        // Gives the EGL renderer the laid-out width-to-height ratio, then recomputes the cropped
        // size for the new bounds.
        this.eglRenderer.setLayoutAspectRatio((float) (right - left) / (float) (bottom - top));
        this.updateSurfaceSize();
    }

    public void onSurfaceTextureAvailable(final SurfaceTexture tex, int width, int height) {
        ThreadUtils.checkIsOnMainThread();
        this.textureSurface = new Surface(tex);
        this.eglRenderer.createEglSurface(this.textureSurface);

        // Clears the cached size so updateSurfaceSize applies the transform for the new surface.
        this.surfaceHeight = this.surfaceWidth = 0;
        this.updateSurfaceSize();
    }

    /**
     * Waits for the EGL surface to go before releasing the wrapping Surface. Returning true lets
     * TextureView release the SurfaceTexture itself.
     */
    public boolean onSurfaceTextureDestroyed(SurfaceTexture tex) {
        ThreadUtils.checkIsOnMainThread();
        final CountDownLatch completionLatch = new CountDownLatch(1);
        this.eglRenderer.releaseEglSurface(new Runnable() {
            public void run() {
                completionLatch.countDown();
            }
        });
        ThreadUtils.awaitUninterruptibly(completionLatch);
        if (this.textureSurface != null) {
            this.textureSurface.release();
            this.textureSurface = null;
        }
        return true;
    }

    public void onSurfaceTextureSizeChanged(SurfaceTexture paramSurfaceTexture, int width, int height) {
        ThreadUtils.checkIsOnMainThread();
        this.logD("surfaceChanged: size: " + width + "x" + height);
    }

    /**
     * Nothing is done per texture update; drawing is driven by renderFrame.
     */
    public void onSurfaceTextureUpdated(SurfaceTexture paramSurfaceTexture) {

    }

    private void logD(String string) {
        Logging.d(TAG, this.resourceName + string);
    }

    /**
     * getResourceEntryName throws Resources.NotFoundException when the id has no entry, for
     * example the default no-id value, and that case gives "".
     */
    private String getResourceName() {
        try {
            return this.getResources().getResourceEntryName(this.getId()) + ": ";
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    /**
     * Runs on the frame's thread under layoutLock, so listener callbacks also run while the lock
     * is held. It compares rotated width, rotated height and rotation. The event reports the
     * unrotated frame.width and frame.height with the rotation. The stored values are rotated.
     */
    private void updateFrameDimensionsAndReportEvents(VideoRenderer.I420Frame frame) {
        synchronized (this.layoutLock) {
            // Reported once per init; init clears this flag.
            if (!this.isFirstFrameRendered) {
                this.isFirstFrameRendered = true;
                this.logD("Reporting first rendered frame.");
                if (this.rendererEvents != null) {
                    this.rendererEvents.onFirstFrameRendered();
                }
            }

            if (this.rotatedFrameWidth != frame.rotatedWidth() || this.rotatedFrameHeight != frame.rotatedHeight() || this.frameRotation != frame.rotationDegree) {
                this.logD("Reporting frame resolution changed to " + frame.width + "x" + frame.height + " with rotation " + frame.rotationDegree);
                if (this.rendererEvents != null) {
                    this.rendererEvents.onFrameResolutionChanged(frame.width, frame.height, frame.rotationDegree);
                }

                this.rotatedFrameWidth = frame.rotatedWidth();
                this.rotatedFrameHeight = frame.rotatedHeight();
                this.frameRotation = frame.rotationDegree;
                // Posted because updateSurfaceSize requires the main thread, and requestLayout
                // makes onMeasure run again with the new frame size.
                post(new Runnable() {
                    public void run() {
                        updateSurfaceSize();
                        requestLayout();
                    }
                });
            }
        }
    }

    /**
     * Only crops when the scaler is on and both frame and view sizes are non-zero. Example: view
     * 1080x1920 (ratio 0.5625) and frame 640x480 (ratio 1.333). The frame is wider, so width = 480
     * * 0.5625 = 270 and height = 480. That gives 270x480 after clamping to the view.
     */
    private void updateSurfaceSize() {
        ThreadUtils.checkIsOnMainThread();
        synchronized (this.layoutLock) {
            if (this.enableFixedSize && this.rotatedFrameWidth != 0 && this.rotatedFrameHeight != 0 && this.getWidth() != 0 && this.getHeight() != 0) {
                float layoutAspectRatio = (float) this.getWidth() / (float) this.getHeight();
                float frameAspectRatio = (float) this.rotatedFrameWidth / (float) this.rotatedFrameHeight;
                int drawnFrameWidth;
                int drawnFrameHeight;
                if (frameAspectRatio > layoutAspectRatio) {
                    drawnFrameWidth = (int) ((float) this.rotatedFrameHeight * layoutAspectRatio);
                    drawnFrameHeight = this.rotatedFrameHeight;
                } else {
                    drawnFrameWidth = this.rotatedFrameWidth;
                    drawnFrameHeight = (int) ((float) this.rotatedFrameWidth / layoutAspectRatio);
                }

                // Clamps so the requested size never exceeds the view in either dimension.
                drawnFrameWidth = Math.min(this.getWidth(), drawnFrameWidth);
                drawnFrameHeight = Math.min(this.getHeight(), drawnFrameHeight);
                this.logD("updateSurfaceSize. Layout size: " + this.getWidth() + "x" + this.getHeight() + ", frame size: " + this.rotatedFrameWidth + "x" + this.rotatedFrameHeight + ", requested surface size: " + drawnFrameWidth + "x" + drawnFrameHeight + ", old surface size: " + this.surfaceWidth + "x" + this.surfaceHeight);
                if (drawnFrameWidth != this.surfaceWidth || drawnFrameHeight != this.surfaceHeight) {
                    this.surfaceWidth = drawnFrameWidth;
                    this.surfaceHeight = drawnFrameHeight;
                    adjustAspectRatio(this.surfaceWidth, this.surfaceHeight);
                }
            } else {
                // In this branch the view transform is left as it is; only the cached size is
                // cleared.
                this.surfaceWidth = this.surfaceHeight = 0;
            }
        }
    }

    /**
     * Fits a w:h box centred inside the view. Example: view 1080x1920 with w=640, h=480 gives
     * ratio 0.75 and nh = 810. Since 1920 > 810, the box is 1080x810 with offset (0, 555). The
     * result is scale (1, 0.421875) and then a translation down by 555.
     */
    private void adjustAspectRatio(int w, int h) {
        int vw = this.getWidth();
        int vh = this.getHeight();
        double ratio = (double) h / (double) w;
        int nh = (int) (vw * ratio);
        int newW, newH, offX, offY;
        if (vh > nh) {
            newW = vw;
            newH = nh;
        } else {
            newW = (int) (vh / ratio);
            newH = vh;
        }
        // Integer halves of the leftover space centre the box; with an odd remainder the extra
        // pixel goes to the far side.
        offX = (vw - newW) / 2;
        offY = (vh - newH) / 2;
        logD("video=" + w + "x" + h + " view=" + vw + "x" + vh + " newView=" + newW + "x" + newH + " off=" + offX + "," + offY);
        Matrix txform = new Matrix();
        getTransform(txform);
        float scaleX = (float) newW / vw;
        float scaleY = (float) newH / vh;
        // setScale replaces the matrix copied in by getTransform, so the result depends only on
        // this call's sizes.
        txform.setScale(scaleX, scaleY);
        txform.postTranslate(offX, offY);
        setTransform(txform);
    }
}
