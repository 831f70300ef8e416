/*
 * Click listener bound to one country-with-currency entry. On each tap it reads the
 * CountryListAdapter's current listener and, if one is set, reports that entry through
 * onCountrySelected; otherwise the tap is ignored.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.MoneyTransferCommonCountryWithCurrencyObject;

// Passes the clicked country/currency row to the adapter's listener.
public class CountryCurrencyClickListener implements View.OnClickListener {
    public final CountryListAdapter adapter;
    public final MoneyTransferCommonCountryWithCurrencyObject country;

    public CountryCurrencyClickListener(CountryListAdapter adapter, MoneyTransferCommonCountryWithCurrencyObject country) {
        this.adapter = adapter;
        this.country = country;
    }

    @Override
    public void onClick(View v) {
        if (adapter.getListener() != null) {
            adapter.getListener().onCountrySelected(country);
        }
    }
}
