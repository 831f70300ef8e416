/*
 * Reacts to picking an e-gift country in the wishlist step. It requests products for the country's
 * three-letter code, shows the chosen country and reveals the header country row.
 */
package app.ui;

import android.view.View;

import app.ui.adapter.EGiftCountryAdapter;

import com.valretia.zippie.entities.CountryEGiftObject;

import io.miltec.vodi.R;

public class CountrySelectCallback implements EGiftCountryAdapter.OnEGiftCountrySelectedListener {

    public final WishlistStep2Fragment fragment;

    public CountrySelectCallback(WishlistStep2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCountrySelected(CountryEGiftObject eGiftCountryObject) {
        fragment.requestEgiftProducts(eGiftCountryObject.getEGiftCountryCodeA3());
        WishlistStep2Fragment.showSelectedCountry(fragment, eGiftCountryObject);
        WishlistStep2Fragment.getRootLayout(fragment).findViewById(R.id.wishlist_header_country_item_lay_id).setVisibility(View.VISIBLE);
        // The selection is stored last, after the request and display calls have already used the
        // passed object.
        WishlistStep2Fragment.setSelectedCountry(fragment, eGiftCountryObject);
    }
}
