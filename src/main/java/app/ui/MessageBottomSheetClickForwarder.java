/*
 * Wraps a bottom sheet's item listener. Each tap is passed unchanged to the wrapped listener
 * first, and the sheet is hidden from the owner's activity only after that, so the wrapped
 * listener runs while the sheet is still shown.
 */
package app.ui;

import app.ui.dialog.BottomSheetMenuDialog;

public class MessageBottomSheetClickForwarder implements BottomSheetMenuDialog.BottomSheetItemListener {
    public final MessageDetailFragment owner;
    public final BottomSheetMenuDialog.BottomSheetItemListener listener;
    public final BottomSheetMenuDialog dialog;

    public MessageBottomSheetClickForwarder(MessageDetailFragment owner, BottomSheetMenuDialog.BottomSheetItemListener listener, BottomSheetMenuDialog dialog) {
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
