package app.ui;

import app.util.FragmentUtils;

/**
 * Runnable for refreshing the group member list
 * Updates member count, adapter data, and layout height
 */
public class RefreshListRunnable implements Runnable {

    public final ContactDetailNotificationListener holder;

    public RefreshListRunnable(ContactDetailNotificationListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (FragmentUtils.isFragmentActive(holder.host)) {
            AddFriendFragment.updateMemberCount(holder.host);
            AddFriendFragment.getAdapter(holder.host).setMembers(AddFriendFragment.getMembers(holder.host));

            // Mark group as deleted if applicable
            if (AddFriendFragment.getGroup(holder.host) != null && AddFriendFragment.getGroup(holder.host).isDeleted()) {
                // The adapter's deleted flag is only ever set here, never cleared.
                AddFriendFragment.getAdapter(holder.host).setDeleted(true);
            }

            // Adjust list height for large member lists
            if (AddFriendFragment.getMembers(holder.host).size() > 10) {
                // Height is recomputed only when there are more than 10 members; shorter lists
                // keep their current height.
                AddFriendFragment.getMembersList(holder.host).setListViewHeightBasedOnItems();
            }

            AddFriendFragment.getAdapter(holder.host).notifyDataSetChanged();
            // Scrolls back to the top after the list changes.
            AddFriendFragment.getScrollView(holder.host).smoothScrollTo(0, 0);
        }
    }
}
