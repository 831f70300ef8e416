/*
 * Drives a RecyclerView of sticker packs. Each row shows the pack's description, item count, a
 * circular preview image, a GIF marker and an action button whose label depends on the pack's
 * type, install state, hidden state and download progress. Categories arrive through the
 * constructor or setCategories. When a row is tapped, StickerItemClickListener passes the pack
 * through the static dispatch to the listener set with setListener. The button gets its own
 * StickerCategoryClickListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.StickerCategoryBean;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;

import app.download.StickerDownloadManager;

import io.miltec.vodi.R;

import java.util.List;

public class StickerCategoryAdapter extends RecyclerView.Adapter<StickerCategoryAdapter.StickerCategoryViewHolder> {

	public List<StickerCategoryBean> categories;

	public StickerCategoryListener listener;

	public Context context;

	public BaseActivityWithApplication activity;

	public Resources resources;

	/**
	 * Delegates to setCategories, so a null or empty list is ignored and the current categories
	 * stay.
	 */
	public void updateCategories(List<StickerCategoryBean> senders) {
		this.setCategories(senders);
	}

	public StickerCategoryAdapter(List<StickerCategoryBean> senders, Context context) {
		this.categories = senders;
		this.context = context;
		// Throws ClassCastException unless the context is a BaseActivityWithApplication.
		activity = (BaseActivityWithApplication) context;
		resources = context.getResources();
	}

	public StickerCategoryListener getListener() {
		return listener;
	}

	public void setListener(StickerCategoryListener listener) {
		this.listener = listener;
	}

	/**
	 * Forwards only when a listener is set; with no listener a selection does nothing.
	 */
	private void dispatchCategorySelected(StickerCategoryBean category) {
		if (listener != null) {
			listener.onCategorySelected(category);
		}
	}

	/**
	 * Static bridge that lets other classes, such as the row click listener, reach the private
	 * dispatch.
	 */
	public static void dispatchCategorySelected(StickerCategoryAdapter adapter, StickerCategoryBean category) {
		adapter.dispatchCategorySelected(category);
	}

	/**
	 * Null or empty input is ignored, so this never clears the list; a non-empty list replaces the
	 * stored reference and all rows are redrawn.
	 */
	public void setCategories(List<StickerCategoryBean> categories) {
		if (categories != null && categories.size() > 0) {
			this.categories = categories;
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns null for a null list or an out-of-range position instead of throwing.
	 */
	public Object getItem(int position) {
		if (categories != null) {
			if (position >= 0 && position < categories.size()) {
				return categories.get(position);
			}
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row position itself serves as the item id.
		return position;
	}

	@Override
	public int getItemCount() {
		if (categories != null) {
			return categories.size();
		}
		return 0;
	}

	@Override
	public StickerCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Create a new view.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_add_sticker_item_lay, parent, false);
		StickerCategoryViewHolder viewHolder = new StickerCategoryViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(StickerCategoryViewHolder holder, int position) {
		// Resets button state, background, preview and GIF marker first because a recycled holder
		// may still show another pack; the branches below only override these defaults.
		holder.button.setEnabled(true);
		holder.button.setBackgroundResource(R.drawable.message_add_sticker_button_get_dra);
		holder.defaultImage.setImageResource(R.drawable.default_sticker_bg);
		holder.playGifIcon.setVisibility(View.GONE);
		// Uses the holder's current adapter position rather than the position argument; a position
		// at or past the end skips all text binding.
		if (holder.getAdapterPosition() < categories.size()) {
			StickerCategoryBean object = categories.get(holder.getAdapterPosition());
			if (object != null) {
				holder.name.setText(object.getDescription());
				holder.info.setText(object.getNumItem() + " " + resources.getString(R.string.message_add_sticker_str));
				// The label defaults to the localized free text, and an empty type or a type equal
				// to that text keeps it.
				String button = context.getResources().getString(R.string.message_add_sticker_free_str);
				if (!TextUtils.isEmpty(object.getType()) && !object.getType().equals(button)) {
					button = object.getType();
					// For PURCHASE with both amount and display currency, the label becomes the
					// formatted amount, a space and the currency, or stays the free text if either
					// is missing. PAID shows the restore text. PENDING and PROCESSING show the raw
					// type with the purchased-style background. Any other type is shown as it is.
					if (button.equals("FREE")) {
						button = context.getResources().getString(R.string.message_add_sticker_free_str);
					} else if (button.equals("PURCHASE")) {
						if (object.getProductObject() != null && object.getProductObject().getAmount() != null
								&& object.getProductObject().getDisplayCurrency() != null) {
							button = Utils.formatCurrency(object.getProductObject().getAmount()) + " " + object.getProductObject().getDisplayCurrency();
						}
						// A purchasable pack that is not installed yet also gets the
						// purchased-style background.
						if (!Utils.isStickerPackInstalled(object))
							holder.button.setBackgroundResource(R.drawable.message_add_sticker_button_get_purchased_dra);
					} else if (button.equals("PAID")) {
						button = context.getResources().getString(R.string.message_add_sticker_restore_str);
					} else if (button.equals("PENDING")) {
						holder.button.setBackgroundResource(R.drawable.message_add_sticker_button_get_purchased_dra);
						button = "PENDING";
					} else if (button.equals("PROCESSING")) {
						holder.button.setBackgroundResource(R.drawable.message_add_sticker_button_get_purchased_dra);
						button = "PROCESSING";
					}
				}
				// An installed pack drops the type-based label: if its package id is a key in the
				// saved sticker list map, the button shows the un-hide text, otherwise the hide
				// text.
				if (Utils.isStickerPackInstalled(object)) {
					holder.checkedIcon.setVisibility(View.GONE);
					holder.button.setVisibility(View.VISIBLE);
					if (SaveData.getInstance().getStickerListMap().containsKey(object.getPackageId())) {
						holder.button.setText(resources.getString(R.string.sticker_un_hide_string));
					} else {
						holder.button.setText(resources.getString(R.string.sticker_hide_string));
					}
				} else {
					holder.button.setText(button);
					holder.checkedIcon.setVisibility(View.GONE);
					holder.button.setVisibility(View.VISIBLE);
					// While the pack is downloading, the button shows the downloading text and is
					// disabled until the reset at the top of a later bind.
					if (StickerDownloadManager.getInstance().isDownloading(object.getPackageId())) {
						holder.button.setText(context.getResources().getString(R.string.common_downloading_str));
						holder.button.setEnabled(false);
					} else {
						object.getType().equals("PURCHASE");
					}
				}
			}
		}

		// Fresh listeners are made on every bind and keep the holder, not a position, so a click
		// acts on whatever position the holder holds at that moment.
		holder.button.setOnClickListener(new StickerCategoryClickListener(this, holder));
		holder.itemView.setOnClickListener(new StickerItemClickListener(this, holder));

		// The GIF marker shows only when the default image string is non-empty and
		// Utils.matchesConverted finds ".gif" in it; every other case hides it.
		if (holder.getAdapterPosition() < categories.size()) {
			if (categories.get(holder.getAdapterPosition()) != null) {
				if (!TextUtils.isEmpty(categories.get(holder.getAdapterPosition()).getDefaultImage())) {
					if (Utils.matchesConverted(".gif", categories.get(holder.getAdapterPosition()).getDefaultImage())) {
						holder.playGifIcon.setVisibility(View.VISIBLE);
					} else {
						holder.playGifIcon.setVisibility(View.GONE);
					}
				} else {
					holder.playGifIcon.setVisibility(View.GONE);
				}
			} else {
				holder.playGifIcon.setVisibility(View.GONE);
			}

			// Local and remote packs load the same image with the same size limits and
			// placeholder, and differ only in the fifth argument: false for local, true for
			// remote.
			if (categories.get(holder.getAdapterPosition()).isLocalPackage()) {
				Utils.loadCircularImage(ZippieApplication.instance,
						true, Constants.IMAGE_THUMB_WIDTH_MAX, Constants.IMAGE_THUMB_HEIGHT_MAX, false,
						categories.get(holder.getAdapterPosition()).getDefaultImage(), holder.defaultImage,
						R.drawable.default_sticker_bg);
			} else {
				Utils.loadCircularImage(ZippieApplication.instance,
						true, Constants.IMAGE_THUMB_WIDTH_MAX, Constants.IMAGE_THUMB_HEIGHT_MAX, true,
						categories.get(holder.getAdapterPosition()).getDefaultImage(), holder.defaultImage,
						R.drawable.default_sticker_bg);
			}
		}
	}

	/**
	 * Caches the six child views of a row so that binding avoids repeated lookups.
	 */
	public static class StickerCategoryViewHolder extends RecyclerView.ViewHolder {

		public VodiTextView info;

		public VodiTextView name;

		public ImageViewRecyclable checkedIcon;

		public PixelatedSimpleDraweeView defaultImage;

		public VodiTextView button;

		public ImageViewRecyclable playGifIcon;

		public StickerCategoryViewHolder(View v) {
			super(v);
			info = (VodiTextView) v.findViewById(R.id.tv_sticker_cate_info);
			name = (VodiTextView) v.findViewById(R.id.tv_sticker_cate_name);
			checkedIcon = (ImageViewRecyclable) v.findViewById(R.id.iv_checked_downloaded);
			defaultImage = (PixelatedSimpleDraweeView) v.findViewById(R.id.iv_sticker_default);
			button = (VodiTextView) v.findViewById(R.id.tv_get);
			playGifIcon = (ImageViewRecyclable) v.findViewById(R.id.iv_sticker_play_gif_id);
		}
	}

	/**
	 * Callback target registered through setListener; onCategorySelected receives the pack for a
	 * tapped row.
	 */
	public interface StickerCategoryListener {

		void onCategorySelected(StickerCategoryBean category);

		void onItemClick(Object object, int position);
	}
}
