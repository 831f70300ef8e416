/*
 * Reports a tapped country row to the adapter's selection listener, using the country captured
 * when the row was bound; the adapter's listener must be set before any tap.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.CountryEGiftObject;

public class EGiftCountryClickListener implements View.OnClickListener {
    public final EGiftCountryAdapter adapter;
    public final CountryEGiftObject country;

    public EGiftCountryClickListener(EGiftCountryAdapter adapter, CountryEGiftObject country) {
        this.adapter = adapter;
        this.country = country;
    }

    @Override
    public void onClick(View view) {
        EGiftCountryAdapter.getListenerOf(adapter).onCountrySelected(country);
    }
}
