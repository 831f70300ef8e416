package app.ui;

/**
 * The screen whose toolbar follows a list's scrolling: shown, hidden or moved by the scroll offset.
 */
public interface ToolbarCallback {

    void showToolbar();

    void hideToolbar();

    void moveToolbar(int offset);
}
