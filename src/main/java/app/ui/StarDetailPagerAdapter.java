/*
 * Pages a StarDetailFragment between a star web page and a charity web page, creating each one
 * lazily and storing it in the host so later calls reuse it.
 */
package app.ui;

import android.app.Fragment;
import android.app.FragmentManager;

import app.ui.adapter.SafeFragmentStatePagerAdapter;

public class StarDetailPagerAdapter extends SafeFragmentStatePagerAdapter {
	public final StarDetailFragment pagerHost;

	public StarDetailPagerAdapter(final StarDetailFragment fragment, FragmentManager fm) {
		super(fm);
		pagerHost = fragment;
	}

	@Override
	public int getCount() {
		// The count comes from the host's selected page index, so a value of 0 gives no pages.
		return StarDetailFragment.getSelectedPageIndex(pagerHost);
	}

	@Override
	public Fragment getItem(int i) {
		// The index wraps modulo that count, so with a count of 2, item 3 maps to 1, the charity
		// page; positions other than 0 and 1 return null.
		int position = i % (StarDetailFragment.getSelectedPageIndex(pagerHost));

		switch (position) {
		case 0:
			if (StarDetailFragment.getStarPageFragment(pagerHost) == null) {
				StarDetailFragment.setStarPageFragment(pagerHost, new WebViewFragment());
			}

			return StarDetailFragment.getStarPageFragment(pagerHost);

		case 1:
			if (StarDetailFragment.getCharityPageFragment(pagerHost) == null) {
				StarDetailFragment.setCharityPageFragment(pagerHost, new CharityWebViewFragment());
			}

			return StarDetailFragment.getCharityPageFragment(pagerHost);

		default:
			return null;
		}
	}
}
