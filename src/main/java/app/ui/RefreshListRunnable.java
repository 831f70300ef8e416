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
            GroupSettingFragment.updateMemberCount(holder.host);
            GroupSettingFragment.getAdapter(holder.host).setItems(GroupSettingFragment.getMembers(holder.host));

            // Mark group as deleted if applicable
            if (GroupSettingFragment.getGroup(holder.host) != null && GroupSettingFragment.getGroup(holder.host).isDeleted()) {
                // The adapter's deleted flag is only ever set here, never cleared.
                GroupSettingFragment.getAdapter(holder.host).setDeleted(true);
            }

            // Adjust list height for large member lists
            if (GroupSettingFragment.getMembers(holder.host).size() > 10) {
                // Height is recomputed only when there are more than 10 members; shorter lists
                // keep their current height.
                GroupSettingFragment.getMembersList(holder.host).setListViewHeightBasedOnItems();
            }

            GroupSettingFragment.getAdapter(holder.host).notifyDataSetChanged();
            // Scrolls back to the top after the list changes.
            GroupSettingFragment.getScrollView(holder.host).smoothScrollTo(0, 0);
        }
    }
}
