/*
 * Receives the text typed into the wish-list dialog. The owner's dialog is always hidden first,
 * and only non-empty text becomes a wish-list entry for the brand fragment's selected wish brand
 * and is submitted.
 */
package app.ui;

import android.text.TextUtils;

import app.ui.dialog.CustomEditTextDialog;

public class ValueEntryCallback implements CustomEditTextDialog.OnTextEnteredListener {

    public final WishListCallback owner;

    public ValueEntryCallback(final WishListCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onTextEntered(final String enteredText) {
        owner.dialog.hideFromActivity(owner.brandFragment.mBaseActivity);
        if (!TextUtils.isEmpty(enteredText)) {
            EGiftBrandFragment.submitWishListFor(owner.brandFragment, EGiftBrandFragment.buildWishListFor(owner.brandFragment, enteredText,
                    owner.brandFragment.getSelectedWishBrand()));
        }
    }

}
