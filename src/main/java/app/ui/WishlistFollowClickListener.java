/*
 * Forwards clicks on the wishlist follow button to the fragment's follow toggle; clicks on any
 * other view are ignored.
 */
package app.ui;

import android.view.View;

import io.miltec.vodi.R;

public class WishlistFollowClickListener implements View.OnClickListener {

	public final WishListFragment frag;
	
	public WishlistFollowClickListener(WishListFragment wishListFragment) {
		frag = wishListFragment;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.wishlist_follow_btn_id){
			frag.triggerToggleFollow();
		}
	}

}
