/*
 * Lists phone numbers as plain text rows for an e-gift flow, with a divider under every row but
 * the last. Each bind attaches an AdapterItemClickListener built from this adapter and the holder,
 * and the OnPhoneSelectedListener callback takes a position index.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.List;

public class EGiftPhoneAdapter extends RecyclerView.Adapter<EGiftPhoneAdapter.PhoneViewHolder> {
    public List<String> phoneNumbers;
    public Context context;
    public OnPhoneSelectedListener listener;

    public EGiftPhoneAdapter(Context context, List<String> phoneNumbers) {
        this.context = context;
        this.phoneNumbers = phoneNumbers;
    }

    public OnPhoneSelectedListener getListener() {
        return listener;
    }

    public void setListener(OnPhoneSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        int ret = 0;
        if (phoneNumbers != null) {
            ret = phoneNumbers.size();
        }
        return ret;
    }

    @Override
    public PhoneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.egift_select_phone_adapter_lay, null);
        PhoneViewHolder viewHolder = new PhoneViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PhoneViewHolder holder, int position) {
        // Null or empty numbers clear the recycled text.
        if (phoneNumbers != null && phoneNumbers.get(holder.getAdapterPosition()) != null && !TextUtils.isEmpty(phoneNumbers.get(holder.getAdapterPosition()))) {
            holder.phoneText.setText(phoneNumbers.get(holder.getAdapterPosition()));
        } else {
            holder.phoneText.setText("");
        }
        // With three numbers, only the row at position 2 hides its divider; INVISIBLE keeps the
        // divider's space, so every row keeps the same height.
        if (holder.getAdapterPosition() == getItemCount() - 1) {
            holder.dividerLine.setVisibility(View.INVISIBLE);
        } else {
            holder.dividerLine.setVisibility(View.VISIBLE);
        }

        // A new listener is attached on every bind, replacing the one from the row's earlier use.
        holder.itemView.setOnClickListener(new AdapterItemClickListener(this, holder));
    }

    public interface OnPhoneSelectedListener {
        void onItemClick(int position);
    }


    public class PhoneViewHolder extends RecyclerView.ViewHolder {
        public VodiTextView phoneText;
        public View dividerLine;

        public PhoneViewHolder(View itemView) {
            super(itemView);
            phoneText = (VodiTextView) itemView.findViewById(R.id.egift_phone_number_id);
            dividerLine = itemView.findViewById(R.id.egift_item_line_id);
        }
    }
}
