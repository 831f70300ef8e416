/*
 * Handles WishListDialog choices for an EGiftBrandFragment. Create swaps the dialog for a
 * name-entry dialog, and select adds the chosen brand to the list as an e-gift entry and submits
 * it.
 */
package app.ui;

import com.valretia.zippie.entities.WishListBean;
import com.valretia.zippie.entities.WishListDetailBean;
import com.valretia.zippie.enums.ProductTypeCode;

import app.ui.dialog.CustomEditTextDialog;
import app.ui.dialog.WishListDialog;

import io.miltec.vodi.R;

public class WishListCallback implements WishListDialog.WishListDialogListener {
    public final EGiftBrandFragment brandFragment;
    public final WishListDialog dialog;

    public WishListCallback(EGiftBrandFragment brandFragment, WishListDialog dialog) {
        this.brandFragment = brandFragment;
        this.dialog = dialog;
    }

    @Override
    public void onCreateClicked() {
        // The wish-list dialog is hidden before the name dialog is shown; ValueEntryCallback is
        // given this callback to act on the entered name.
        this.dialog.hideFromActivity(this.brandFragment.mBaseActivity);
        CustomEditTextDialog dialog = CustomEditTextDialog.newInstance(this.brandFragment.mBaseActivity.getString(R.string.enter_name_wishlist_str), true);
        dialog.setListener(new ValueEntryCallback(this));
        dialog.showFromActivity(this.brandFragment.mBaseActivity);
    }

    @Override
    public void onWishListSelected(WishListBean wishListIn) {
        // With a null wish list or no selected brand nothing happens and the wish-list dialog
        // stays open.
        if (wishListIn != null) {
            WishListDetailBean wishListDetailIn = new WishListDetailBean();
            if (EGiftBrandFragment.getSelectedWishBrand(this.brandFragment) != null) {
                wishListDetailIn.setCountryCodeA3(EGiftBrandFragment.getSelectedWishBrand(this.brandFragment).getCountryCode());
                wishListDetailIn.setProductGroupCode(EGiftBrandFragment.getSelectedWishBrand(this.brandFragment).getCode());
                // The product type is always the e-gift code; the country, group code, name and
                // logo come from the selected brand.
                wishListDetailIn.setProductTypeCode(ProductTypeCode.EGIFT.getTypeCode());
                wishListDetailIn.setProductGroupName(EGiftBrandFragment.getSelectedWishBrand(this.brandFragment).getName());
                wishListDetailIn.setImageUrl(EGiftBrandFragment.getSelectedWishBrand(this.brandFragment).getEgLogoUrl());
                // The new entry is appended to the given list's details before the dialog closes
                // and the list is submitted.
                wishListIn.getWishListDetails().add(wishListDetailIn);
                this.dialog.hideFromActivity(this.brandFragment.mBaseActivity);
                EGiftBrandFragment.submitWishListFor(this.brandFragment, wishListIn);
            }
        }
    }
}
