/*
 * Callback for a back press, passing no data to the receiver.
 */
package app.ui.callback;

public interface NavigationBackListener {

    public void onNavigationBackPressed();

}
