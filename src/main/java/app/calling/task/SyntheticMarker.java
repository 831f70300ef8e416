/*
 * Declares an empty class with no fields or methods.
 */
package app.calling.task;

public class SyntheticMarker {}
