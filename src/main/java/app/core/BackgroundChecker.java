/*
 * A Runnable that completes a move to the background. When it runs and the shared
 * ApplicationCycleHandler still shows the app as both foreground and paused, it clears the
 * foreground flag and notifies each listener; otherwise it only logs.
 */
package app.core;

import com.valretia.zippie.ApplicationCycleHandler;
import com.valretia.zippie.utils.log.ZippiLog;

public class BackgroundChecker implements Runnable {

    public final ApplicationCycleHandler cycleHandler;

    public BackgroundChecker(ApplicationCycleHandler cycleHandler) {
        this.cycleHandler = cycleHandler;
    }

    @Override
    public void run() {
        if (cycleHandler.mIsForeground && cycleHandler.mIsPaused) {
            cycleHandler.mIsForeground = false;
            ZippiLog.e("went background");
            for (ApplicationCycleHandler.Listener l : cycleHandler.listeners) {
                // Each listener call is guarded, so one throwing listener does not stop the others
                // from being notified.
                try {
                    l.onBecameBackground();
                } catch (Exception e) {
                    ZippiLog.e("Listener threw exception!" + e.toString());
                }
            }
        } else {
            ZippiLog.e("still foreground");
        }
    }
}
