/*
 * Logs the creation, resume, pause and destroy of each activity of the registered application
 * under one tag. A single listener is kept in static fields; init and release are synchronized, so
 * they never interleave.
 */
package com.valretia.webrtc.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Writes the app's activity changes into the WebRTC debug log, so a call's log shows what the
 * user saw. init registers with the application, release unregisters.
 */
public class ActivityLifeCycleHandler implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = "ActivityLifeCycleHandler";

    /**
     * Both fields are null while nothing is registered, and release clears them together.
     */
    public static Application application;
    public static ActivityLifeCycleHandler instance;

    public static synchronized void init(Application application) {
        // Undoing any earlier registration first keeps one listener registered however often init
        // runs, and moves it to the new application.
        release();
        ActivityLifeCycleHandler.application = application;
        instance = new ActivityLifeCycleHandler();
        application.registerActivityLifecycleCallbacks(instance);
    }

    public static synchronized void release() {
        // Without a registration this does nothing, so release may run before init or twice.
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(instance);
            application = null;
            instance = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logging.d(TAG, "created " + activity.getClass().getSimpleName());
    }

    /**
     * Start, stop and state saving are left out of the log.
     */
    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logging.d(TAG, "resumed " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logging.d(TAG, "paused " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logging.d(TAG, "destroyed " + activity.getClass().getSimpleName());
    }
}
