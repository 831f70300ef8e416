package app.request.handler;

/**
 * The call monitor that RegisterHandler starts while a verification call rings. It waits until
 * onMonitorCall interrupts it when the call ends, or gives up after MAX_WAIT_MS and clears the
 * handler's monitor thread.
 */
public class MonitorRunnable implements Runnable {
    public static final long MAX_WAIT_MS = 60 * 1000;

    public final RegisterHandler owner;

    public MonitorRunnable(RegisterHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(MAX_WAIT_MS);
            if (owner.monitorThread == Thread.currentThread()) {
                owner.monitorThread = null;
            }
        } catch (InterruptedException e) {
            // The call ended and onMonitorCall took over.
        }
    }
}
