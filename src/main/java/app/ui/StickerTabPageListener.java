/*
 * Keeps an OwnStickerMoreFragment's tab state in step with its view pager. Selecting page 0
 * switches to the free sticker tab and page 1 to the paid tab. Each switch updates the pager
 * adapter, the fragment's stored mode and the highlighted tab. Swipe-back on a SwipeBackActivity
 * host is turned on only for page 0.
 */
package app.ui;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.raltaria.helper.SwipeBackActivity;
import com.valretia.zippie.enums.OwnStickerTabMode;

public class StickerTabPageListener implements ViewPager.OnPageChangeListener {
    public final OwnStickerMoreFragment fragment;

    public StickerTabPageListener(OwnStickerMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        Activity activity = this.fragment.getActivity();
        // instanceof is false for null, so a detached fragment skips the swipe-back change.
        if (activity instanceof SwipeBackActivity) {
            ((SwipeBackActivity) activity).setEnableSwipeBack(position == 0);
        }
        // Any position other than 0 or 1 leaves the tab state untouched.
        if (position == 0) {
            OwnStickerMoreFragment.getPagerAdapter(this.fragment).setTabMode(OwnStickerTabMode.FREE_OWN_STICKER_TAB);
            OwnStickerMoreFragment.getViewPager(this.fragment).setPagingEnabled(true);
            // The mode is stored on the fragment before selectTab, which reads it back through
            // getTabMode.
            OwnStickerMoreFragment.setTabMode(this.fragment, OwnStickerTabMode.FREE_OWN_STICKER_TAB);
            OwnStickerMoreFragment.selectTab(this.fragment, OwnStickerMoreFragment.getTabMode(this.fragment));
        } else if (position == 1) {
            OwnStickerMoreFragment.getPagerAdapter(this.fragment).setTabMode(OwnStickerTabMode.PAID_OWN_STICKER_TAB);
            OwnStickerMoreFragment.getViewPager(this.fragment).setPagingEnabled(true);
            OwnStickerMoreFragment.setTabMode(this.fragment, OwnStickerTabMode.PAID_OWN_STICKER_TAB);
            OwnStickerMoreFragment.selectTab(this.fragment, OwnStickerMoreFragment.getTabMode(this.fragment));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
