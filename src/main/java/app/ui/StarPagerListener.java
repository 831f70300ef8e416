/*
 * Page-change listener for the star detail pager: when a page is selected it sets whether
 * swipe-back is allowed and switches the fragment between the stars page and the charity channel.
 * Scroll and state callbacks are ignored.
 */
package app.ui;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.raltaria.helper.SwipeBackActivity;
import com.valretia.zippie.enums.StarMode;

public class StarPagerListener
        implements ViewPager.OnPageChangeListener {
    public final StarDetailFragment fragment;

    public StarPagerListener(StarDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageSelected(int position) {
        Activity activity = fragment.getActivity();
        // Swipe-back is turned on only while page 0 is selected and turned off on every other
        // page.
        if (activity instanceof SwipeBackActivity) {
            ((SwipeBackActivity)activity).setEnableSwipeBack(position == 0);
        }
        // The position is reduced modulo the value from getSelectedPageIndex; with a value of 2,
        // position 3 gives 1 and opens the charity channel, while any remainder other than 0 or 1
        // opens nothing.
        switch (position % StarDetailFragment.getSelectedPageIndex(fragment)) {
            case 0: {
                fragment.openStarMode(StarMode.MODE_STARS_PAGE, true);
                break;
            }
            case 1: {
                fragment.openStarMode(StarMode.MODE_CHARITY_CHANNEL, true);
                break;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) { }
}
