/*
 * Receives the amount picked in the e-gift amount dialog. When a product was chosen and the
 * owner's base activity is set, it records the product and its group on the wish-list fragment and
 * starts the e-gift purchase with them.
 */
package app.ui;

import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.entities.ProductObject;

import app.ui.dialog.EGiftSelectAmountDialog;

public class ProductSelectionCallback implements EGiftSelectAmountDialog.SelectAmountListener {

        public final WishListDetailFragment owner;
        public final ProductGroupObject productGroup;

        @Override
        public void onAmountSelected(ProductObject selectedProduct) {
            // A null product or an unset base activity ends the callback with no effect.
            if (selectedProduct != null && owner.mBaseActivity != null) {
                WishListDetailFragment.setProduct(owner, selectedProduct);
                WishListDetailFragment.setProductGroup(owner, this.productGroup);
                WishListDetailFragment.startEGiftPurchase(owner, selectedProduct,
                        this.productGroup);
            }
        }

        public ProductSelectionCallback(WishListDetailFragment owner, ProductGroupObject productGroup) {
            this.owner = owner;
            this.productGroup = productGroup;
        }
    }
