// Stand-in for ThreatMetrix's internal profiler class D2 (fraud check, not served): takes its settings and answers every profiling request with no profile.
package com.threatmetrix.TrustDefender.internal;

import app.profiling.BaseConfig;
import app.profiling.ProfilingConfig;
import app.profiling.ProfilingOutcome;
import app.profiling.ResultListener;

public class D2 {

    /**
     * Why a package scan ran.
     */
    public enum R {
    }

    /**
     * A client of the advertising id service.
     */
    public interface c_2 {

        /**
         * Starts binding to the service; false when it cannot be bound.
         */
        boolean a(P.a_2 context);

        /**
         * The advertising id, waiting at most the given time; null when none came.
         */
        String a(int awaitTimeoutInMS);
    }

    ProfilingConfig config;

    /**
     * Takes the settings for later profiling.
     */
    public void b(ProfilingConfig config) {
        this.config = config;
    }

    /**
     * Profiles the device for the session of config; the listener hears at once that no profile
     * was collected.
     */
    public void a(BaseConfig config, ResultListener listener) {
        if (listener != null) {
            listener.onResult(new ProfilingOutcome().new Result(config.deviceSessionId,
                    com.threatmetrix.TrustDefender.THMStatusCode.THM_NOT_PROFILED));
        }
    }
}
