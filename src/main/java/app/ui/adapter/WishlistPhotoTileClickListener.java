/*
 * Handles a tap on the photo tile: it sets the adapter's selection to (1, -1), passes the listener
 * a null photo URL, then redraws the whole list.
 */
package app.ui.adapter;

import android.view.View;

public class WishlistPhotoTileClickListener implements View.OnClickListener {
	final WishlistAdapter adapter;
	
	public WishlistPhotoTileClickListener(WishlistAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		adapter.setSelection(1, -1);
		if (WishlistAdapter.getListener(adapter) != null) {
			WishlistAdapter.getListener(adapter).onPhotoUrlSelected(null);
		}
		adapter.notifyDataSetChanged();
	}
}
