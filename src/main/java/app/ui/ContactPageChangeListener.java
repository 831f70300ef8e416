/*
 * Reacts to page changes in the add-contact pager by switching the add-contact fragment between
 * phone-number mode and QR-scanner mode. Each handled selection sets the contact type, updates the
 * host header title, shows or hides the QR image, description and tab views, toggles the keyboard
 * through the presenter and pauses or resumes the phone helper, then the tabs are refreshed. All
 * state lives in the fragment and is reached through its static accessors.
 */
package app.ui;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.raltaria.helper.SwipeBackActivity;
import com.valretia.zippie.enums.AddContactType;

import io.miltec.vodi.R;

public class ContactPageChangeListener implements ViewPager.OnPageChangeListener {

    public final AddContactFragment fragment;

    public ContactPageChangeListener(AddContactFragment addContactFragment) {
        this.fragment = addContactFragment;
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
        // Swipe-back is allowed only on the very first page, judged by the raw position before the
        // modulo below.
        if (activity instanceof SwipeBackActivity) {
            ((SwipeBackActivity) activity).setEnableSwipeBack(position == 0);
        }
        // Folding the position by the page limit maps any pager index onto a mode; with a limit of
        // 2, position 3 becomes 1 and selects the QR scanner. Any other remainder matches no case,
        // but refreshTabs still runs.
        position = position % AddContactFragment.getPageLimit(fragment);
        switch (position) {
            case 0: {
                AddContactFragment.setContactType(fragment, AddContactType.PHONE_NUMBER);
                if (AddContactFragment.getHostActivity(fragment) != null) {
                    AddContactFragment.getHostActivity(fragment).updateHeaderTitle(fragment.getString(R.string.sliding_menu_add_contact_name_str));
                }
                AddContactFragment.getQrImage(fragment).setVisibility(View.VISIBLE);
                AddContactFragment.getQrDescription(fragment).setVisibility(View.VISIBLE);
                AddContactFragment.getTabView(fragment).setVisibility(View.VISIBLE);
                // The presenter may be absent, in which case keyboard and layout work is skipped.
                if (AddContactFragment.getPresenter(fragment) != null) {
                    AddContactFragment.getPresenter(fragment).showKeyboard();
                    AddContactFragment.showPresenterLayoutStatic(fragment, AddContactFragment.getPresenter(fragment));
                }
                if (AddContactFragment.getPhoneHelper(fragment) != null) {
                    // The phone helper is paused on the phone-number page and resumed in the
                    // scanner case below.
                    AddContactFragment.getPhoneHelper(fragment).onPause();
                }
            }
            break;
            case 1: {
                AddContactFragment.setContactType(fragment, AddContactType.QR_SCANNER);
                if (AddContactFragment.getHostActivity(fragment) != null) {
                    AddContactFragment.getHostActivity(fragment).updateHeaderTitle(fragment.getString(R.string.scan_qrcode_title_str));
                }
                AddContactFragment.getQrImage(fragment).setVisibility(View.GONE);
                AddContactFragment.getQrDescription(fragment).setVisibility(View.GONE);
                AddContactFragment.getTabView(fragment).setVisibility(View.GONE);
                // Only the scanner case resets the scroll view height to wrap its content; the
                // phone case leaves whatever height was set.
                AddContactFragment.getScrollView(fragment).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                if (AddContactFragment.getPresenter(fragment) != null) {
                    AddContactFragment.getPresenter(fragment).hideKeyboard();
                }
                if (AddContactFragment.getPhoneHelper(fragment) != null) {
                    AddContactFragment.getPhoneHelper(fragment).onResume();
                }
            }
            break;
        }
        AddContactFragment.refreshTabs(fragment);
    }
}
