/*
 * Shows a list of ValueObject entries in a RecyclerView, each row inflated from the country dialog
 * layout and showing the entry's key in black text. The list is held by reference and may be null,
 * in which case the adapter reports zero rows and binds nothing. On each bind, the row's click
 * handling is given to a PaymentFieldValueClickListener built from this adapter and the holder.
 * The registered CountryItemClickListener is reachable through both an instance getter and a
 * static accessor.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.entities.ValueObject;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * country adapter.
 *
 */
public class PaymentFieldValueAdapter extends RecyclerView.Adapter<PaymentFieldValueAdapter.CountryViewHolder> {

    // items.
    public ArrayList<ValueObject>   items;
    // context.
    public Context                 context;
    // listener.
    public CountryItemClickListener  listener;

    /**
     * The callback reports a row as an int index, not as the ValueObject itself.
     */
    public interface CountryItemClickListener {

        public void onItemClick(int index);

    }

    public class CountryViewHolder extends RecyclerView.ViewHolder {
        public VodiTextView nameView;

        public CountryViewHolder(View itemView){
            super(itemView);
            nameView    = itemView.findViewById(R.id.item_country_name_id);
            // Text color is set to black here, so every row is black whatever colour the inflated
            // layout gives it.
            nameView.setTextColor(Color.BLACK);
        }
    }

    /**
     * Constructor.
     *
     * @param context    : context.
     * @param items      : items.
     */
    public PaymentFieldValueAdapter(Context context, ArrayList<ValueObject> items) {
        this.context     = context;
        this.items       = items;
    }

    public ArrayList<ValueObject> getItems() {
        return items;
    }

    public CountryItemClickListener getListener() {
        return listener;
    }

    public void setListener(CountryItemClickListener listener) {
        this.listener = listener;
    }

    public Object getItem(int pos){
        // Returns null rather than throwing when the list is null or the position is out of range.
        // For example, with 3 items, positions -1 and 3 both give null.
        return (items == null || pos < 0 || pos >= items.size()) ? null : items.get(pos);
    }

    public void setItems(ArrayList<ValueObject> items){
        // Only the reference is swapped. RecyclerView redraws rows only after one of the adapter's
        // notify methods is called.
        this.items = items;
    }

    public int getSize(){
        return items != null? items.size() : 0 ;
    }

    @Override
    public int getItemCount(){
        // A null list counts as zero rows, so RecyclerView never asks to bind a row.
        return items != null? items.size() : 0 ;
    }

    /**
     * Override its parent method.
     *
     * @return : ViewHolder data.
     */
    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        LayoutInflater inflater       = LayoutInflater.from(parent.getContext());
        View           contentView    = inflater.inflate(R.layout.custom_item_country_dialog_lay, parent, false);
        CountryViewHolder viewHolderCard = new CountryViewHolder(contentView);
        return viewHolderCard;
    }

    /**
     * Override its parent method.
     * view holder: view holder.
     * position: position.
     */
    @Override
    public void onBindViewHolder(CountryViewHolder holder , int position){
        if(items == null) return;
        // The item is read at the holder's current adapter position instead of the position
        // argument.
        final ValueObject contactObject = items.get(holder.getAdapterPosition());
        holder.nameView.setText(contactObject.getKey());

        // A new listener is attached on every bind, because holders are recycled across rows.
        holder.itemView.setOnClickListener(new PaymentFieldValueClickListener(this, holder));
    }

    public static CountryItemClickListener getListenerOf(PaymentFieldValueAdapter countryAdapter){
         return countryAdapter.listener;
    }

    @Override
    public void onBindViewHolder(@NonNull CountryViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Calling super with payloads falls through to the two-argument bind, so partial updates
        // rebind the whole row.
        super.onBindViewHolder(holder, position, payloads);
    }
}
