/*
 * Keeps an EGiftPurchaseHistoryFragment in step with its ViewPager. On each page selection,
 * swipe-back in the host activity is allowed only on page 0, and the fragment then shows the tab
 * for the new position.
 */
package app.ui;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.raltaria.helper.SwipeBackActivity;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final EGiftPurchaseHistoryFragment owner;

    public PageChangeListener(EGiftPurchaseHistoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        Activity activity = owner.getActivity();
        // Activities that are not a SwipeBackActivity skip the toggle, but showTabOf still runs.
        if ((activity instanceof SwipeBackActivity)) {
            ((SwipeBackActivity) activity).setEnableSwipeBack(position == 0);
        }
        EGiftPurchaseHistoryFragment.showTabOf(owner, position);

    }
}
