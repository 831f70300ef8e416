/*
 * Adds 10 dp of space above every RecyclerView item except the first, so items are separated but
 * the list has no gap at its top.
 */
package app.ui;

import app.client.android.ui.UnlimitedAccountInfoFragment;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valretia.zippie.views.MetricUtils;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    public final UnlimitedAccountInfoFragment owner;

    public ItemSpacingDecoration(UnlimitedAccountInfoFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // getChildAdapterPosition returns NO_POSITION (-1) for a view no longer in the adapter.
        // Such views, like position 0, get no top offset.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = MetricUtils.dpToPx(10);
        }
    }
}
