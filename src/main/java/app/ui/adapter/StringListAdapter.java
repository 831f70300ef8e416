/*
 * Shows a list of strings as tappable rows. Each row gets a DayClickListener built from this
 * adapter and the row's position. An ItemClickListener can also be stored on the adapter for
 * clicks by position.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.List;

public class StringListAdapter extends RecyclerView.Adapter<StringListAdapter.StringViewHolder>{

    /**
     * May be null. getItemCount and onBindViewHolder both check for that case.
     */
    public List<String> values;
    public Context context;
    public ItemClickListener itemClickListener;

    public StringListAdapter(Context context, List<String> values) {
        this.context = context;
        this.values = values;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        if (values != null && values.size() > 0) {
            return values.size();
        }
        return 0;
    }

    @NonNull
    @Override
    public StringViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vdx_item_bts_lay, parent, false);
        return new StringViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull StringViewHolder holder, int position) {
        // The holder's adapter position is used in place of the position argument, both for the
        // text and for the click listener.
        int pos = holder.getAdapterPosition();

        // An empty or null string clears the text left over from the recycled holder.
        if (values != null && values.size() > 0 && !TextUtils.isEmpty(values.get(pos))) {
            holder.textView.setText(values.get(pos).toString());
        } else {
            holder.textView.setText("");
        }

        // The position is captured at bind time, so the listener keeps it until the row is bound
        // again.
        holder.itemView.setOnClickListener(new DayClickListener(this, pos));
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class StringViewHolder extends RecyclerView.ViewHolder {
        public VodiTextView textView;

        public StringViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.vdx_dialog_item_id);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
