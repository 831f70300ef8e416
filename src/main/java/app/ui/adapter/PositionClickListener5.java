package app.ui.adapter;

import android.view.View;

/**
 * Reports the position captured at creation to the host's item listener, if one is set. The
 * position does not follow later row moves.
 */
public class PositionClickListener5 implements View.OnClickListener {
    private final int position;
    private final CountryListAdapter6 host;

    public PositionClickListener5(CountryListAdapter6 host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (CountryListAdapter6.listenerOf(host) != null)
            CountryListAdapter6.listenerOf(host).onItemClick(position);
    }
}
