/*
 * Click handler for a rate-result row: it resolves a country from the adapter, the holder and the
 * row position, then reports it to the adapter's listener.
 */
package app.ui.adapter;

import android.text.TextUtils;
import android.view.View;

public class OptionValueClickListener implements View.OnClickListener
{
    public final RateResultAdapter.RateViewHolder item;
    public final int position;
    public final RateResultAdapter owner;

    //region [ Constructor ]
    public OptionValueClickListener(RateResultAdapter owner, RateResultAdapter.RateViewHolder item, int position)
    {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }
    //endregion

    @Override
    public void onClick(View view)
    {
        if (owner.listener != null)
        {
            String country = RateResultAdapter.getCountryCodeName(owner, item, position);

            // A click does nothing when there is no listener or when the resolved country is null
            // or empty.
            if (!TextUtils.isEmpty(country)) {
                owner.listener.onCountrySelected(country);
            }
        }
    }
}
