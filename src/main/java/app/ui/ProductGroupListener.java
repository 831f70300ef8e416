/*
 * Routes brand list events to the e-gift brand fragment. Picking a product group stores it as the
 * selected wish brand and then requests account info. An item click passes its position on, and a
 * cleared search is ignored.
 */
package app.ui;

import app.ui.adapter.BrandProductAdapter;

import com.valretia.zippie.entities.ProductGroupObject;

public class ProductGroupListener implements BrandProductAdapter.BrandProductListener {

    public final EGiftBrandFragment owner;

    public ProductGroupListener(EGiftBrandFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProductSelected(ProductGroupObject item) {
        // The brand is stored before the account info request is made.
        EGiftBrandFragment.setSelectedWishBrand(owner, item);
        EGiftBrandFragment.requestAccountInfoFor(owner);
    }

    @Override
    public void onItemClick(int position) {
        owner.onBrandSelected(position);
    }

    @Override
    public void onSearchCleared() {
    }

    public void onCountrySelectionRequested() {
        EGiftBrandFragment.openCountrySelectionFor(owner);
    }
}
