/*
 * Asks for confirmation before an item is removed from a wish list. A send click on an item still
 * held by the fragment's adapter opens a remove/cancel dialog, and its answer goes to a remove
 * listener that receives both the item and the dialog. Item clicks do nothing.
 */
package app.ui;

import app.ui.adapter.WishListDetailAdapter;
import app.ui.dialog.ConfirmDialog;

import com.valretia.zippie.entities.WishListDetailBean;

import io.miltec.vodi.R;

public class WishListDeleteListener implements WishListDetailAdapter.OnWishListActionListener {
    public final WishListCreateFragment owner;

    public WishListDeleteListener(WishListCreateFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSendClick(final WishListDetailBean product) {
        // No dialog opens for an item that is no longer in the adapter's list, or when the adapter
        // or its list is missing.
        if (WishListCreateFragment.getAdapter(this.owner) != null && WishListCreateFragment.getAdapter(this.owner).getDetails() != null && WishListCreateFragment.getAdapter(this.owner).getDetails().contains(product)) {
            // The title is empty, and the cancel label is the platform's cancel string in upper
            // case.
            final ConfirmDialog removeWishListDlg = ConfirmDialog.newInstance("", owner.mBaseActivity.getResources().getString(R.string.delete_wishlist_confirm_str), true, owner.mBaseActivity.getResources().getString(R.string.common_remove_str), owner.mBaseActivity.getResources().getString(android.R.string.cancel).toUpperCase());
            removeWishListDlg.showFromActivity(owner.mBaseActivity);
            // The listener is attached after the dialog is shown and is handed both the product
            // and the dialog.
            removeWishListDlg.setListener(new WishlistRemoveListener(this, product, removeWishListDlg));
        }
    }

    @Override
    public void onItemClick(WishListDetailBean data) {

    }
}
