/*
 * Posted from BlockListNotificationListener to replace the block adapter's items with contacts
 * built from the saved block list; does nothing while the adapter is null.
 */
package app.ui;

import com.valretia.zippie.utils.SaveData;

public class BlockListRefreshRunnable implements Runnable {
    public final BlockListNotificationListener listener;

    public BlockListRefreshRunnable(BlockListNotificationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (BlockListFragment.getBlockAdapter(listener.fragment) != null) {
            BlockListFragment.getBlockAdapter(listener.fragment).setItems(BlockListFragment.buildContactListFor(listener.fragment, SaveData.getInstance().getBlockContact().getBlockContactList()));
        }
    }

}
