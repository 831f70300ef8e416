/*
 * On click, sets the owning wishlist adapter's selection to (0, -1), tells its listener (if one is
 * set) that the selected photo URL is null, and redraws the list.
 */
package app.ui.adapter;

import android.view.View;

public class ResetClickListener implements View.OnClickListener {

	public final WishlistAdapter owner;

	public ResetClickListener(WishlistAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.setSelection(0, -1);
		if (WishlistAdapter.getListener(owner) != null)
			WishlistAdapter.getListener(owner).onPhotoUrlSelected(null);
		owner.notifyDataSetChanged();
	}
}
