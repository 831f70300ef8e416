/*
 * Spaces the friend list items by giving each item after the first a 10 dp top offset; the
 * fragment reference is kept but not read here.
 */
package app.ui;

import app.client.android.ui.UnlimitedAccountInfoFragment;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valretia.zippie.views.MetricUtils;

public class UnlimitedFriendSpacingItemDecoration extends RecyclerView.ItemDecoration {

	public final UnlimitedAccountInfoFragment fragment;

	public UnlimitedFriendSpacingItemDecoration(UnlimitedAccountInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// super leaves every offset at zero, so the first item, and any item reporting NO_POSITION
		// (-1), gets no gap.
		super.getItemOffsets(outRect, view, parent, state);
		// space above every item except the first
		if (parent.getChildAdapterPosition(view) > 0) {
			outRect.top = MetricUtils.dpToPx(10);
		}
	}
}
