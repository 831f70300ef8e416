/*
 * Maps the three rows of a CustomDialog list to actions on the location fragment: 0 starts the map
 * snapshot, 1 starts the share snapshot and 2 takes a snapshot.
 */
package app.ui;

import app.ui.dialog.CustomDialog;

public class ItemClickHandler implements CustomDialog.ItemClickListener {

    public final MessageLocationFragment owner;

    public ItemClickHandler(MessageLocationFragment messageLocationFragment) {
        this.owner = messageLocationFragment;
    }

    @Override
    public void onClickItemListView(Object item, int position) {
        // Any other position does nothing.
        switch (position) {
            case 0:
                MessageLocationFragment.startMapSnapshot(owner);
                break;
            case 1:
                MessageLocationFragment.startShareSnapshot(owner);
                break;
            case 2:
                owner.takeSnapshot();
                break;
        }
    }
}
