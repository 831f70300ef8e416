/*
 * Turns map camera activity into moving-started, moving-ended and idle hooks for a subclass.
 * Camera changes go to a CameraChangeListener, while a finger release goes through
 * MapReleaseRelay, which ends the move and restarts the idle timer. After DELAY_MS the timer task
 * posts CameraIdleCheck to the UI thread, which calls beginIdle only if the camera still matches
 * the captured position. beginIdle runs onIdleCheck and finishIdle runs onIdle, and the pending
 * flag keeps each to once per idle cycle.
 */
package app.ui.callback;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.fragments.MessageCustomMapFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

import java.util.Timer;

public abstract class MapCameraDebouncer {
    public static final int DELAY_MS = 500;
    /**
     * Replaced on each scheduleIdleTimer; cancelling the old Timer drops its queued task, so only
     * the latest schedule can fire.
     */
    public Timer timer;
    public GoogleMap map;
    public BaseActivityWithApplication activity;
    /**
     * Guards endMoving, so onMovingEnded fires only while a move is marked as active.
     */
    public boolean moving = false;
    public boolean pending = false;
    /**
     * Captured on the UI thread when the idle timer starts, and cleared by finishIdle.
     */
    public CameraPosition cameraPosition;

    public MapCameraDebouncer(GoogleMap map, MessageCustomMapFragment mapFragment, BaseActivityWithApplication activity) {
        this.map = map;
        this.activity = activity;
        if (this.map != null) {
            this.map.setOnCameraChangeListener(new CameraChangeListener(this));
        }
        if (mapFragment != null) {
            mapFragment.setTouchListener(new MapReleaseRelay(this));
        }
    }

    public static boolean isMoving(MapCameraDebouncer owner) {
        return owner.moving;
    }

    public static void startIdleTimer(MapCameraDebouncer owner) {
        owner.scheduleIdleTimer();
    }

    public static void onMoveEnd(MapCameraDebouncer owner) {
        owner.endMoving();
    }

    public static CameraPosition getCameraPosition(MapCameraDebouncer owner) {
        return owner.cameraPosition;
    }

    public static GoogleMap getMap(MapCameraDebouncer owner) {
        return owner.map;
    }

    public static BaseActivityWithApplication getActivity(MapCameraDebouncer owner) {
        return owner.activity;
    }

    /**
     * Synchronized, so two endMoving calls can't both see moving as true and fire onMovingEnded
     * twice.
     */
    private synchronized void endMoving() {
        if (this.moving) {
            this.moving = false;
            this.onMovingEnded();
        }

    }

    /**
     * A cancelled Timer can't schedule again, hence the new instance. The capture and the later
     * check both run on the UI thread, and the capture is posted first.
     */
    private void scheduleIdleTimer() {
        this.postCameraUpdate();
        if (this.timer != null) {
            this.timer.cancel();
            this.timer.purge();
        }

        this.timer = new Timer();
        // One-shot; e.g. releases at t=0 and t=300 ms cancel the first task, so the only check
        // runs at t=800 ms.
        this.timer.schedule(new CameraIdleTimerTask(this), DELAY_MS);
    }

    private void startMoving() {
        if (!this.moving) {
            if (this.timer != null) {
                this.timer.cancel();
                this.timer.purge();
            }

            this.moving = true;
            this.onMovingStarted();
        }
    }

    private void postCameraUpdate() {
        // Without a map there is no position to capture, and CameraIdleCheck also skips its
        // comparison.
        if (this.map == null) {
            return;
        }

        if (activity != null && !activity.isFinishing()) {
            activity.runOnUIThread(new CameraPositionUpdater(this));
        }
    }

    public static CameraPosition setCameraPosition(MapCameraDebouncer owner, CameraPosition cameraPosition) {
        owner.cameraPosition = cameraPosition;
        return cameraPosition;
    }

    /**
     * onIdleCheck is reached from CameraIdleCheck on the UI thread; the other hooks run on the
     * thread that triggers their transition.
     */
    public abstract void onMovingStarted();

    public abstract void onMovingEnded();

    public abstract void onIdleCheck();

    public abstract void onIdle();

    /**
     * Unlike the cancels inside scheduling, this also nulls the field.
     */
    public void cancelTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer.purge();
            this.timer = null;
        }

    }

    /**
     * Acts only after beginIdle has set pending. Clearing cameraPosition makes any queued
     * CameraIdleCheck fail its comparison until a new position is captured.
     */
    public void finishIdle() {
        if (this.pending) {
            if (this.timer != null) {
                this.timer.cancel();
                this.timer.purge();
            }

            this.pending = false;
            this.cameraPosition = null;
            this.onIdle();
        }

    }

    /**
     * The pending flag keeps repeated checks from calling onIdleCheck again before finishIdle
     * runs.
     */
    public void beginIdle() {
        if (!this.pending) {
            this.pending = true;
            this.onIdleCheck();
        }

    }

}
