/*
 * Declares an empty public class with no fields or methods.
 */
package app.calling.ui;

public class CallingButtonStateMap {
}
