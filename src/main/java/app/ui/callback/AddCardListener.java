/*
 * Reports whether adding a card succeeded, with an error message on failure.
 */
package app.ui.callback;

public interface AddCardListener {

    void onAddCardSuccess();

    void onAddCardFail(String errorMessage);
}
