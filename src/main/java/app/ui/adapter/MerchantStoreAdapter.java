/*
 * Lists merchant stores in a RecyclerView and lets a zipcode filter narrow them. stores keeps the
 * full list and filteredStores the shown one. ZipcodeFilter reads stores and publishResults
 * replaces only filteredStores, so each query starts from the full list. Row taps report a
 * position and phone taps report the phone text through StoreActionListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import com.valretia.zippie.entities.MerchantStoreObject;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class MerchantStoreAdapter extends RecyclerView.Adapter<MerchantStoreAdapter.StoreViewHolder> {

    public Context context;
    public List<MerchantStoreObject> stores;
    /**
     * The displayed list; the constructor and setStores make it the same reference as stores, and
     * an empty query sets it back to that reference.
     */
    public List<MerchantStoreObject> filteredStores;
    public StoreActionListener listener;

    public MerchantStoreAdapter(Context context, List<MerchantStoreObject> listStores) {
        this.context = context;
        this.stores = listStores;
        this.filteredStores = listStores;
    }


    public List<MerchantStoreObject> getStores() {
        return stores;
    }

    public List<MerchantStoreObject> getFilteredStores() {
        return filteredStores;
    }

    public StoreActionListener getListener() {
        return listener;
    }

    public void setListener(StoreActionListener listener) {
        this.listener = listener;
    }

    /**
     * Indexes filteredStores, returning null for a null list or an index outside 0..size-1.
     */
    public Object getItem(int position) {
        if (this.filteredStores != null && position >= 0 && position < this.filteredStores.size()) {
            return this.filteredStores.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        return getFilteredCount();
    }

    public int getFilteredCount() {
        int size = 0;
        if (this.filteredStores != null) {
            size = this.filteredStores.size();
        }
        return size;
    }

    /**
     * Resets both lists to one reference and drops any filter; it does not notify the adapter.
     */
    public void setStores(List<MerchantStoreObject> stores) {
        this.stores = stores;
        filteredStores = stores;
    }

    public ZipcodeFilter zipcodeFilter;

    public Filter getFilter() {
        if (zipcodeFilter == null) {
            zipcodeFilter = new ZipcodeFilter();
        }
        return zipcodeFilter;
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View holderView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.payment_cash_loaction_item_lay, parent, false);
        return new StoreViewHolder(holderView);
    }

    @Override
    public void onBindViewHolder(final StoreViewHolder holder, int position) {
        // Reads the holder's adapter position at bind time; the row click below reports this
        // captured value, not the position at click time.
        final int pos = holder.getAdapterPosition();
        holder.phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the phone text as shown, trimmed, which is an empty string when the
                    // store has no phone.
                    listener.onStoreSelected(holder.phoneText.getText().toString().trim());
                }
            }
        });
        MerchantStoreObject storeObj = (MerchantStoreObject) getItem(pos);
        // The distance value is printed as is, followed by a space and the mile unit string.
        holder.distanceText.setText(storeObj.getDistance()
                + " " + context.getString(R.string.topmenu_sliding_payment_history_mile_str));
        if (!TextUtils.isEmpty(storeObj.getName())) {
            holder.nameText.setText(storeObj.getName());
        } else {
            holder.nameText.setText("");
        }
        if (!TextUtils.isEmpty(storeObj.getFormattedAddress())) {
            holder.addressText.setText(storeObj.getFormattedAddress());
        } else {
            holder.addressText.setText("");
        }
        // Only the first phone number is shown.
        if (storeObj.getPhoneNumber() != null && storeObj.getPhoneNumber().size() > 0) {
            holder.phoneText.setText(storeObj.getPhoneNumber().get(0));
        } else {
            holder.phoneText.setText("");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(pos);
                }
            }
        });
    }

    private class ZipcodeFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // Empty text shows every store; otherwise only stores whose zipcode equals the text
            // exactly are kept, so "123" does not match a zipcode "1234".
            String seq = constraint.toString();
            FilterResults result = new FilterResults();
            List<MerchantStoreObject> resultList;
            if (!TextUtils.isEmpty(seq)) {

                resultList = new ArrayList<>();
                if (stores != null) {
                    for (MerchantStoreObject item : stores) {
                        // If the zipcode equals the search text - add it to result list
                        String orgText = item.getZipcode();
                        // Calling equals on seq means a null zipcode simply does not match.
                        if (seq.equals(orgText)) {
                            resultList.add(item);
                        }
                    }
                }
            } else {
                // Show all data
                resultList = stores;
            }
            result.count = resultList.size();
            result.values = resultList;
            return result;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Reload data
            filteredStores = (List<MerchantStoreObject>) results.values;
            notifyDataSetChanged();
        }
    }

    public class StoreViewHolder extends RecyclerView.ViewHolder {
        public TextView distanceText;
        public TextView nameText;
        public VodiTextView addressText;
        public TextView phoneText;

        public StoreViewHolder(View itemView) {
            super(itemView);
            distanceText = (TextView) itemView.findViewById(R.id.payment_cash_location_distance_id);
            nameText = (TextView) itemView.findViewById(R.id.payment_cash_location_name_id);
            addressText = (VodiTextView) itemView.findViewById(R.id.payment_cash_location_address_id);
            phoneText = (TextView) itemView.findViewById(R.id.payment_cash_location_phone_id);
        }
    }

    public interface StoreActionListener {

        void onStoreSelected(String phone);

        void onItemClick(int pos);
    }

}
