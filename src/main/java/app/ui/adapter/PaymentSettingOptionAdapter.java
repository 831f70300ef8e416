/*
 * Feeds a RecyclerView with plain strings, one inflated row per string with its text in black.
 * Binding gives each row a PaymentSettingRowClickListener that carries the row's index. On click,
 * that listener reads the adapter's current CountryClickListener through listenerOf, so a listener
 * set after binding is still reached, and clicks do nothing while none is set. A null list behaves
 * as an empty one.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.ArrayList;

public class PaymentSettingOptionAdapter extends RecyclerView.Adapter<PaymentSettingOptionAdapter.CountryViewHolder> {

    public Context context;
    public ArrayList<String> items;

    public CountryClickListener clickListener;

    public PaymentSettingOptionAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Static accessor that PaymentSettingRowClickListener uses to read the listener at click time
     * rather than at bind time.
     */
    public static CountryClickListener listenerOf(PaymentSettingOptionAdapter adapter) {
        return adapter.clickListener;
    }

    /**
     * Returns null instead of throwing for a null list or an index outside 0..size-1, so position
     * 3 of a three-item list gives null.
     */
    public Object getItem(int position) {
        if (items == null || position < 0 || position >= items.size()) return null;
        return items.get(position);
    }

    public ArrayList<String> getItems() {
        return items;
    }

    public CountryClickListener getClickListener() {
        return clickListener;
    }

    @Override
    public int getItemCount() {
        if(items != null) {
            return items.size();
        }
        return 0;
    }

    public void setClickListener(CountryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Only swaps the list reference; this method sends no change notification.
     */
    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    public int getSize() {
        if(items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_item_country_dialog_lay, parent, false);
        return new CountryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CountryViewHolder viewHolder, int position) {
        // The index comes from the holder rather than the position argument, and it stays fixed in
        // the row's click listener until the row is bound again.
        final int index = viewHolder.getAdapterPosition();
        if(items != null) {
            String item = items.get(index);
            viewHolder.titleView.setText(item);
            viewHolder.itemView.setOnClickListener(new PaymentSettingRowClickListener(this, index));
        }
    }

    public class CountryViewHolder extends RecyclerView.ViewHolder{
        public VodiTextView titleView;

        public CountryViewHolder(View itemView) {
            super(itemView);
            titleView = (VodiTextView) itemView.findViewById(R.id.item_country_name_id);
            // The colour is set once per created holder, so every recycled row keeps black text.
            titleView.setTextColor(Color.BLACK);
        }
    }

    public interface CountryClickListener {
        void onItemClick(int index);
    }

}
