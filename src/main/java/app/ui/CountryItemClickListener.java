/*
 * Handles a tap on a row of the country rate list. It clears the owner fragment's search text,
 * marks popular as selected and shows the result list, then selects a country, all through the
 * fragment's static accessors.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.entities.CountryObject;

import app.ui.adapter.CountryRatesAdapter;

public class CountryItemClickListener implements CountryRatesAdapter.OnItemClickListener {
    public final CountryRatesFragment owner;

    public CountryItemClickListener(CountryRatesFragment aOwner) {
        owner = aOwner;
    }

    @Override
    public void onItemClick(int aPotion) {
        CountryRatesFragment.getSearchEditText(owner).setText("");

        CountryRatesFragment.setPopularSelected(owner, true);

        CountryRatesFragment.getResultRecycler(owner).setVisibility(View.VISIBLE);
        // Only a CountryObject item replaces the stored selection. Any other item type keeps the
        // previous country, which is then selected again below.
        if (CountryRatesFragment.getCountryAdapter(owner).getItem(aPotion) instanceof CountryObject) {
            CountryRatesFragment.setSelectedCountry(owner, (CountryObject) CountryRatesFragment.getCountryAdapter(owner).getItem(aPotion));
        }

        CountryRatesFragment.selectCountry(owner, CountryRatesFragment.getSelectedCountry(owner));
    }
}
