/*
 * Supplies the two pages of the add-contact pager. Page 0 is an AddContactInputFragment set up for
 * phone-number entry, with the parent fragment as its contact provider. Page 1 is a
 * QrScannerFragment. Both are created on first request and cached on the parent AddContactFragment
 * through its static accessors, so later calls return the same instances.
 */
package app.ui;

import android.app.Fragment;
import android.app.FragmentManager;

import app.ui.adapter.SafeFragmentStatePagerAdapter;

import com.valretia.zippie.enums.AddContactType;

public class AddContactPagerAdapter extends SafeFragmentStatePagerAdapter {
    public final AddContactFragment parentFragment;

    public AddContactPagerAdapter(AddContactFragment addContactFragment,FragmentManager childFragmentManager) {
        super(childFragmentManager);
        parentFragment = addContactFragment;
    }

    @Override
    public int getCount() {
        return AddContactFragment.getPageLimit(parentFragment);
    }

    @Override
    public Fragment getItem(int pos) {
        Fragment fragment = null;
        // The position is wrapped by the page limit, so with a limit of 2, pos 3 becomes 1. Any
        // position that wraps to a value other than 0 or 1 falls through the switch and returns
        // null.
        int position = pos % AddContactFragment.getPageLimit(parentFragment);
        switch (position) {
            case 0:
                if (AddContactFragment.getPresenter(parentFragment) == null) {
                    AddContactFragment.setPresenter(parentFragment, new AddContactInputFragment());
                    AddContactFragment.getPresenter(parentFragment).setContactProvider(parentFragment);
                    AddContactFragment.getPresenter(parentFragment).setContactType(AddContactType.PHONE_NUMBER);
                }
                fragment = AddContactFragment.getPresenter(parentFragment);
                break;
            case 1:
                if (AddContactFragment.getPhoneHelper(parentFragment) == null) {
                    AddContactFragment.setPhoneHelper(parentFragment, new QrScannerFragment());
                }
                fragment = AddContactFragment.getPhoneHelper(parentFragment);
                break;
        }
        return fragment;
    }

}
