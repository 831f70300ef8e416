/*
 * Pages three Giphy fragments (trending, recent and category, in that order), created once per
 * adapter and returned as the same instances by index.
 */
package app.ui.adapter;

import android.app.FragmentManager;
import android.view.ViewGroup;

import app.ui.GiphyCategoryFragment;
import app.ui.GiphyRecentFragment;
import app.ui.GiphyTrendingFragment;
import app.ui.fragment.BaseFragment;

public class TabPagerAdapter extends SafeFragmentStatePagerAdapter {
	
	public BaseFragment[] mFragments = new BaseFragment[] {
			new GiphyTrendingFragment(),
			new GiphyRecentFragment(),
			new GiphyCategoryFragment()};
	
	public TabPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	/**
	 * Catches IllegalStateException during fragment removal and only prints its stack trace, so
	 * paging keeps going.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		try {
			super.destroyItem(container, position, object);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		// mFragments is a public, non-final field, so it is checked for null before its length is
		// read.
		if (mFragments!= null)
			return mFragments.length;
		return 0;
	}

	@Override
	public BaseFragment getItem(int which) {
		return mFragments[which];
	}

}
