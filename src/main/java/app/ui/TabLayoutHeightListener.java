/*
 * Fixes the height of AddContactFragment's view pager at its first positive measured height. It
 * stores that height, writes it into the pager's layout params, and unregisters itself so this
 * happens only once. While page index 2 is showing, it does nothing and stays registered.
 */
package app.ui;

import android.view.ViewTreeObserver;

public class TabLayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final AddContactFragment owner;

    public TabLayoutHeightListener(AddContactFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        if (AddContactFragment.getViewPager(owner).getCurrentItem() == 2) {
            return;
        }

        // A height of 0 means the pager has not been measured yet, so the listener waits for the
        // next layout pass.
        if (AddContactFragment.getViewPager(owner).getMeasuredHeight() > 0) {
            AddContactFragment.getViewPager(owner).getViewTreeObserver().removeOnGlobalLayoutListener(this);
            AddContactFragment.setViewPagerHeight(owner, AddContactFragment.getViewPager(owner).getMeasuredHeight());
            AddContactFragment.getViewPager(owner).getLayoutParams().height = AddContactFragment.getViewPagerHeight(owner);
            AddContactFragment.getViewPager(owner).requestLayout();
        }
    }
}
