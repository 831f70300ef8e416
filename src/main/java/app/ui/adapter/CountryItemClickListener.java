/*
 * Handles a tap on a country row: it clears every checked flag through the adapter, reports the
 * selection, then redraws the whole list.
 */
package app.ui.adapter;

import android.view.View;

public class CountryItemClickListener implements View.OnClickListener {
    public final VodiOutCountryListAdapter adapter;
    public final int position;

    public CountryItemClickListener(VodiOutCountryListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        VodiOutCountryListAdapter.setAllChecked(adapter, false);
        if (adapter.getCountrySelectedListener() != null) {
            // The listener receives one less than the bound position, so the row at position 1
            // reports index 0.
            adapter.getCountrySelectedListener().onCountrySelected(position - 1);
        }
        adapter.notifyDataSetChanged();
    }
}
