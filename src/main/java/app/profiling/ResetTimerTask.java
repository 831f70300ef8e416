package app.profiling;

import java.util.TimerTask;

/**
 * implementation of {@code TimerTask} that clears the owner's running flag
 * when the owner is not busy.
 */
public final class ResetTimerTask extends TimerTask {

    /**
     * profiling manager
     */
    public final ProfilingManager owner;

    /**
     * Construct timer task.
     *
     * @param owner profiling manager
     */
    public ResetTimerTask(ProfilingManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        synchronized (this) {
            // running is cleared only when the owner is not busy. Otherwise the flag stays set.
            if (!ProfilingManager.isBusy(this.owner)) {
                this.owner.running = false;
            }
        }
    }
}
