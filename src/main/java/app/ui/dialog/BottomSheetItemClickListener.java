/*
 * Forwards a row click from a StringListAdapter to whatever listener the given BottomSheetDialog
 * currently holds, and does nothing while none is set.
 */
package app.ui.dialog;

import app.ui.adapter.StringListAdapter;

public class BottomSheetItemClickListener implements StringListAdapter.ItemClickListener {
    public final BottomSheetDialog dialog;

    public BottomSheetItemClickListener(BottomSheetDialog bottomSheetDialog) {
        this.dialog = bottomSheetDialog;
    }

    public void onItemClick(int i) {
        if (BottomSheetDialog.getListener(this.dialog) != null) {
            BottomSheetDialog.getListener(this.dialog).onItemClick(i);
        }
    }
}
