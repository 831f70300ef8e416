/*
 * A timer task that, on each run, posts the owning welcome fragment's pageRunnable to the UI
 * thread, since a TimerTask runs on its timer's own thread.
 */
package app.ui;

import java.util.TimerTask;

public class RefreshTimerTask extends TimerTask {

    public final SignUpWelcomeFragment owner;

    public RefreshTimerTask(SignUpWelcomeFragment outer) {
        this.owner = outer;


    }

    @Override
    public void run() {
        this.owner.runOnUIThread(this.owner.pageRunnable);
    }
}
