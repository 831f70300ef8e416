/*
 * Callback for product screens to go back or open a fragment by name.
 */
package app.ui.callback;

public interface ProductNavigationListener {

	public void onLeftButtonTap();

	public void startNewProductFragment(String fragmentName, Object data);

}
