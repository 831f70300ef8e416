/*
 * Binds each ContactInfoDetail to a row showing its raw phone and hides the divider under the
 * final row. getItem returns null instead of throwing for a null list or an out-of-range position.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.List;

/**
 * Shows one phone number per row from a list of ContactInfoDetail. Each row's click is handed to a
 * ContactPhoneRowClickListener built with this adapter and the holder.
 */
public class ContactPhoneAdapter extends SearchableAdapter<ContactPhoneAdapter.ContactViewHolder> {

    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    public List<ContactInfoDetail> contacts;

    public ContactPhoneAdapter(Context context, List<ContactInfoDetail> contacts) {
        super();
        this.contacts = contacts;
        // context comes from SearchableAdapter and is set here rather than through super().
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return contacts != null ? contacts.size() : 0;
    }

    @Override
    public ContactInfoDetail getItem(int position) {
        if (contacts != null && position >= 0 && position < contacts.size()) {
            return contacts.get(position);
        }

        return null;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_dialog_premium_contact_item_lay, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        // Null entries are skipped; an empty or null raw phone is shown as blank text.
        if(contacts.get(position) != null && contacts.get(position) instanceof ContactInfoDetail) {
            ContactInfoDetail contact = contacts.get(position);
            if(!TextUtils.isEmpty(contact.getRawPhone())) {
                holder.numberText.setText(contact.getRawPhone());
            } else {
                holder.numberText.setText("");
            }
        }
        // Visibility is set both ways because a recycled holder that was last may now sit higher
        // in the list.
        if(position == getItemCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new ContactPhoneRowClickListener(this, holder));
    }
    
    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public VodiTextView numberText;
        public VodiTextView priceText;
        public View divider;
        
        public ContactViewHolder(View v) {
            super(v);

            numberText = (VodiTextView) v.findViewById(R.id.custom_dialog_premium_contact_item_number_id);
            priceText = (VodiTextView) v.findViewById(R.id.custom_dialog_premium_contact_item_price_id);
            divider = v.findViewById(R.id.item_line_id);
        }

    }
}
