/*
 * Page listener for CharityDashboardFragment's pager. On each selected page, it enables swipe-back
 * only on page 0 and switches the dashboard's tab based on the position modulo the fragment's
 * start page.
 */
package app.ui;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.raltaria.helper.SwipeBackActivity;
import com.valretia.zippie.enums.CharityMode;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

	public final CharityDashboardFragment fragment;

	public TabPageChangeListener(CharityDashboardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		Activity activity = fragment.getActivity();
		if (activity instanceof SwipeBackActivity) {
			// swipe back is only allowed on the first page
			((SwipeBackActivity) activity).setEnableSwipeBack(position == 0);
		}
		// For example, with a start page of 2, position 5 gives 1 and switches to the charity
		// channel, while position 4 gives 0 and switches to stars. Other remainders switch
		// nothing, and a start page of 0 throws ArithmeticException.
		int page = position % CharityDashboardFragment.getStartPage(fragment);
		if (page != 0) {
			if (page == 1) {
				fragment.switchTab(CharityMode.MODE_CHARITY_CHANNEL, true, true);
			}
		} else {
			fragment.switchTab(CharityMode.MODE_STARS, true, true);
		}
	}
}
