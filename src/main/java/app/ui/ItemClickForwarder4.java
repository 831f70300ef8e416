package app.ui;

import app.ui.dialog.BottomSheetDialog2;

public class ItemClickForwarder4 implements BottomSheetDialog2.BottomSheetItemListener {
    public final MessageDetailFragment owner;
    public final BottomSheetDialog2.BottomSheetItemListener listener;
    public final BottomSheetDialog2 dialog;

    public ItemClickForwarder4(MessageDetailFragment owner, BottomSheetDialog2.BottomSheetItemListener listener, BottomSheetDialog2 dialog) {
        this.owner = owner;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClickItemListView(Object item, int itemPosition) {
        listener.onClickItemListView(item, itemPosition);
        dialog.hideFromActivity(owner.mBaseActivity);
    }
}
