package app.ui.callback;

/**
 * Callback that a fragment may hand to its host; PurchaseContactFragment hands none.
 */
public interface FragmentCallback {
}
