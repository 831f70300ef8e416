package app.ui.adapter;

import android.view.View;

public class StickerItemClickListener implements View.OnClickListener {

	public final StickerCategoryAdapter owner;

	public final StickerCategoryAdapter.StickerCategoryViewHolder holder;

	public StickerItemClickListener(StickerCategoryAdapter owner, StickerCategoryAdapter.StickerCategoryViewHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// The position is read at click time. Negative positions and positions at or past the end
		// of categories are ignored.
		if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < owner.categories.size()) {
			StickerCategoryAdapter.dispatchCategorySelected(owner, owner.categories.get(holder.getAdapterPosition()));
		}
	}
}
