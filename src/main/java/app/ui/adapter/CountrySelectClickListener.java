/*
 * Forwards a tap on a country row to the owning adapter's listener, passing the row's holder and
 * its adapter position read at tap time; taps do nothing while no listener is set.
 */
package app.ui.adapter;

import android.view.View;

public class CountrySelectClickListener implements View.OnClickListener{

    public final SendMoneyCountryListAdapter.CountryViewHolder holder;
    public final SendMoneyCountryListAdapter owner;

    public CountrySelectClickListener(SendMoneyCountryListAdapter owner, SendMoneyCountryListAdapter.CountryViewHolder holder){
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onItemClick(holder, holder.getAdapterPosition());
        }
    }
}
