/*
 * Supplies the charity dashboard pages to a view pager. The page count comes from the owner, and
 * each position maps to either the starred-charity list or the full charity list. Both lists are
 * created on first request and stored on the owner, so later calls return the same instances.
 */
package app.ui;

import android.app.Fragment;
import android.app.FragmentManager;

import app.ui.adapter.SafeFragmentStatePagerAdapter;

 public class CharityTabPagerAdapter extends SafeFragmentStatePagerAdapter {
    public final CharityDashboardFragment owner;
        public CharityTabPagerAdapter(CharityDashboardFragment charityDashboardFragment, FragmentManager fm) {
            super(fm);
            owner = charityDashboardFragment;
        }

        @Override
        public int getCount() {
            return CharityDashboardFragment.getStartPage(owner);
        }

        @Override
        public Fragment getItem(int position) {

            // Position is taken modulo the owner's page count: with a count of 2, position 3 gives
            // 1 and so the charity list. A count of 0 makes the modulo throw ArithmeticException.
            switch (position % CharityDashboardFragment.getStartPage(owner)) {
                case 0: {
                    if (CharityDashboardFragment.getStarsFragment(owner) == null) {
                        CharityDashboardFragment.setStarsFragment(owner, new CharityStarListFragment());
                    }

                    return CharityDashboardFragment.getStarsFragment(owner);
                }
                case 1: {
                    if (CharityDashboardFragment.getCharityFragment(owner) == null) {
                        CharityDashboardFragment.setCharityFragment(owner, new CharityListFragment());
                    }
                    return CharityDashboardFragment.getCharityFragment(owner);
                }
            }

            return null;
        }

    }
