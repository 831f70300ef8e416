/*
 * Supplies the two pages of the top-up dashboard's pager and stores the page fragments on the
 * shared TopUpDashboardFragment through its static accessors, so each page can be reused. Position
 * 1 returns the recharge schedule page and creates it on first request. Position 0 returns the
 * notification page as already stored, and any other position creates that page if it is missing.
 */
package app.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

import app.ui.adapter.SafeFragmentStatePagerAdapter;

/**
 * Pager adapter that returns the fragment for each of the dashboard's pages.
 */
public class AccountPagerAdapter extends SafeFragmentStatePagerAdapter {

    /**
     * Owns both page fragments; the adapter reads and writes them through static accessors and
     * keeps no copies of its own.
     */
    public final TopUpDashboardFragment    purchaseFragment;

    public AccountPagerAdapter(TopUpDashboardFragment purchaseFragment, FragmentManager fm)
    {
        super(fm);
        this.purchaseFragment = purchaseFragment;
    }

    @Override
    public Fragment getItem(int position)
    {
        switch (position) {
            case 0:
                return TopUpDashboardFragment.getNotificationPage(purchaseFragment);
            case 1: {
                if (TopUpDashboardFragment.getAutoRechargePage(purchaseFragment) == null) {
                    TopUpDashboardFragment.setAutoRechargePage(purchaseFragment, new RechargeScheduleFragment());
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("KEY_ACCOUNT_PURCHASE_HISTORY", TopUpDashboardFragment.getPurchaseHistory(purchaseFragment));
                }

                return TopUpDashboardFragment.getAutoRechargePage(purchaseFragment);
            }
            default:{
                if (TopUpDashboardFragment.getNotificationPage(purchaseFragment) == null) {
                    TopUpDashboardFragment.setNotificationPage(purchaseFragment, new RechargeNotificationFragment());
                }

                return TopUpDashboardFragment.getNotificationPage(purchaseFragment);
            }
        }
    }

    @Override
    public int getCount() {
        // Fixed at two, so the pager only requests positions 0 and 1.
        return 2;
    }
}
