/*
 * Drives the country-rates search box on each keystroke. It tints the search line and switches
 * between the country result panel and the popular content. It then stores the query in the
 * fragment and filters the country adapter with it.
 */
package app.ui;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import io.miltec.vodi.R;

public class CountryRatesSearchTextWatcher implements TextWatcher {
    public final CountryRatesFragment owner;

    public CountryRatesSearchTextWatcher(CountryRatesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // getActivity is null while the fragment has no activity, and the color lookup needs a
        // context, so the tint is skipped then.
        if (owner.getActivity() != null) {
            CountryRatesFragment.getSearchLine(owner).setBackgroundColor(ContextCompat.getColor(owner.getActivity(), R.color.calllog_title_background_color));
        }

        String str = sequence.toString();
        // Any text shows the clear button and the results. Empty text, as after deleting the last
        // character, hides them and shows the popular list again.
        if ((str != null) && (str.length() > 0)) {
            CountryRatesFragment.getRemoveButton(owner).setVisibility(View.VISIBLE);
            CountryRatesFragment.getCountryPanel(owner).setVisibility(View.VISIBLE);
            CountryRatesFragment.getPopularContent(owner).setVisibility(View.GONE);
        } else {
            CountryRatesFragment.getRemoveButton(owner).setVisibility(View.INVISIBLE);
            CountryRatesFragment.getCountryPanel(owner).setVisibility(View.GONE);
            CountryRatesFragment.getPopularContent(owner).setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(sequence)) {
            CountryRatesFragment.setSearchText(owner, sequence.toString());
        } else {
            CountryRatesFragment.setSearchText(owner, "");
        }

        CountryRatesFragment.getCountryAdapter(owner).getFilter().filter(CountryRatesFragment.getSearchText(owner));
    }
}
