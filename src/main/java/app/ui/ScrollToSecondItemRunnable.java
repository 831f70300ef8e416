/*
 * Scrolls the contact list to its second item, position 1, placing it at an offset from the top
 * given by a dimension resource.
 */
package app.ui;

import io.miltec.vodi.R;

public class ScrollToSecondItemRunnable implements Runnable {

    public final ContactSelectFragment fragment;

    public ScrollToSecondItemRunnable(ContactSelectFragment fragment){

        this.fragment = fragment;

    }

    @Override
    public void run() {

        ContactSelectFragment.getLayoutManager(fragment).scrollToPositionWithOffset(1, fragment.contactList.getResources().getDimensionPixelOffset(R.dimen.egift_margin_50_dim));

    }

}
