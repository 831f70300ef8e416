/*
 * Receives the hide and close-call taps from a call bar.
 */
package app.ui.callback;

public interface CallBarListener {

    void onHideClick();

    void onCloseCallClick();

}
