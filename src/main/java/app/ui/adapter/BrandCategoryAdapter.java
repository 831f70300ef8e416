/*
 * Shows product group categories in a RecyclerView, each row with a name, an icon and a highlight
 * when the category's check flag is set. Two lists are kept: categories is what the rows show, and
 * mArrayList is a copy made in the constructor that filterCategories uses to rebuild categories by
 * case-insensitive substring match. Row clicks go to a SelectableRowClickListener built from this
 * adapter and the holder. The icon size is recomputed on each bind in proportion to deviceWidth
 * over 1080.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valretia.zippie.entities.ProductGroupCategoryObject;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BrandCategoryAdapter extends RecyclerView.Adapter<BrandCategoryAdapter.BrandViewHolder> {

    /**
     * The list the rows show. It is the same list object the constructor received, so
     * filterCategories clears and refills the caller's list in place; setCategories swaps it
     * without touching mArrayList.
     */
    public List<ProductGroupCategoryObject> categories;

    /**
     * Copy of the constructor list's elements, used as the source for every filter pass; nothing
     * else here refreshes it.
     */
    public List<ProductGroupCategoryObject> mArrayList;

    public Context context;
    public BrandItemClickListener itemClickListener;
    /**
     * The icon sizes are overwritten on every bind of a non-"all brands" row.
     */
    public int iconHeight, iconWidth, deviceWidth;


    /**
     * arrayList must be non-null, because its elements are copied into mArrayList with addAll.
     */
    public BrandCategoryAdapter(Context context, List<ProductGroupCategoryObject> arrayList, int deviceWidth) {
        this.categories = arrayList;
        mArrayList = new ArrayList<>();
        mArrayList.addAll(arrayList);
        this.deviceWidth = deviceWidth;
        this.context = context;

    }

    public void setItemClickListener(BrandItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public BrandItemClickListener getItemClickListener() {
        return this.itemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives a count of 0.
        if (categories != null && categories.size() > 0) {
            return categories.size();
        }
        return 0;
    }

    public List<ProductGroupCategoryObject> getCategories(){
        return categories;
    }

    @Override
    public BrandViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.egift_brand_category_dialog_item_lay, null);
        return new BrandViewHolder(view);
    }

    public void setCategories(List<ProductGroupCategoryObject> paramArrayList) {
        this.categories = paramArrayList;
    }

    @Override
    public void onBindViewHolder(BrandViewHolder holder, int i) {
        // A null entry skips text, image and background setup but still gets a click listener
        // below.
        ProductGroupCategoryObject cate = categories.get(i);
        if (cate != null) {
            holder.nameText.setText(cate.getName());

            // A row whose name equals the localized "all brands" string shows a fixed local
            // drawable instead of loading an image by URL; getName() must be non-null here.
            if (cate.getName().equals(context.getResources().getString(R.string.egift_brand_dialog_all_brands_str)))
                holder.avatarView.setImageDrawable(context.getResources().getDrawable(R.drawable.category_default_icon_dra));
            else {
                // Integer division truncates, so with deviceWidth 720 the height is 69*720/1080 =
                // 46 and the width is 72*720/1080 = 48.
                iconHeight = 69 * this.deviceWidth / 1080;
                iconWidth = 72 * this.deviceWidth / 1080;
                Utils.loadImage(context, true, false, false, 0.0F, 0, cate.getImageUrl(), iconWidth, iconHeight, holder.avatarView, 0, ScalingUtils.ScaleType.CENTER_INSIDE);
            }

            // Holders are recycled, so both branches set the selected state and background;
            // otherwise a row could keep a highlight from an earlier item.
            if (cate.isCheck()) {
                holder.container.setSelected(true);
                holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.signup_select_item_col));
            } else {
                holder.container.setSelected(false);
                holder.container.setBackgroundResource(0);

                // resolveAttribute with resolveRefs true yields the resource id of the theme's
                // selectableItemBackground, which gives the unselected row its touch feedback.
                TypedValue typedValue = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
                holder.itemView.setBackgroundResource(typedValue.resourceId);
            }
        }

        // A new listener is created on every bind.
        holder.itemView.setOnClickListener(new SelectableRowClickListener(this,holder));
    }

    /**
     * text must be non-null. Both sides are lower-cased with the default locale, and matches keep
     * their order from mArrayList; for example "ad" keeps "Adidas" and "Leader". Empty text
     * restores every item, and notifyDataSetChanged redraws the list afterwards.
     */
    public void filterCategories(String text) {
        String textL = text.toLowerCase(Locale.getDefault());
        categories.clear();
        if (textL.length() == 0) {
            categories.addAll(mArrayList);
        } else {
            for (ProductGroupCategoryObject cate : mArrayList) {
                String cateLower = cate.getName().toLowerCase(Locale.getDefault());
                if (cateLower.contains(textL))
                    categories.add(cate);

            }
        }

        notifyDataSetChanged();
    }

    public class BrandViewHolder extends RecyclerView.ViewHolder {
        public VodiTextView nameText;
        public PixelatedSimpleDraweeView avatarView;
        public LinearLayout container;


        public BrandViewHolder(View view) {
            super(view);

            nameText = (VodiTextView) view.findViewById(R.id.egift_brand_dialog_name_id);
            avatarView = (PixelatedSimpleDraweeView) view.findViewById(R.id.egift_brand_dialog_avatar_id);

            container = (LinearLayout) view.findViewById(R.id.egift_brand_dialog_lay);
            Utils.setViewSizeScaled(avatarView,75,75);

        }
    }

    /**
     * Callback that receives the position of a clicked row.
     */
    public interface BrandItemClickListener {
        void onItemClick(int position);
    }
}
