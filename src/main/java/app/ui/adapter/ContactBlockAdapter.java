/*
 * Lists blocked contacts sorted by ContactBlockNameComparator, one row per item with its name, an
 * optional local number and an unblock button. Each bind wires fresh click handlers built from
 * this adapter and the holder, and listenerOf and getItems give such code the listener and the
 * list. The list is sorted in place on construction and in setItems, so the caller's own list is
 * reordered.
 */
package app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valretia.zippie.entities.ContactBlockListObject;
import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.ThreadUtil;
import com.valretia.zippie.views.VodiTextView;

import app.comparators.ContactBlockNameComparator;

import io.miltec.vodi.R;

import java.util.Collections;
import java.util.List;

public class ContactBlockAdapter extends RecyclerView.Adapter<ContactBlockAdapter.ContactHolder> {
    public List<ContactBlockListObject> items;
    public ContactActionListener listener;

    public ContactBlockAdapter(List<ContactBlockListObject> items) {
        this.items = items;
        // Sorting works on the passed list itself, so a null list fails here.
        Collections.sort(this.items, new ContactBlockNameComparator());
    }

    /**
     * A null or empty list counts as zero rows.
     */
    @Override public int getItemCount() {
        if (items != null && items.size() > 0) {
            return items.size();
        } else {
            return 0;
        }
    }

    public ContactActionListener getListener() {
        return listener;
    }

    @Override public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_block_list_item_lay, parent, false);
        return new ContactHolder(itemView);
    }

    @Override public void onBindViewHolder(final ContactHolder holder, int position) {
        // Only the last row shows the footer; recycled holders must hide it again, hence the else
        // branch.
        if (items.size() - 1 == position) {
            holder.footerView.setVisibility(View.VISIBLE);
        } else {
            holder.footerView.setVisibility(View.GONE);
        }

        final ContactBlockListObject item = items.get(position);

        // An empty name clears the text from an earlier bind of this holder.
        if (!TextUtils.isEmpty(item.getDisplayName())) {
            holder.nameView.setText(item.getDisplayName());
        } else {
            holder.nameView.setText("");
        }
        // The number appears in parentheses only for entries that are not single and have a local
        // number, so 0123 is shown as (0123).
        if (!item.isSingle() && !TextUtils.isEmpty(item.getPhoneNumberLocal())) {
            holder.phoneView.setVisibility(View.VISIBLE);
            holder.phoneView.setText("(" + item.getPhoneNumberLocal() + ")");
        } else {
            holder.phoneView.setVisibility(View.GONE);
        }

        // New handlers are made on each bind so they refer to this holder; the button, row, name
        // and phone each get their own.
        holder.unblockButton.setOnClickListener(new CheckedItemClickListener(this, holder));
        holder.rowLayout.setOnClickListener(new UncheckedItemClickListener(this, holder));

        holder.nameView.setOnClickListener(new BlockedContactNameClickListener(this, holder));
        holder.phoneView.setOnClickListener(new BlockedContactPhoneClickListener(this, holder));
    }

    public void setListener(ContactActionListener listener) {
        this.listener = listener;
    }

    public void setItems(List<ContactBlockListObject> items) {
        this.items = items;
        Collections.sort(this.items, new ContactBlockNameComparator());
        ThreadUtil.throwIfNotCalledOnMainThread(ContactBlockAdapter.class.getName());
        ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getCallerLocation());
        notifyDataSetChanged();
    }

    public interface ContactActionListener {
        void onItemAction(Object data, int position, boolean isChecked);
    }


    public class ContactHolder extends RecyclerView.ViewHolder {
        public VodiTextView nameView;
        public VodiTextView phoneView;
        public VodiTextView unblockButton;
        public View footerView;
        public RelativeLayout rowLayout;

        public ContactHolder(View itemView) {
            super(itemView);
            nameView = (VodiTextView) itemView.findViewById(R.id.txt_name_contact);
            phoneView = (VodiTextView) itemView.findViewById(R.id.txt_phone_contact);
            unblockButton = (VodiTextView) itemView.findViewById(R.id.btn_unblock);
            footerView = itemView.findViewById(R.id.view_footer);
            rowLayout = (RelativeLayout) itemView.findViewById(R.id.relat_contact_block);

            // The footer height is fixed at 105 dp, converted to pixels for the current screen,
            // once when the holder is created rather than on each bind.
            footerView.getLayoutParams().height = MetricUtils.dpToPx(105);
        }
    }

    public static ContactActionListener listenerOf(ContactBlockAdapter adapter){
        return adapter.listener;
    }
    /**
     * Returns the raw list so code outside the adapter can read items by position.
     */
    public static List getItems(ContactBlockAdapter adapter){
        return adapter.items;
    }

}
