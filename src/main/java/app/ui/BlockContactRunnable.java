/*
 * Rebuilds the contact list shown by a BlockListFragment from the blocked contacts stored in
 * SaveData and passes it to the fragment's adapter; nothing happens while the fragment has no
 * adapter.
 */
package app.ui;

import com.valretia.zippie.utils.SaveData;

public class BlockContactRunnable implements Runnable {

    public final BlockListFragment owner;

    public BlockContactRunnable(BlockListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (BlockListFragment.getBlockAdapter(owner) != null) {
            BlockListFragment.getBlockAdapter(owner).setItems(
                    BlockListFragment.buildContactListFor(
                            owner, SaveData.getInstance().getBlockContact().getBlockContactList()
                    )
            );
        }
    }
}
