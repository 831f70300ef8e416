/*
 * Shows sticker categories in a RecyclerView store list. Each row has a name, an item count, a
 * preview image, a GIF badge and an action button whose label and background follow the category's
 * type string. Row taps reach StickerSelectListener through StickerCategoryRowClickListener.
 * Button taps reach StickerActionListener through StickerCategoryGetClickListener, which reads
 * this adapter's package-private fields directly. Every bind asks the download manager singleton
 * whether the category's package is downloading, so rebinding after a download ends restores the
 * normal label.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.StickerCategoryBean;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;

import app.download.StickerDownloadManager;

import io.miltec.vodi.R;

import java.util.List;

public class StickerCategoryStoreAdapter extends
		RecyclerView.Adapter<StickerCategoryStoreAdapter.StickerCategoryViewHolder> {
	/**
	 * These four fields are package-private so the click listeners in this package can read them
	 * directly.
	 */
	Context context;
	StickerSelectListener listener;
	boolean selectable;
	StickerActionListener _actionListener;
	private List<StickerCategoryBean> categories;
	static class StickerCategoryViewHolder extends RecyclerView.ViewHolder {
		VodiTextView info;
		VodiTextView name;
		PixelatedSimpleDraweeView image;
		VodiTextView button;
		ImageViewRecyclable gifIcon;
		
		public StickerCategoryViewHolder(View itemView) {
			super(itemView);
			info = (VodiTextView) itemView.findViewById(R.id.tv_sticker_cate_info);
			name = (VodiTextView) itemView.findViewById(R.id.tv_sticker_cate_name);
			image = (PixelatedSimpleDraweeView) itemView.findViewById(R.id.iv_sticker_default);
			button = (VodiTextView) itemView.findViewById(R.id.tv_get);
			gifIcon = (ImageViewRecyclable) itemView.findViewById(R.id.iv_sticker_play_gif_id);
		}
	}

	public StickerCategoryStoreAdapter(List<StickerCategoryBean> categories,
			Context context) {
		this.categories = categories;
		this.context = context;
	}
	/**
	 * Returns the category, or null for a null list or an out-of-range index. The return type is
	 * Object, so callers must cast.
	 */
	public Object getItem(int index) {
		if (categories != null && index >= 0 && index < categories.size()) {
			return categories.get(index);
		}
		return null;
	}

	@Override
	public int getItemCount() {
		return categories != null ? categories.size() : 0;
	}

	public StickerSelectListener getListener() {
		return listener;
	}

	public interface StickerSelectListener {
		public void onStickerClicked(StickerCategoryBean category);
	}

	public boolean isSelectable() {
		return selectable;
	}

	@Override
	public StickerCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View stickerView = inflater.inflate(R.layout.message_add_sticker_item_lay, 
				parent, false);
		return new StickerCategoryViewHolder(stickerView);
	}

	public void setListener(StickerSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * A null or empty list is ignored and the old data stays. Otherwise the new list replaces it
	 * and every row is refreshed.
	 */
	public void setCategories(List<StickerCategoryBean> categories) {
		if (categories != null && categories.size() > 0) {
			this.categories = categories;
			this.notifyDataSetChanged();
		}
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public void setActionListener(StickerActionListener actionListener) {
		this._actionListener = actionListener;
	}

	public interface StickerActionListener {
		void onStickerDownloadRequested(StickerCategoryBean category);
		void onStickerClicked(StickerCategoryBean category);
	}

	/**
	 * The position doubles as the id, so ids follow rows only while the list order stays the same.
	 */
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onBindViewHolder(StickerCategoryViewHolder holder,
			int position) {
		// A null category skips binding entirely, so a recycled row keeps its earlier content and
		// listeners.
		StickerCategoryBean category = categories.get(holder.getAdapterPosition());
		if(null != category) {
		String price = category.getType();
		// Enabled state, default background and placeholder image are reset first because rows are
		// recycled. The type branches below may override them.
		holder.button.setEnabled(true);
		holder.button.setBackgroundResource(R.drawable.message_add_sticker_button_get_dra);
		holder.image.setImageResource(R.drawable.default_sticker_bg);
			// FREE and PAID map to localized strings. PURCHASE becomes the formatted amount, a
			// space and the display currency when the product has both, such as "0.99 USD";
			// otherwise the label stays "PURCHASE". PURCHASE, PENDING and PROCESSING get the
			// purchased background. Any other type shows its raw string.
			if(price.equals("FREE")) {
				price = context.getResources().getString(R.string.message_add_sticker_free_str);
			} else if (price.equals("PURCHASE")) {
				if(category.getProductObject() != null && category.getProductObject().getAmount() != null &&
						category.getProductObject().getDisplayCurrency() != null){
					price = Utils.formatAmount(category.getProductObject().getAmount())
							+ " " + category.getProductObject().getDisplayCurrency();
				}
				holder.button.setBackgroundResource(R.drawable.message_add_sticker_button_get_purchased_dra);
			} else if(price.equals("PAID")) {
				price = context.getResources().getString(R.string.message_add_sticker_restore_str);
			} else if (price.equals("PENDING")) {
				price = "PENDING";
				holder.button.setBackgroundResource(R.drawable.message_add_sticker_button_get_purchased_dra);
			} else if (price.equals("PROCESSING")) {
				price = "PROCESSING";
				holder.button.setBackgroundResource(R.drawable.message_add_sticker_button_get_purchased_dra);
			}
			
			holder.button.setVisibility(View.VISIBLE);
			// A running download overrides the label and keeps the button disabled.
			if (StickerDownloadManager.getInstance().isDownloading(category.getPackageId())) {
				holder.button.setText(context.getResources().getString(R.string.common_downloading_str));
				holder.button.setEnabled(false);
			} else {
				holder.button.setText(price);
			}
			holder.name.setText(category.getDescription());
			// The info line is the item count, a space, then the localized template: for example,
			// 24 and then the template text.
			holder.info.setText(category.getNumItem() + " " + context.getString(R.string.message_own_sticker_more_template_str));
			
			// The GIF flag is written back onto the category from the image's extension. With no
			// default image, the flag is left unchanged and the badge is hidden.
			if (!TextUtils.isEmpty(category.getDefaultImage())) {
				if (Utils.hasExtension(".gif", category.getDefaultImage())) {
					category.setGif(true);
					holder.gifIcon.setVisibility(View.VISIBLE);
				} else {
					category.setGif(false);
					holder.gifIcon.setVisibility(View.GONE);
				}
			} else {
				holder.gifIcon.setVisibility(View.GONE);
			}
			
			// Loads the preview at the shared maximum thumbnail size, using the default sticker
			// background as the placeholder.
			Utils.loadThumbnail(ZippieApplication.instance, false,Constants.IMAGE_THUMB_WIDTH_MAX,Constants.IMAGE_THUMB_HEIGHT_MAX,true, 
					categories.get(holder.getAdapterPosition()).getDefaultImage(), holder.image,R.drawable.default_sticker_bg);
			// New listeners are built on every bind and capture this category and holder.
			holder.button.setOnClickListener(new StickerCategoryGetClickListener(this, category, holder));

			holder.itemView.setOnClickListener(new StickerCategoryRowClickListener(this,category));

			}
	}

}
