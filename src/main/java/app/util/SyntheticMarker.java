package app.util;

/**
 * Marker for synthetic constructors.
 */
public class SyntheticMarker {
}
