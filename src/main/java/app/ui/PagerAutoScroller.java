/*
 * Advances the welcome fragment's pager by one page without animation, wrapping from the last page
 * back to the first. It does nothing if there is no pager, or if the fragment is not resumed or
 * not started. It does not repost itself.
 */
package app.ui;

import android.support.v4.view.ViewPager;

public class PagerAutoScroller implements Runnable{
    public final SignUpWelcomeFragment fragment;

    public PagerAutoScroller(SignUpWelcomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            if (fragment.viewPager == null) return;

            if (!fragment.isResumed() || !fragment.started) {
                return;
            }
            int nextShowIndex = fragment.viewPager.getCurrentItem();
            int maxCount = fragment.adapter.getCount();
            // Wrap around to the first page after the last one
            if (nextShowIndex == (maxCount - 1)) {
                // With 4 pages and page 3 current, the index becomes -1, so the pager moves to
                // page 0.
                nextShowIndex = -1;
            }
            ViewPager pager = fragment.viewPager;
            pager.setCurrentItem(nextShowIndex + 1, false);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
}
