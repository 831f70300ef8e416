/*
 * Keeps a voting dashboard in step with the selected ViewPager page. Pages 0, 1 and 2 map to the
 * live, soon and past voting types. Any other position changes only swipe-back.
 */
package app.ui;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.raltaria.helper.SwipeBackActivity;
import com.valretia.zippie.enums.VotingType;

public class VotingPageChangeListener implements ViewPager.OnPageChangeListener {

    public final VotingDashboardFragment owner;

    public VotingPageChangeListener(VotingDashboardFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        Activity activity = owner.getActivity();

        // Swipe-back stays on only for page 0, so swiping on later pages moves between pages
        // instead of leaving the activity.
        if (activity instanceof SwipeBackActivity) {
            SwipeBackActivity swipeBackActivity = (SwipeBackActivity) activity;
            swipeBackActivity.setEnableSwipeBack(position == 0);
        }

        switch (position) {
            case 0: {
                // The first-visit flag is cleared when the page selected differs from the type
                // currently set. The comparison must come before setVotingType, or the two types
                // would always be equal. For example, starting on live and selecting page 1
                // compares soon with live and clears the flag. Selecting page 0 while already on
                // live leaves it set.
                if (VotingDashboardFragment.isFirstVisit(owner)) {
                    if (owner.getVotingType() != VotingType.VOTING_LIVE) {
                        VotingDashboardFragment.setFirstVisit(owner, false);
                    }
                }
                // Paging is re-enabled on each page selection before the type is stored and its
                // tab highlighted.
                VotingDashboardFragment.getViewPager(owner).setPagingEnabled(true);
                owner.setVotingType(VotingType.VOTING_LIVE);
                VotingDashboardFragment.highlightTab(owner, VotingType.VOTING_LIVE);
                break;
            }
            case 1: {
                if (VotingDashboardFragment.isFirstVisit(owner)) {
                    // Same first-visit rule as page 0, applied to the soon type.
                    if (owner.getVotingType() != VotingType.VOTING_SOON) {
                        VotingDashboardFragment.setFirstVisit(owner, false);
                    }
                }
                VotingDashboardFragment.getViewPager(owner).setPagingEnabled(true);
                owner.setVotingType(VotingType.VOTING_SOON);
                VotingDashboardFragment.highlightTab(owner, VotingType.VOTING_SOON);
                break;
            }
            case 2: {
                if (VotingDashboardFragment.isFirstVisit(owner)) {
                    // Same first-visit rule as page 0, applied to the past type.
                    if (owner.getVotingType() != VotingType.VOTING_PAST) {
                        VotingDashboardFragment.setFirstVisit(owner, false);
                    }
                }
                VotingDashboardFragment.getViewPager(owner).setPagingEnabled(true);
                owner.setVotingType(VotingType.VOTING_PAST);
                VotingDashboardFragment.highlightTab(owner, VotingType.VOTING_PAST);
                break;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {}
}
