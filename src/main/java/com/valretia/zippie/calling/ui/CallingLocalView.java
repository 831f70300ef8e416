/*
 * Hosts the local camera preview with a camera-switch icon on top, and switches it between filling
 * its parent and a small draggable picture-in-picture box. In PIP mode, touches drag the box
 * inside a bounds rectangle, and when the finger lifts the box animates to the nearest corner.
 * That corner is kept in location and applied again whenever the layout changes or bounds are set.
 * A GestureDetector reports single taps, and LocalViewListener receives down, move, up and click
 * events. The renderer must be initialized with an EGL context before use; after releaseRenderer
 * the renderer field is null.
 */
package com.valretia.zippie.calling.ui;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valretia.webrtc.TextureViewRenderer;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.LayoutHelper;
import com.valretia.zippie.views.MetricUtils;

import io.miltec.vodi.R;

import org.webrtc.EglBase;
import org.webrtc.RendererCommon;

public class CallingLocalView extends FrameLayout {

    public static final String TAG = "CallingLocalView";
    /**
     * The shorter screen side is divided by this to get the short edge of the PIP box.
     */
    public static final float PIP_SCALE_DIVISOR = 4F;
    /**
     * Applied as 4/3 to the short edge to get the long edge, so the box follows the screen's
     * orientation.
     */
    public static final int[] PIP_ASPECT_RATIO = {4, 3};

    /**
     * Movement of less than 3 dp in pixels does not start a drag, so a slight jitter during a tap
     * leaves the box where it is.
     */
    public final int touchSlop = MetricUtils.dpToPx(3);
    /**
     * The area the PIP box is kept inside and snapped to; it starts as the full screen and can be
     * narrowed with setBounds.
     */
    public Rect bounds;
    /**
     * The difference between the view position and the finger at ACTION_DOWN; it is added to later
     * raw touch points so the box moves without jumping under the finger.
     */
    public float touchOffsetX;
    public float touchOffsetY;
    /**
     * 0 after ACTION_DOWN, 2 once a drag has moved the view, and 1 after ACTION_UP; only the value
     * 2 changes behavior, by skipping the slop check and triggering the corner snap.
     */
    public int touchState;

    public Location location;
    public Mode mode;
    public GestureDetector gestureDetector;
    public LocalViewListener listener;

    public TextureViewRenderer videoRenderer;
    public ImageViewRecyclable switchIcon;

    public CallingLocalView(@NonNull Context context) {
        super(context);

        initRenderer(context);
    }

    public CallingLocalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initRenderer(context);
    }

    public CallingLocalView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initRenderer(context);
    }

    /**
     * Starts in FULL mode at TOP_LEFT with screen-sized bounds, so the first PIP layout lands in
     * the top-left corner unless location is changed first.
     */
    private void initRenderer(Context context) {
        location = Location.TOP_LEFT;
        mode = Mode.FULL;
        bounds = new Rect(0, 0, Utils.getScreenWidth(), Utils.getScreenHeight());

        gestureDetector = new GestureDetector(context, new SingleTapListener());

        videoRenderer = new TextureViewRenderer(context);
        // The renderer is added first and the switch icon second, so the icon is drawn over the
        // video, anchored bottom-end with margins of 5.
        addView(videoRenderer, LayoutHelper.createFrame(ViewGroup.LayoutParams.WRAP_CONTENT, (float) ViewGroup.LayoutParams.WRAP_CONTENT));

        switchIcon = new ImageViewRecyclable(context);
        switchIcon.setImageResource(R.drawable.ic_calling_camera_switch_dra);
        addView(switchIcon, LayoutHelper.createFrame(ViewGroup.LayoutParams.WRAP_CONTENT, (float) ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM, 5.0F, 5.0F, 5.0F, 5.0F));
    }

    /**
     * Uses the current width and height, so the corners are only right after measurement; onLayout
     * calls this again when the frame changes. Example: bounds.right 1080 and width 270 put
     * TOP_RIGHT at x 810.
     */
    private void snapToLocation(Location location) {
        if (mode == Mode.PIP) {
            switch (location) {
                case TOP_LEFT:
                    setX(bounds.left);
                    setY(bounds.top);
                    break;

                case TOP_RIGHT:
                    setX(bounds.right - getWidth());
                    setY(bounds.top);
                    break;

                case BOTTOM_RIGHT:
                    setX(bounds.right - getWidth());
                    setY(bounds.bottom - getHeight());
                    break;

                case BOTTOM_LEFT:
                    setX(bounds.left);
                    setY(bounds.bottom - getHeight());
                    break;
            }
        } else {
            // In FULL mode the view is pinned to its parent's origin whatever location holds, and
            // location is kept for the next switch to PIP.
            setX(0);
            setY(0);
        }
    }

    /**
     * Example for a 1080 by 1920 portrait screen: width 1080 / 4 = 270 and height 270 * 4 / 3 =
     * 360. For a 1920 by 1080 landscape screen the roles swap, giving height 270 and width 360.
     */
    private Point computePipSize(int screenWidth, int screenHeight) {
        int width;
        int height;

        if (screenWidth > screenHeight) {
            height = (int) (screenHeight / PIP_SCALE_DIVISOR);
            width = height * PIP_ASPECT_RATIO[0] / PIP_ASPECT_RATIO[1];
        } else {
            width = (int) (screenWidth / PIP_SCALE_DIVISOR);
            height = width * PIP_ASPECT_RATIO[0] / PIP_ASPECT_RATIO[1];
        }

        // A zero result, as on a screen with a short side under 4 pixels, becomes MATCH_PARENT
        // instead of a size of nothing.
        return new Point(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width, height == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : height);
    }

    /**
     * Requires the view to have layout params already, meaning it must be in a parent; the switch
     * icon is shown only in PIP mode.
     */
    public void enterFullscreen() {
        mode = Mode.FULL;

        switchIcon.setVisibility(GONE);

        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(params);

        requestLayout();
    }

    /**
     * The size comes from the whole screen, not from bounds; the new size causes onLayout to run
     * with changed set, which moves the box to its stored corner.
     */
    public void enterPip() {
        mode = Mode.PIP;

        switchIcon.setVisibility(VISIBLE);

        Point size = computePipSize(Utils.getScreenWidth(), Utils.getScreenHeight());
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = size.x;
        params.height = size.y;
        setLayoutParams(params);

        requestLayout();
    }

    public Location getLocation() {
        return location;
    }

    public ImageViewRecyclable getSwitchIv() {
        return switchIcon;
    }

    public TextureViewRenderer getViewRenderer() {
        return videoRenderer;
    }

    /**
     * Snaps again only when this view's frame changed, such as after enterPip or enterFullscreen
     * resize it.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (changed) {
            snapToLocation(location);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // In FULL mode the view acts as a normal view and neither drags nor reports taps.
        if (mode == Mode.FULL) {
            return super.onTouchEvent(ev);
        }

        // Every PIP event goes to the detector first, so single taps reach listener.onClick
        // alongside the drag handling below.
        gestureDetector.onTouchEvent(ev);

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = getX() - ev.getRawX();
                touchOffsetY = getY() - ev.getRawY();
                touchState = 0;

                if (listener != null) {
                    listener.onDown(this);
                }

                break;

            case MotionEvent.ACTION_MOVE:
                float x = ev.getRawX() + touchOffsetX;
                float y = ev.getRawY() + touchOffsetY;

                // Until a drag has started, a move that stays within touchSlop of the current
                // position on both axes is ignored; once touchState is 2, every move is applied.
                if (touchState != 2 && Math.abs(x - getX()) < touchSlop && Math.abs(y - getY()) < touchSlop) {
                    break;
                }

                // Clamps the box inside bounds; the right and bottom checks run last, so a box
                // wider or taller than bounds ends up aligned to the right or bottom edge.
                x = bounds.left > x ? bounds.left : x;
                x = bounds.right < x + getWidth() ? bounds.right - getWidth() : x;
                y = bounds.top > y ? bounds.top : y;
                y = bounds.bottom < y + getHeight() ? bounds.bottom - getHeight() : y;

                setX(x);
                setY(y);

                touchState = 2;

                if (listener != null) {
                    listener.onMove(this, x, y);
                }

                break;

            case MotionEvent.ACTION_UP:
                // Only a real drag snaps to a corner; a tap leaves location unchanged and still
                // reports it in onUp.
                if (touchState == 2) {
                    // The box center is compared with the bounds center to pick a quadrant. For
                    // 1080 by 1920 bounds and a 270 by 360 box at x 700, y 300, the center is
                    // (835, 480): right of 540 and above 960, which gives TOP_RIGHT. A center
                    // lying exactly on a dividing line goes to the earlier branch.
                    float centerX = getX() + getWidth() / 2;
                    float centerY = getY() + getHeight() / 2;

                    if (centerX <= bounds.centerX() && centerY >= bounds.centerY()) {
                        location = Location.BOTTOM_LEFT;
                        // The animation starts on a later frame, but location is updated at once,
                        // so a layout pass during the animation snaps to the same corner.
                        animate().x(bounds.left).y(bounds.bottom - getHeight());
                    } else if (centerX <= bounds.centerX() && centerY <= bounds.centerY()) {
                        location = Location.TOP_LEFT;
                        animate().x(bounds.left).y(bounds.top);
                    } else if (centerX >= bounds.centerX() && centerY <= bounds.centerY()) {
                        location = Location.TOP_RIGHT;
                        animate().x(bounds.right - getWidth()).y(bounds.top);
                    } else {
                        location = Location.BOTTOM_RIGHT;
                        animate().x(bounds.right - getWidth()).y(bounds.bottom - getHeight());
                    }
                }

                touchState = 1;

                if (listener != null) {
                    listener.onUp(this, location);
                }

                break;

            default:
                break;
        }

        // Consuming every PIP event keeps the rest of the gesture, including ACTION_MOVE and
        // ACTION_UP, coming to this view.
        return true;
    }

    /**
     * Must be called with the shared EGL context before frames can be drawn; aspect-fill crops the
     * preview so it covers the whole view.
     */
    public void initVideoRenderer(EglBase.Context eglBaseContext) {
        videoRenderer.init(eglBaseContext, null);
        videoRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        videoRenderer.setEnableHardwareScaler(true);
    }

    /**
     * Moves the view to the stored corner of the new rectangle straight away; in FULL mode this
     * only pins the view to 0,0.
     */
    public void setBounds(int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);

        snapToLocation(location);
    }

    public void setLocation(Location location) {
        this.location = location;

        snapToLocation(location);
    }

    /**
     * The renderer's visibility follows this view's visibility; the null check covers calls made
     * after releaseRenderer.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        if (videoRenderer != null) {
            videoRenderer.setVisibility(visibility);
        }
    }

    public void setOnViewEvents(LocalViewListener listener) {
        this.listener = listener;
    }

    public void setMirror(boolean mirror) {
        videoRenderer.setMirror(mirror);
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.videoRenderer.setScalingType(scalingType);
    }

    public void setSwitchIconActive(boolean isActive) {
        if (isActive) {
            switchIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        } else {
            switchIcon.setColorFilter(null);
        }
    }

    /**
     * A second call does nothing because the field is set to null; after the call, getViewRenderer
     * returns null.
     */
    public void releaseRenderer() {
        if (videoRenderer != null) {
            videoRenderer.release();

            videoRenderer = null;
        }
    }

    public interface LocalViewListener {
        void onDown(View v);

        void onUp(View v, Location location);

        void onMove(View v, float x, float y);

        void onClick(View v);
    }

    public enum Mode {
        FULL, PIP
    }

    public enum Location {
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
    }

    /**
     * Reports a tap when the finger lifts, then returns the default result without consuming the
     * event.
     */
    private class SingleTapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (listener != null) {
                listener.onClick(CallingLocalView.this);
            }

            return super.onSingleTapUp(e);
        }
    }

}
