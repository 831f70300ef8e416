package app.ui;

import com.valretia.zippie.utils.SaveData;

public class BlockContactRunnable2 implements Runnable {
    public final BlockContactListener listener;

    public BlockContactRunnable2(BlockContactListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Rebuilds the adapter items from the saved blocked contacts. Does nothing while the
        // adapter is null.
        if (BlockListFragment.getBlockAdapter(listener.fragment) != null) {
            BlockListFragment.getBlockAdapter(listener.fragment).updateItems(BlockListFragment.buildContactListFor(listener.fragment, SaveData.getInstance().getBlockContact().getBlockContactList()));
        }
    }

}
