package app.profiling;

/**
 * Callback interface for interested parties wanting to receive the result of
 * profiling.
 */
public interface ResultListener {

    /**
     * Called with the profiling result.
     *
     * @param result
     *          result
     */
    void onResult(ProfilingOutcome.Result result);
}
