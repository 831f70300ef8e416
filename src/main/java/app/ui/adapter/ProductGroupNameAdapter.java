/*
 * Lists product group names in a RecyclerView, one text row per ProductGroupObject, padded 15dp
 * left and right and by the constructor's padding top and bottom. Each bind attaches a
 * ProductGroupNameClickListener, which reports the row's adapter position at click time to the
 * OnItemClickListener set through setListener.
 */
package app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.List;

public class ProductGroupNameAdapter extends RecyclerView.Adapter<ProductGroupNameAdapter.ItemViewHolder> {
    private List<ProductGroupObject> products;
    private OnItemClickListener listener;

    /**
     * Top and bottom padding in pixels, applied as given to every row.
     */
    private int padding;
    public ProductGroupNameAdapter(List<ProductGroupObject> products, int padding) {
        // Stores the caller's list itself, so addProduct and outside changes act on the same list.
        this.products = products;
        this.padding = padding;
    }

    public OnItemClickListener getListener() {
        return listener;
    }


    /**
     * Returns null for a null list or an index outside 0 to size − 1.
     */
    public ProductGroupObject getItem(int index){
        if(products!=null && (index>=0 && index<products.size())){
            return products.get(index);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        if(products!=null){
            return products.size();
        } else {
            return 0;
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View textView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.common_dialog_item_lay, null);

        return new ItemViewHolder(textView);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public VodiTextView nameView;

        public ItemViewHolder(View v) {
            super(v);
            nameView = (VodiTextView) v.findViewById(R.id.common_dialog_item_id);
        }
    }

    /**
     * Replaces the list without notifying the RecyclerView, so the rows change only after the
     * caller calls notifyDataSetChanged.
     */
    public void setProducts(List<ProductGroupObject> products) {
        this.products = products;
    }

    /**
     * Needs a non-null list and, like setProducts, does not notify.
     */
    public void addProduct(ProductGroupObject product) {
        products.add(product);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Example: padding 20 gives dpToPx(15) on the left and right and 20 pixels on the top and
        // bottom.
        holder.nameView.setPadding(MetricUtils.dpToPx(15), padding,MetricUtils.dpToPx(15),padding);
        // Reads the holder's adapter position rather than the position argument.
        holder.nameView.setText(products.get(holder.getAdapterPosition()).getName());

        holder.itemView.setOnClickListener(new ProductGroupNameClickListener(this, holder));

    }


    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

}
