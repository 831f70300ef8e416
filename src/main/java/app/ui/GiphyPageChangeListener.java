/*
 * Page-change listener for the three-page pager of a GiphyManagerFragment. On each selection it
 * turns the host activity's swipe-back gesture on or off, maps the page index to a GiphyTabMode,
 * and then asks the fragment to refresh its tab selection. Scroll callbacks are ignored.
 */
package app.ui;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.raltaria.helper.SwipeBackActivity;
import com.valretia.zippie.enums.GiphyTabMode;

public class GiphyPageChangeListener implements ViewPager.OnPageChangeListener {
    public final GiphyManagerFragment fragment;

    public GiphyPageChangeListener(GiphyManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int currentPosition) {
        // Swipe-back is enabled only on page 0 and disabled on the other pages; a host that is not
        // a SwipeBackActivity is left untouched.
        final Activity activity = fragment.getActivity();
        if (activity instanceof SwipeBackActivity) {
            ((SwipeBackActivity) activity).setEnableSwipeBack(currentPosition == 0);
        }

        // Indexes 0, 1 and 2 map to the trending, recent and categories tabs. The mode is set
        // before refreshTabSelection runs, and any other index changes neither.
        switch (currentPosition) {
            case 0:
                fragment.setTabMode(GiphyTabMode.GIPHY_TRENDING_TAB);
                GiphyManagerFragment.refreshTabSelection(fragment);
                break;
            case 1:
                fragment.setTabMode(GiphyTabMode.GIPHY_RECENT_TAB);
                GiphyManagerFragment.refreshTabSelection(fragment);
                break;
            case 2:
                fragment.setTabMode(GiphyTabMode.GIPHY_CATEGORIES_TAB);
                GiphyManagerFragment.refreshTabSelection(fragment);
                break;
        }
    }
}
