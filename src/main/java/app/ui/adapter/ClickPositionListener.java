package app.ui.adapter;

import android.view.View;

/**
 * Click handler for one VodiOutCountryListAdapter row; the position is fixed when the handler is
 * created.
 */
public class ClickPositionListener implements View.OnClickListener {

    public final VodiOutCountryListAdapter adapter;

    public final int position;

    public ClickPositionListener(VodiOutCountryListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        VodiOutCountryListAdapter.setAllChecked(adapter, true);
        if (adapter.countrySelectedListener != null) {
            // The listener receives position - 1, one less than the stored position.
            adapter.countrySelectedListener.onCountrySelected(position - 1);
        }
        // Redraws every row after the checked state change.
        adapter.notifyDataSetChanged();
    }
}
