/*
 * Callback with one no-argument method that signals an operation has finished.
 */
package app.callbacks;

public interface ActionListener {

    void onDone();
}
