/*
 * Page listener for the background picker pager. When a page is selected, swipe-back is enabled
 * only on page 0, if the activity supports it. The new position is then forwarded to the fragment.
 * Scroll callbacks are ignored.
 */
package app.ui;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.raltaria.helper.SwipeBackActivity;

public class PagerChangeListener implements ViewPager.OnPageChangeListener {
    public final ApplyBackgroundFragment host;
    public PagerChangeListener(ApplyBackgroundFragment host) {
        this.host = host;
    }

    @Override
    public void onPageScrolled(int st, float f, int e) {

    }

    @Override
    public void onPageSelected(int selectedPage) {
        Activity act = host.getActivity();
        // Activities that do not support swipe-back skip the toggle but still get the selection
        // below.
        if (act instanceof SwipeBackActivity) {
            boolean enableSwipeBack = false;
            if (selectedPage == 0) {
                enableSwipeBack = true;
            }
            ((SwipeBackActivity) act).setEnableSwipeBack(enableSwipeBack);
        }

        // The second argument is passed as true on every page change from the pager.
        host.selectPosition(selectedPage, true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
