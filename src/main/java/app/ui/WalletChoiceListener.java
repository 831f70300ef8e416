/*
 * List-dialog callback that writes the entry at the clicked position of the host's city list into
 * its city text field, through static accessors on the host fragment.
 */
package app.ui;

import app.ui.dialog.MessageListDialogFragment;

/**
 * Puts the picked list item into the host's text field.
 */
public class WalletChoiceListener implements MessageListDialogFragment.ItemClickListener {
    public final VirtualNumberDestinationFragment host;

    public WalletChoiceListener(VirtualNumberDestinationFragment host) {
        this.host = host;
    }

    @Override
    public void onClickItemListView(Object object, int position) {
        VirtualNumberDestinationFragment.getCityEdit(host).setText((CharSequence) VirtualNumberDestinationFragment.getCityList(host).get(position));
    }
}
