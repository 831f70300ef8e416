/*
 * Forwards a tap on a whole sticker category row to the adapter's select listener, if one is set.
 * It passes the category captured at bind time.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.StickerCategoryBean;

public class StickerCategoryRowClickListener implements View.OnClickListener {

	public final StickerCategoryStoreAdapter owner;

	public final StickerCategoryBean category;

	public StickerCategoryRowClickListener(StickerCategoryStoreAdapter owner, StickerCategoryBean category) {
		this.owner = owner;
		this.category = category;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener != null)
			owner.listener.onStickerClicked(category);
	}
}
