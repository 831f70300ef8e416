/*
 * Writes the country picked in a message list dialog into the destination fragment's country
 * field. The text is read from the fragment's country list at the clicked position, and the
 * clicked object is ignored.
 */
package app.ui;

import app.ui.dialog.MessageListDialogFragment;

public class ItemSelectListener implements MessageListDialogFragment.ItemClickListener {
    public final VirtualNumberDestinationFragment fragment;

    public ItemSelectListener(VirtualNumberDestinationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickItemListView(Object object, int position) {
        VirtualNumberDestinationFragment.getCountryEdit(fragment).setText((String) VirtualNumberDestinationFragment.getCountryList(fragment).get(position));
    }
}
