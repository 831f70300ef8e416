package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.StickerCategoryBean;

public class StickerClickListener2 implements View.OnClickListener {

	public final StickerCategoryAdapter2 owner;

	public final StickerCategoryBean category;

	/**
	 * Sends the bound category to onStickerClicked whatever its type. It does nothing while no
	 * listener is set.
	 */
	public StickerClickListener2(StickerCategoryAdapter2 owner, StickerCategoryBean category) {
		this.owner = owner;
		this.category = category;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener != null)
			owner.listener.onStickerClicked(category);
	}
}
