/*
 * Empty class with no members, state or behavior.
 */
package app.ui.adapter;

public class PlaceholderHolder {
}
