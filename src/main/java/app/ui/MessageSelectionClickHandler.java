/*
 * Recycler touch handler for the message detail screen that, in edit mode, toggles the tapped
 * message's selection in the adapter for item views that report they can be deleted; long presses
 * do nothing.
 */
package app.ui;

import android.view.View;

import app.ui.callback.RecyclerTouchListener;

import com.valretia.zippie.views.BaseItemView;

public class MessageSelectionClickHandler implements RecyclerTouchListener.TouchItemListener {
    public final MessageDetailFragment owner;

    @Override
    public void onItemClick(View view, int position) {
        // Each item view is assumed to be a BaseItemView; the edit check runs first, so outside
        // edit mode the cast is never reached.
        if (MessageDetailFragment.isEditing(owner) && ((BaseItemView) view).canDelete()) {
            MessageDetailFragment.getMessageAdapter(owner).toggleSelection(position);
        }
    }

    @Override
    public void onItemLongPress(View view, int position) {
    }

    public MessageSelectionClickHandler(MessageDetailFragment fragment) {
        super();
        owner = fragment;
    }
}
