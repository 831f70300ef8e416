/*
 * Reads and sets a current integer index, such as a page position.
 */
package app.ui.callback;

public interface PageController {
    void setCurrentIndex(int index);

    int getCurrentIndex();
}
