package com.valretia.zippie;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import app.core.BackgroundChecker;

import com.valretia.zippie.utils.log.ZippiLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Manage Global state of LifeCycle
 */
public class ApplicationCycleHandler implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = ApplicationCycleHandler.class.getName();

    public interface Listener {

        void onBecameForeground();

        void onBecameBackground();

    }

    /**
     * A pause schedules a background check after this many milliseconds. A resume within that
     * window removes the check before it runs, so switching between two activities never reaches
     * it.
     */
    public static final long CHECK_DELAY = 500;

    // Mark Global State of LifeCycle
    public boolean mIsForeground = false;
    public boolean mIsPaused     = true;

    /**
     * Created without a looper, so it posts to the looper of whichever thread first creates the
     * instance.
     */
    public Handler handler   = new Handler();
    /**
     * Copy-on-write lets a listener add or remove listeners while onActivityResumed is iterating,
     * without a ConcurrentModificationException.
     */
    public List<Listener> listeners = new CopyOnWriteArrayList<>();
    public Runnable check;

    /**
     * Volatile so the unsynchronised first null check in init sees a fully constructed instance.
     */
    public static volatile ApplicationCycleHandler instance = null;

    /**
     * Creates the shared instance once and registers it for the application's activity callbacks
     *
     * @param application The core application object
     * @return Initialised ApplicationCycleHandler instance
     */
    public static ApplicationCycleHandler init(Application application) {
        if (instance == null) {
            synchronized (ApplicationCycleHandler.class) {
                // The second check runs under the lock, so only one instance is ever created and
                // registered and callbacks are never delivered twice.
                if (instance == null) {
                    instance = new ApplicationCycleHandler();
                    application.registerActivityLifecycleCallbacks(instance);

                }
            }
        }

        return instance;
    }

    /**
     * Initialises the shared instance with the given application if that has not happened yet
     *
     * @return Initialised ApplicationCycleHandler instance
     */
    public static ApplicationCycleHandler get(Application application) {
        if (instance == null) {
            init(application);
        }
        return instance;
    }

    /**
     * Initialises the shared instance from the application context if that has not happened yet
     *
     * @param context Any context whose application context is the ZippieApplication
     * @return Initialised ApplicationCycleHandler instance
     */
    public static ApplicationCycleHandler get(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            if (appContext instanceof ZippieApplication) {
                init((ZippieApplication)appContext);
            } else {
                throw new IllegalStateException(
                        "Foreground is not initialised and " +
                                "cannot obtain the Application object");
            }
        }
        return instance;
    }

    /**
     * Use it after init(Application)
     *
     * @return Initialised ApplicationCycleHandler instance
     */
    public static ApplicationCycleHandler get() {
        if (instance == null) {
            throw new IllegalStateException(
                    "Foreground is not initialised - invoke at " +
                            "least once with parameterised init/get");
        }
        return instance;
    }


    public boolean isForeground() {
        return mIsForeground;
    }

    public boolean isBackground() {
        return !mIsForeground;
    }

    /**
     * We need to register a listener in order to know the Global State of Application
     * @param listener Check app in background/foreground state
     */
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * Remove the register which is registered before
     * @param listener The listener to remove
     */
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }


    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }


    @Override
    public void onActivityResumed(Activity activity) {
        mIsPaused = false;
        // Read before setting the flag, so listeners hear only the background-to-foreground
        // transition and not every resume.
        boolean wasBackground = !mIsForeground;
        mIsForeground = true;

        if (check != null)
            handler.removeCallbacks(check);

        if (wasBackground){
            for (Listener l : listeners) {
                // An exception from one listener is swallowed so the remaining listeners still get
                // notified.
                try {
                    l.onBecameForeground();
                } catch (Exception exc) {
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

        ZippiLog.e("ApplicationCycleHandler::onActivityPaused");
        mIsPaused = true;

        if (check != null)
            handler.removeCallbacks(check);


        // Any earlier pending check was removed above, so at most one is queued. The field keeps
        // it so the next resume can cancel it.
        handler.postDelayed(
                check = new BackgroundChecker(this),
                CHECK_DELAY);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

}
