package app.ui.adapter;

import android.view.View;

public class PaymentFieldValueClickListener implements View.OnClickListener {
    public PaymentFieldValueClickListener(CountryAdapter countryAdapter, CountryAdapter.CountryViewHolder holder) {
        this.adapter = countryAdapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (CountryAdapter.getListenerOf(this.adapter) != null) {
            CountryAdapter.getListenerOf(this.adapter).onItemClick(this.holder.getAdapterPosition());
        }
    }

    public final CountryAdapter adapter;
    public final CountryAdapter.CountryViewHolder holder;

}
