/*
 * Handles a tap on a sticker category's action button by branching on the category's type string.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.StickerCategoryBean;

import io.miltec.vodi.R;

public class StickerCategoryGetClickListener implements View.OnClickListener {

	public final StickerCategoryStoreAdapter owner;

	public final StickerCategoryBean category;

	public final StickerCategoryStoreAdapter.StickerCategoryViewHolder holder;

	public StickerCategoryGetClickListener(StickerCategoryStoreAdapter owner, StickerCategoryBean category, StickerCategoryStoreAdapter.StickerCategoryViewHolder holder) {
		this.owner = owner;
		this.category = category;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// FREE and PAID both start a download: the button shows the downloading text and stays
		// disabled until a later bind re-enables it. PURCHASE is passed to onStickerClicked. Any
		// other type, such as PENDING or PROCESSING, does nothing. The type must be non-null.
		if (!category.getType().equals("FREE") && !category.getType().equals("PAID")) {
			// purchase
			if (category.getType().equals("PURCHASE") && owner._actionListener != null) {
				owner._actionListener.onStickerClicked(category);
			}
		} else {
			holder.button.setText(owner.context.getResources().getString(R.string.common_downloading_str));
			holder.button.setEnabled(false);
			if (owner._actionListener != null) {
				owner._actionListener.onStickerDownloadRequested(category);
			}
		}
	}
}
