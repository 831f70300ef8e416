/*
 * Reports a tap on a country rate row to the adapter's itemClickListener. It passes the holder's
 * adapter position as read when the tap happens.
 */
package app.ui.adapter;

import android.view.View;

public class CountryRateClickListener implements View.OnClickListener {
    public final CountryRatesAdapter.CountryViewHolder holder;

    public CountryRateClickListener(CountryRatesAdapter owner, CountryRatesAdapter.CountryViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    public final CountryRatesAdapter owner;

    @Override
    public void onClick(View view) {
        // With no item click listener set, the tap is ignored.
        if (owner.itemClickListener != null) {
            owner.itemClickListener.onItemClick(holder.getAdapterPosition());
        }
    }
}
