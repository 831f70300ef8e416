/*
 * Adapter item listener that forwards each bottom-sheet item click, with its object and position,
 * to the BottomSheetMenuDialog's listener when one is set.
 */
package app.ui.dialog;

import app.ui.adapter.BottomSheetAdapter;

/** Forwards list-item clicks to the dialog's external listener. */
public class ListItemClickForwarder implements BottomSheetAdapter.BottomSheetItemListener {

    public final BottomSheetMenuDialog host;

    public ListItemClickForwarder(BottomSheetMenuDialog host) {
        this.host = host;
    }

    @Override
    public void onItemClick(Object object, int position) {
        // Clicks are dropped while no listener is set.
        if (BottomSheetMenuDialog.getListener(host) != null) {
            BottomSheetMenuDialog.getListener(host).onClickItemListView(object, position);
        }
    }
}
