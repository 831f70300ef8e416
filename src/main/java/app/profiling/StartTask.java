package app.profiling;

import com.threatmetrix.TrustDefender.StrongAuth;
import com.threatmetrix.TrustDefender.internal.CO;

/**
 * implementation of {@code Runnable} specific to start operation
 */
public final class StartTask implements Runnable {

    /**
     * profiling manager
     */
    public final ProfilingManager owner;

    /**
     * session identifier
     */
    public final String sessionId;

    /**
     * organization identifier
     */
    public final String orgId;

    /**
     * host
     */
    public final String host;

    /**
     * tag
     */
    public final String tag;

    /**
     * options
     */
    public final CO.O options;

    /**
     * send flag, always false
     */
    public final boolean sendFlag;

    /**
     * callback, if any
     */
    public final StrongAuth.a_2 callback;

    /**
     * listener, if any
     */
    public final ResultListener listener;

    /**
     * verbose flag
     */
    public final boolean verbose;

    /**
     * Construct task for start operation.
     *
     * @param owner     profiling manager
     * @param sessionId session identifier
     * @param orgId     organization ID
     * @param host      host
     * @param tag       tag
     * @param options   options
     * @param callback  callback, or null
     * @param listener  listener, or null
     * @param verbose   verbose flag
     */
    public StartTask(ProfilingManager owner, String sessionId,
              String orgId, String host, String tag, CO.O options,
              StrongAuth.a_2 callback, ResultListener listener,
              boolean verbose) {
        this.owner = owner;
        this.sessionId = sessionId;
        this.orgId = orgId;
        this.host = host;
        this.tag = tag;
        this.options = options;
        // Always false. No constructor argument sets it.
        this.sendFlag = false;
        this.callback = callback;
        this.listener = listener;
        this.verbose = verbose;
    }

    @Override
    public final void run() {
        // Passes the values captured at construction to start unchanged, so later changes to the
        // sources of these values have no effect on this run. The callback and listener may be
        // null.
        ProfilingManager.start(this.owner, this.sessionId, this.orgId,
                this.host, this.tag, this.options, this.sendFlag,
                this.callback, this.listener, this.verbose);
    }
}
