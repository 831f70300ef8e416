/*
 * Supplies a fixed set of five pages to a fragment pager. The fragments are created once, when the
 * adapter is constructed, and getItem hands back the same instance every time it is asked for a
 * position. Errors thrown while the base class removes a page are caught and logged.
 */
package app.ui.adapter;

import app.ui.ContactTabsFragment;
import app.client.base.ui.CallLogFragment;
import app.ui.InviteByFriendsFragment;
import app.ui.MessageListFragment;
import app.ui.HomeFragment;
import app.ui.fragment.BaseFragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.view.ViewGroup;

public class MainPagerAdapter extends SafeFragmentStatePagerAdapter {
    /**
     * The order sets the page index: messages 0, contacts 1, call log 2, invite 3, home 4.
     */
    public BaseFragment[] mFragments = {
            new MessageListFragment(),
            new ContactTabsFragment(),
            new CallLogFragment(),
            new InviteByFriendsFragment(),
            new HomeFragment()
    };

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return mFragments != null ? mFragments.length : 0;
    }

    @Override
    public BaseFragment getItem(int position) {
        // An index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
        return mFragments[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // An IllegalStateException from the base class is printed and swallowed, so paging carries
        // on.
        try {
            super.destroyItem(container, position, object);
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The getFirstFragment to getFifthFragment helpers map to indexes 0 to 4 of mFragments.
     */
    public Fragment getFirstFragment() {
        return getItem(0);
    }

    public Fragment getSecondFragment() {
        return getItem(1);
    }

    public Fragment getThirdFragment() {
        return getItem(2);
    }

    public Fragment getFourthFragment() {
        return getItem(3);
    }

    public Fragment getFifthFragment() {
        return getItem(4);
    }
}
