package app.profiling;

import com.threatmetrix.TrustDefender.THMStatusCode;

/**
 * implementation of {@code Runnable} specific to post profiling callback
 */
public final class CallbackTask implements Runnable {

    /**
     * profiling manager
     */
    public final ProfilingManager owner;

    /**
     * callback
     */
    public final ResultListener listener;

    /**
     * session identifier
     */
    public final String sessionId;

    /**
     * profiling status
     */
    public final THMStatusCode status;

    /**
     * Construct task for result callback.
     *
     * @param owner     profiling manager
     * @param listener  callback
     * @param sessionId session identifier
     * @param status    profiling status
     */
    public CallbackTask(ProfilingManager owner, ResultListener listener,
                 String sessionId, THMStatusCode status) {
        this.owner = owner;
        this.listener = listener;
        this.sessionId = sessionId;
        this.status = status;
    }

    /**
     * A new Result is built on every run from the values captured at construction. The listener is
     * called on whatever thread runs this task.
     */
    @Override
    public final void run() {
        // hand the result to the callback
        this.listener.onResult(new ProfilingOutcome().new Result(
                this.sessionId, this.status));
    }
}
