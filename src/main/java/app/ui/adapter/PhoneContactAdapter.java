/*
 * Shows a list of phone number strings in a RecyclerView, one inflated row per number, and gives
 * each bound row a PhoneContactRowClickListener tied to this adapter and that row's holder.
 * getItem offers a bounds-checked lookup into the same list.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.List;

public class PhoneContactAdapter extends SearchableAdapter<PhoneContactAdapter.PhoneViewHolder> {
    private List<String> phoneNumbers;

    public PhoneContactAdapter(Context context, List<String> items) {
        this.phoneNumbers = items;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(PhoneViewHolder holder, int position) {
        // A null entry skips setText, so a recycled row keeps whatever number it showed before.
        if(phoneNumbers.get(position) != null) {
            holder.phoneView.setText(phoneNumbers.get(position));
        }

        holder.itemView.setOnClickListener(new PhoneContactRowClickListener(this, holder));
    }

    @Override
    public int getItemCount() {
       // A null list counts as empty, so the RecyclerView draws no rows.
       return phoneNumbers != null ? phoneNumbers.size() : 0;
    }

    @Override
    public String getItem(int position) {
        // Returns null instead of throwing for a null list or a position outside 0..size-1, for
        // example -1 or size.
        if(this.phoneNumbers != null && (position >= 0 && position < this.phoneNumbers.size())) {
            return this.phoneNumbers.get(position);
        }
        return null;
    }

    @Override
    public PhoneViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_dialog_premium_contact_item_lay, parent, false);
        return new PhoneViewHolder(view);
    }

    public class PhoneViewHolder extends RecyclerView.ViewHolder {

        VodiTextView phoneView;

        public PhoneViewHolder(View view) {
            super(view);
            this.phoneView = (VodiTextView) view.findViewById(R.id.custom_dialog_premium_contact_item_number_id);
        }

    }
}
