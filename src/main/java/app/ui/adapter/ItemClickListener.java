/*
 * Forwards a tap on a country code row to the owning adapter's listener as the row's position, and
 * does nothing when no listener is set.
 */
package app.ui.adapter;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {
     private final CountryCodeListAdapter.CountryViewHolder holder;
     private final CountryCodeListAdapter owner;

     public ItemClickListener(CountryCodeListAdapter owner, CountryCodeListAdapter.CountryViewHolder holder) {
          this.owner = owner;
          this.holder = holder;
     }

     @Override
     public void onClick(View view) {
          if (owner.listener != null) {
               // The position is read at click time, so it follows moves made after binding; it
               // can be RecyclerView.NO_POSITION and is passed on as is.
               owner.listener.onCountrySelected(this.holder.getAdapterPosition());
          }

     }
}
