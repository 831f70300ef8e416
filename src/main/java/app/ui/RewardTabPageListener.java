/*
 * Reacts to tab changes on the rewards ViewPager of UserPointFragment. Swipe-back is enabled only
 * on the first page. The position modulo the fragment's tab count picks the tab, its tracking
 * events and any pager height change. For example, with three tabs, position 4 gives 1 and selects
 * the redeem tab.
 */
package app.ui;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.raltaria.helper.SwipeBackActivity;
import com.valretia.zippie.activities.UserPointActivity;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.enums.YippsType;
import com.valretia.zippie.utils.MixPanelUtil;

import org.json.JSONObject;

/**
 * Page change listener for ViewPager in UserPointFragment
 * Handles tab selection, sends events to MixPanel, and adjusts ViewPager height
 */
public class RewardTabPageListener implements ViewPager.OnPageChangeListener {

    public final UserPointFragment owner;

    public RewardTabPageListener(UserPointFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Enable/disable swipe back based on current tab
        Activity activity = owner.getActivity();
        // Swipe-back is on only at position 0, so swiping on the other tabs is not taken as a back
        // gesture.
        if (activity instanceof SwipeBackActivity) {
            ((SwipeBackActivity) activity).setEnableSwipeBack(position == 0);
        }

        // tabCount must not be zero; a remainder other than 0, 1 or 2 matches no case and selects
        // nothing.
        switch (position % owner.tabCount) {
            case 0:
                // VCoins Earned tab
                owner.selectTab(YippsType.YIPPS_EARNED);
                MixPanelUtil.trackVCoinsEarned(owner.getActivity());
                break;
            case 1:
                // Redeem VCoins tab
                owner.selectTab(YippsType.YIPPS_REDEEM);
                if (owner.redeemFragment != null) {
                    int redeemCount = owner.redeemFragment.getBodyHeight();
                    // The pager height only grows. With pageHeight 800 and a redeem body of 1200,
                    // it becomes 1200, while a body of 600 leaves it at 800.
                    if (redeemCount > 0 && redeemCount > owner.pageHeight) {
                        owner.pageHeight = redeemCount;
                        owner.setPagerHeight(owner.pageHeight);
                    }
                }
                break;
            case 2:
                // VCoins Giveaway tab
                if (owner.getActivity() instanceof UserPointActivity) {
                    ((UserPointActivity) owner.getActivity()).trackingRewardPoint(PageType.GIVEAWAYS);
                }
                // The giveaway tab sends its page tracking, a generic PromotionVCoinsTab event and
                // its own tracking call.
                owner.selectTab(YippsType.YIPPS_PROMOTION);
                MixPanelUtil.sendEvent(owner.getActivity(), new JSONObject(),
                    MixPanelUtil.EventName.PromotionVCoinsTab.getKey(), true);
                MixPanelUtil.trackVCoinsGiveaway(owner.getActivity());
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
