/*
 * Receives a picked value as a string.
 */
package app.ui.callback;

public interface ValueListener {

    void onPicked(String value);
}
