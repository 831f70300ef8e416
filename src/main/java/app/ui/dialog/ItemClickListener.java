/*
 * Handles a row tap in a MessageListDialogFragment. A tap on the row already selected does
 * nothing. Any other row first hides the dialog, then passes that row's adapter item and position
 * to the fragment's item listener.
 */
package app.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.valretia.zippie.activities.BaseActivityWithApplication;

public class ItemClickListener implements AdapterView.OnItemClickListener {
    public final MessageListDialogFragment parent;

    public ItemClickListener(MessageListDialogFragment customDialogFragment2) {
        parent = customDialogFragment2;
    }

    @Override
    public void onItemClick(AdapterView<?> parentSelect, View view, int position, long id) {
        if (MessageListDialogFragment.getSelectedIndex(parent) != position) {
            if (parent.getActivity() != null) {
                parent.hideFromActivity(((BaseActivityWithApplication) parent.getActivity()));
            }
            // A missing listener or adapter, or a null item, drops the tap after the dialog has
            // already closed.
            if (MessageListDialogFragment.getItemClickListener(parent) != null && MessageListDialogFragment.getAdapter(parent) != null && MessageListDialogFragment.getAdapter(parent).getItem(position) != null) {
                MessageListDialogFragment.getItemClickListener(parent).onClickItemListView(MessageListDialogFragment.getAdapter(parent).getItem(position), position);
            }
        }
    }
}
