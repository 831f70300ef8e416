package app.ui.dialog;

import app.ui.adapter.BottomSheetAdapter;

/** Forwards list-item clicks to the dialog's external listener. */
public class ListItemClickForwarder implements BottomSheetAdapter.BottomSheetItemListener {

    public final BottomSheetDialog2 host;

    public ListItemClickForwarder(BottomSheetDialog2 host) {
        this.host = host;
    }

    @Override
    public void onItemClick(Object object, int position) {
        // The listener is read from the host on each click, so a listener set later still gets
        // clicks. With none set, clicks are dropped.
        if (BottomSheetDialog2.getListener(host) != null) {
            BottomSheetDialog2.getListener(host).onClickItemListView(object, position);
        }
    }
}
