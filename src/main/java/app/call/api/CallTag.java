package app.call.api;

/**
 * Marker interface.
 */
public interface CallTag {
}
