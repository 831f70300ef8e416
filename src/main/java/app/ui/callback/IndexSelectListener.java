/*
 * Callback that reports a selected position as one integer index.
 */
package app.ui.callback;

public interface IndexSelectListener {

    public void onIndexSelected(int index);

}
