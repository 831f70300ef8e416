/*
 * Supplies the pages of the user-points screen. Each of the three known pages is created once and
 * cached on the owning fragment, so later calls return the same instance.
 */
package app.ui;

import android.app.Fragment;
import android.app.FragmentManager;

import app.ui.adapter.SafeFragmentStatePagerAdapter;

public class TabPagerAdapter extends SafeFragmentStatePagerAdapter {
    
    public final UserPointFragment owner;
    
    public TabPagerAdapter(UserPointFragment owner, FragmentManager fm) {
        super(fm);
        this.owner = owner;
    }
    
    @Override
    public int getCount() {
        // The page count comes from the owner; if it were 0, the modulo in getItem would throw
        // ArithmeticException.
        return UserPointFragment.getTabCount(owner);
    }
    
    @Override
    public Fragment getItem(int position) {
        // Wraps the position into the tab range, so with 3 tabs position 4 maps to 1, the redeem
        // page.
        int modPosition = position % UserPointFragment.getTabCount(owner);
        switch (modPosition) {
            case 0:
                if (UserPointFragment.getEarnedFragment(owner) == null) {
                    UserPointFragment.setEarnedFragment(owner, new PointHistoryEarnedFragment());
                    // Only the earned page gets the owner as its callback.
                    UserPointFragment.getEarnedFragment(owner).setCallback(owner);
                }
                return UserPointFragment.getEarnedFragment(owner);
            case 1:
                if (UserPointFragment.getRedeemFragment(owner) == null) {
                    UserPointFragment.setRedeemFragment(owner, new RedeemTabsFragment());
                }
                return UserPointFragment.getRedeemFragment(owner);
            case 2:
                if (UserPointFragment.getPromotionFragment(owner) == null) {
                    UserPointFragment.setPromotionFragment(owner, new GiveAwaysTabFragment());
                }
                return UserPointFragment.getPromotionFragment(owner);
            default:
                // Any index beyond the three known pages gets a fresh redeem page that is not
                // cached.
                return new RedeemTabsFragment();
        }
    }
}
