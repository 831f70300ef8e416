/*
 * Supplies the two pages of a pager hosted by SelectRecipientsFragment: position 0 is its center
 * fragment and position 1 its group fragment, both obtained through static accessors on the host.
 */
package app.ui;

import android.app.Fragment;
import android.app.FragmentManager;

import app.ui.adapter.SafeFragmentStatePagerAdapter;

public class ResultPagerAdapter extends SafeFragmentStatePagerAdapter {
    
    public final SelectRecipientsFragment host;

    public ResultPagerAdapter(SelectRecipientsFragment transactionPagerHost, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.host = transactionPagerHost;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return SelectRecipientsFragment.getCenterFragment(host);
            case 1:
                return SelectRecipientsFragment.getGroupFragment(host);
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // Fixed at 2, so getItem is only asked for positions 0 and 1.
        return 2;
    }
}
