/*
 * Item-click callback for CustomDialogFragment's searchable list. A tap on any position other than
 * the currently selected one dismisses the dialog, then passes the adapter's item at that
 * position, along with the position, to the fragment's item listener.
 */
package app.ui.dialog;

import android.support.v7.widget.RecyclerView;

import com.valretia.zippie.activities.BaseActivityWithApplication;

import app.ui.adapter.SearchableAdapter;

public class RecyclerItemClickListener implements SearchableAdapter.ItemClickListener {
    
    public final CustomDialogFragment fragment;
    
    
    public RecyclerItemClickListener(CustomDialogFragment dialogFragment) {
        this.fragment =dialogFragment;
    }
    
    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        // Tapping the already selected row does nothing; the dialog stays open and no callback
        // fires.
        if (CustomDialogFragment.getSelectedPosition(fragment) != position) {
            if (fragment.getActivity() != null) {
                // The dialog is hidden before the listener runs, so this happens even when the
                // callback is skipped below.
                fragment.hideFromActivity((BaseActivityWithApplication) fragment.getActivity());
            }
            if (CustomDialogFragment.getItemListener(fragment) != null && CustomDialogFragment.getAdapter(fragment) != null) {
                // A null item, a missing listener or a missing adapter skips the callback, but the
                // dialog is already hidden.
                if (CustomDialogFragment.getAdapter(fragment).getItem(position) != null)
                    CustomDialogFragment.getItemListener(fragment).onClickItemListView(CustomDialogFragment.getAdapter(fragment).getItem(position), position);
            }
        }
    }
}
