/*
 * Routes a row tap from the post card adapter to PostCardDialog.selectPostCard with the row's
 * position. That method does the range check and notifies the listener.
 */
package app.ui.dialog;

import app.ui.adapter.PostCardDialogAdapter;

public class PostCardItemClickListener implements PostCardDialogAdapter.OnItemClickListener {
    public final PostCardDialog dialog;

    public PostCardItemClickListener(PostCardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(int anInt) {
        this.dialog.selectPostCard(anInt);
    }
}
