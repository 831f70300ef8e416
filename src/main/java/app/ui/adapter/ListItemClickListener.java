/*
 * Resolves a clicked BottomSheetAdapter row to its item and passes the item and its position to
 * the adapter's listener.
 */
package app.ui.adapter;

import android.view.View;

public class ListItemClickListener implements View.OnClickListener {
    /**
     * Parent
     */
    public final BottomSheetAdapter outer;
    /**
     * View holder
     */
    public final BottomSheetAdapter.BottomSheetViewHolder handler;

    public ListItemClickListener(BottomSheetAdapter adapter, BottomSheetAdapter.BottomSheetViewHolder handle) {
        this.outer = adapter;
        this.handler = handle;
    }

    @Override
    public void onClick(View v) {
        if(BottomSheetAdapter.getListener(outer) != null) {
            // The position is read from the holder at click time, so it follows moves made after
            // binding; getAdapterPosition gives NO_POSITION (-1) while an update is pending or the
            // row is being removed, and the check below turns that into a no-op.
            int pos = handler.getAdapterPosition();
            if (pos < 0) {
                return;
            }
            Object item = BottomSheetAdapter.getItems(outer).get(pos);
            BottomSheetAdapter.getListener(outer).onItemClick(item, pos);
        }
    }
}
