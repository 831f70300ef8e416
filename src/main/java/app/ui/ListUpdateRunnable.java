/*
 * Refreshes the add-friend member list. It updates the count, gives the adapter the current
 * members and notifies it, then resizes the list view to its items.
 */
package app.ui;

import app.util.FragmentUtils;

public class ListUpdateRunnable implements Runnable {
    public final AddFriendFragment list;

    public ListUpdateRunnable(AddFriendFragment addFriendFragment) {
        this.list = addFriendFragment;
    }

    @Override
    public void run() {
        // Does nothing if the fragment is no longer active when this runs.
        if (FragmentUtils.isFragmentActive(this.list)) {
            AddFriendFragment.updateMemberCount(this.list);
            AddFriendFragment.getAdapter(this.list).setMembers(AddFriendFragment.getMembers(this.list));
            AddFriendFragment.getAdapter(this.list).notifyDataSetChanged();
            AddFriendFragment.getMembersList(this.list).setListViewHeightBasedOnItems();
        }
    }
}
