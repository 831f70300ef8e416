package app.call.api.callback;

/**
 * Simple task interface confirm only start method
 */
public interface Startable {
    /**
     * Takes no arguments and returns no result.
     */
    void start();
}
