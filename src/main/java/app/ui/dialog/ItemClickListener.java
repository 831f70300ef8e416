package app.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.valretia.zippie.activities.BaseActivityWithApplication;

public class ItemClickListener implements AdapterView.OnItemClickListener {
    public final CustomDialogFragment2 parent;

    public ItemClickListener(CustomDialogFragment2 customDialogFragment2) {
        parent = customDialogFragment2;
    }

    @Override
    public void onItemClick(AdapterView<?> parentSelect, View view, int position, long id) {
        // Tapping the already-selected row does nothing. Another row hides the dialog if attached,
        // then forwards item and position. Nothing is forwarded if the listener, the adapter or
        // the item is null.
        if (CustomDialogFragment2.getSelectedIndex(parent) != position) {
            if (parent.getActivity() != null) {
                parent.hideFromActivity(((BaseActivityWithApplication) parent.getActivity()));
            }
            if (CustomDialogFragment2.getItemClickListener(parent) != null && CustomDialogFragment2.getAdapter(parent) != null && CustomDialogFragment2.getAdapter(parent).getItem(position) != null) {
                CustomDialogFragment2.getItemClickListener(parent).onClickItemListView(CustomDialogFragment2.getAdapter(parent).getItem(position), position);
            }
        }
    }
}
