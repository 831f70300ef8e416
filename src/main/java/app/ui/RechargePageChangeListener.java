/*
 * Keeps the top-up dashboard's tabs and the activity's swipe-back gesture in step with the page
 * the ViewPager selects. Only page selection is handled; the scroll callbacks do nothing.
 */
package app.ui;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.raltaria.helper.SwipeBackActivity;
import com.valretia.zippie.enums.RechargeMyMobileType;

public class RechargePageChangeListener implements ViewPager.OnPageChangeListener {
    public final TopUpDashboardFragment fragment;

    public RechargePageChangeListener (TopUpDashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Activity activity = fragment.getActivity();
        // Swipe-back is enabled only while page 0 is shown and disabled on every other page.
        if (activity instanceof SwipeBackActivity) {
            ((SwipeBackActivity) activity).setEnableSwipeBack(position == 0);
        }
        switch (position) {
            case 0:
                TopUpDashboardFragment.selectTab(fragment, RechargeMyMobileType.NOTIFICATION, true);
                break;
            case 1:
                // Page 1 selects the auto-recharge tab only when the fragment reports purchase
                // history; otherwise the tab selection is left unchanged. Other positions change
                // no tab.
                if (TopUpDashboardFragment.hasPurchaseHistory(fragment))
                    TopUpDashboardFragment.selectTab(fragment, RechargeMyMobileType.AUTO_RECHARGE ,true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
