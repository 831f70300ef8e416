/*
 * Shows a list of strings, one per row. When selectable is true, the row at selectedPosition gets
 * its own text and background colors, while the other rows get the theme's
 * selectableItemBackground. Clicks go through a ViewHolderClickListener that holds this adapter
 * and the holder, and getItem serves the SearchableAdapter base.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.List;

public class SelectableTextAdapter extends SearchableAdapter<SelectableTextAdapter.TextViewHolder> {
    public boolean selectable;
    public List<String> options;

    public int selectedPosition;

    public Context context2;
    /**
     * The varargs are optional and only the first value counts. With none given, selectedPosition
     * keeps its default of 0, so a selectable list highlights row 0.
     */
    public SelectableTextAdapter(Context c, List<String> items, boolean selectable, int... selectedPosition){
        context2 = c;
        options = items;
        this.selectable = selectable;

        if(selectedPosition != null && selectedPosition.length > 0){
            this.selectedPosition = selectedPosition[0];
        }
    }

    @Override
    public Object getItem(int position) {
        // A null list or an out-of-range position gives null instead of an exception.
        if(options != null){
            if(position >= 0 && position < options.size()){
                return  options.get(position);
            }
        }

        return null;
    }


    public class TextViewHolder extends RecyclerView.ViewHolder {

        public VodiTextView textView;

        public TextViewHolder(View v) {
            super(v);


            textView = (VodiTextView) v.findViewById(R.id.common_name_item_id);
        }

    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View  v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.common_listview_item_lay, viewGroup, false);
        TextViewHolder viewHolder = new TextViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TextViewHolder holder, int position) {
        // Binding happens only when getItemCount is positive, so options is non-null here.
        holder.textView.setText(options.get(position));

        // Resolved from the context's theme on each bind; the resource id it yields is the
        // touch-feedback background used for unselected rows.
        TypedValue outValue = new TypedValue();
        context2.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);


        if(selectable){
            // The selected and unselected branches both set text color and background, so a
            // recycled holder never keeps the other state's colors.
            if(selectedPosition == position){
                holder.textView.setTextColor(ContextCompat.getColor(context2, R.color.common_button_default_disable_col));
                holder.textView.setBackgroundColor(ContextCompat.getColor(context2, R.color.common_text_white_col));
            }
            else{
                holder.textView.setTextColor(ContextCompat.getColor(context2, R.color.common_add_card_et_color));
                holder.textView.setBackgroundResource(outValue.resourceId);
            }
        }
        else{
            // Without selection only the background is set, and the text color stays as the layout
            // gives it.
            holder.textView.setBackgroundResource(outValue.resourceId);
        }

        holder.itemView.setOnClickListener( new ViewHolderClickListener(this, holder));
    }

    @Override
    public int getItemCount() {
        if(options != null){
            return options.size();
        }

        else{
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }
}
