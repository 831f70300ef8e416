package app.profiling;

import com.threatmetrix.TrustDefender.THMStatusCode;

/**
 * Profiling session handle and result types.
 */
public class ProfilingOutcome {

    /**
     * handle to a profiling session
     */
    public interface ProfilingSession {

        /**
         * get session identifier
         *
         * @return session identifier
         */
        String getSessionID();

        /**
         * cancel session
         */
        void cancel();
    }

    /**
     * provides the profiling result comprising the session identifier and the
     * status of profiling operations
     */
    public class Result {

        /**
         * session identifier
         */
        public final String sessionId;

        /**
         * session status
         */
        public final THMStatusCode status;

        /**
         * Construct session results.
         *
         * @param sessionId
         *          session identifier
         * @param status
         *          session status
         */
        public Result(String sessionId, THMStatusCode status) {
            // Result is an inner, non-static class, so creating one needs an enclosing
            // ProfilingOutcome instance, as CallbackTask does.
            this.sessionId = sessionId;
            this.status = status;
        }

        /**
         * get session identifier
         *
         * @return session identifier
         */
        public String getSessionId() {
            // Both fields are final. The id and status stay fixed once the Result is built.
            return sessionId;
        }

        /**
         * get session status
         *
         * @return session status
         */
        public THMStatusCode getStatus() {
            return status;
        }
    }
}
