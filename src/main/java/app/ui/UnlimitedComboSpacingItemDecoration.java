/*
 * Adds a 10 dp gap above every row of a RecyclerView except the first; the owner fragment is only
 * stored.
 */
package app.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valretia.zippie.views.MetricUtils;

public class UnlimitedComboSpacingItemDecoration extends RecyclerView.ItemDecoration {

	public final UnlimitedComboPlanFragment owner;

	public UnlimitedComboSpacingItemDecoration(UnlimitedComboPlanFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);

		// Position 0 keeps the zero offset left by super, and a view being removed reports
		// NO_POSITION (-1), so it gets no gap either.
		if (parent.getChildAdapterPosition(view) > 0) {
			outRect.top = MetricUtils.dpToPx(10);
		}
	}
}
