/*
 * Pager listener for SelectRecipientsFragment. Page 0 maps to the GET_CONTACT_CENTER tab and page
 * 1 to GET_CONTACT_GROUP. Swipe-back on a SwipeBackActivity host is enabled only on page 0. While
 * the fragment's ready flag is set, the first scroll callback also switches to the contact-center
 * tab.
 */
package app.ui;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.raltaria.helper.SwipeBackActivity;

public class SelectRecipientsPageChangeListener implements ViewPager.OnPageChangeListener {

	public final SelectRecipientsFragment owner;

	public SelectRecipientsPageChangeListener(SelectRecipientsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The flag is cleared right after the switch, so only one scroll event triggers it. Later
		// scrolls skip this block.
		if (SelectRecipientsFragment.isReady(owner)) {
			SelectRecipientsFragment.switchTab(owner, "GET_CONTACT_CENTER");
			SelectRecipientsFragment.setReady(owner, false);
		}
	}

	@Override
	public void onPageSelected(int position) {
		Activity activity = owner.getActivity();
		if (activity != null && activity instanceof SwipeBackActivity) {
			((SwipeBackActivity) activity).setEnableSwipeBack(position == 0);
		}
		// Positions other than 0 and 1 switch no tab, though swipe-back is still turned off for
		// them.
		switch (position) {
			case 0:
				SelectRecipientsFragment.switchTab(owner, "GET_CONTACT_CENTER");
				break;
			case 1:
				SelectRecipientsFragment.switchTab(owner, "GET_CONTACT_GROUP");
				break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// nothing here
	}
}
