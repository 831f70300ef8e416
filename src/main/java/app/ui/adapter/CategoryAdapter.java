/*
 * Shows Giphy categories as rows with a name and a description, and reports a tapped category to a
 * CategoryClickListener. onBindViewHolder fills the texts and then calls bindClick. bindClick
 * wraps the holder, the adapter's current listener and the category in a
 * GiphyCategoryClickListener set on the row.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.entities.giphy.GiphyCategorieObject;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    /**
     * The constructor replaces this empty default with its argument, so passing null leaves the
     * field null and getItemCount then throws NullPointerException.
     */
    public List<GiphyCategorieObject> categories = new ArrayList<>();
    public CategoryClickListener clickListener;

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public VodiTextView nameText;
        public VodiTextView descriptionText;

        public CategoryViewHolder(View item) {
            super(item);
            nameText = item.findViewById(R.id.messsage_categories_item_name_id);
            descriptionText = item.findViewById(R.id.messsage_categories_item_description_id);
        }

        public void bindClick(GiphyCategorieObject categorieObject, CategoryClickListener listener) {
            itemView.setOnClickListener(new GiphyCategoryClickListener(this, listener, categorieObject));
        }
    }

    public CategoryAdapter(Context context, List<GiphyCategorieObject> categories) {
        this.categories = categories;
    }

    /**
     * Rows already bound keep the listener they were given. A new listener reaches only rows bound
     * after this call.
     */
    public void setClickListener(CategoryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        GiphyCategorieObject categoryObject = categories.get(position);
        if (categoryObject != null) {
            // Empty or null texts are skipped rather than cleared, so a recycled holder keeps the
            // previous category's text in that view.
            if (!TextUtils.isEmpty(categoryObject.getName())) {
                holder.nameText.setText(categoryObject.getName());
            }

            if (!TextUtils.isEmpty(categoryObject.getmDescription())) {
                holder.descriptionText.setText(categoryObject.getmDescription());
            }

            holder.bindClick(categoryObject, clickListener);
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_giphy_item_categories_lay, parent, false);
        CategoryViewHolder vh = new CategoryViewHolder(v);
        return vh;
    }

    public interface CategoryClickListener {
        void onCategoryClick(GiphyCategorieObject giphyCategorieObject);
    }
}
