/*
 * Receives a submitted text message.
 */
package app.ui.callback;

public interface TextSubmitListener {

    void onTextSubmit(String message);
}
