/*
 * Reports a tap on a country row to the translate-country adapter's listener. It passes the
 * country bound at construction together with the holder's current position.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.AvailableTranslateCountryObject;

public class CountryClickListener implements View.OnClickListener {

    public final TranslateCountryListAdapter owner;
    public final AvailableTranslateCountryObject country;
    public final TranslateCountryListAdapter.CountryViewHolder holder;

    public CountryClickListener(TranslateCountryListAdapter adapter, AvailableTranslateCountryObject obj, TranslateCountryListAdapter.CountryViewHolder viewHolder) {
        owner = adapter;
        country = obj;
        holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        // The position is read at click time, so it can be -1 while the row is being removed; it
        // is passed on unchecked.
        if (owner.getItemClickListener() != null) {
            owner.getItemClickListener().onCountrySelected(country, holder.getAdapterPosition());
        }
    }
}
