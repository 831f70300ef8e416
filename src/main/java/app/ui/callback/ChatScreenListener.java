/*
 * Callbacks from a chat screen for scrolling, keyboard visibility and back presses.
 */
package app.ui.callback;

public interface ChatScreenListener {

    void onScrollTo(int scrollY);

    void onShowKeyboard();

    void onHideKeyboard();

    void onBackPressed3();

}
