/*
 * Handles a row tap in the custom dialog's list. A tap on a row other than the dialog's current
 * position first hides the dialog, then passes that row's item and position to the dialog's item
 * listener. A tap on the current position does nothing.
 */
package app.ui.dialog;

import android.support.v7.widget.RecyclerView;

import com.valretia.zippie.activities.BaseActivityWithApplication;

import app.ui.adapter.SearchableAdapter;

/**
 * Item click listener of list view
 */
public class BottomItemClickListener implements SearchableAdapter.ItemClickListener {
    public final CustomDialog owner;

    /**
     * Constructor of BottomItemClickListener
     */
    public BottomItemClickListener(CustomDialog customDialog) {
        this.owner = customDialog;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        // Tapping the row at the dialog's current position is ignored, so the dialog stays open
        // and no callback fires.
        if (CustomDialog.getPosition(owner) != position) {
            if (owner.getActivity() != null) {
                // The dialog is hidden before the callback, so the callback runs with the dialog
                // already on its way out.
                owner.hideFromActivity((BaseActivityWithApplication) owner.getActivity());
            }

            // Each part is checked, so a missing listener, a missing adapter or a null item skips
            // the callback.
            if (CustomDialog.getItemClickListener(owner) != null && CustomDialog.getAdapter(owner) != null
                    && CustomDialog.getAdapter(owner).getItem(position) != null) {
                CustomDialog.getItemClickListener(owner).onClickItemListView(CustomDialog.getAdapter(owner).getItem(position), position);
            }
        }
    }
}
