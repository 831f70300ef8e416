/*
 * Reacts to sticker pager page changes. It allows swipe-back on the host activity only on the
 * first page, switches the fragment's tab mode to match the page, and refreshes the tabs. Scroll
 * callbacks are ignored.
 */
package app.ui;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.raltaria.helper.SwipeBackActivity;
import com.valretia.zippie.enums.StickerTabMode;

public class StickerPageChangeListener implements ViewPager.OnPageChangeListener {

    public final StickerFragment fragment;

    public StickerPageChangeListener(StickerFragment stickerFragment) {
        fragment = stickerFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        Activity activity = fragment.getActivity();
        // A host that is not a SwipeBackActivity skips this step; for one that is, any page other
        // than 0 disables swipe-back.
        if (activity instanceof SwipeBackActivity) {
            ((SwipeBackActivity) activity).setEnableSwipeBack(position == 0);
        }
        // Pages 0, 1 and 2 map to the free, paid and my-sticker tab modes. Each case turns paging
        // on before changing the mode, and any other position changes nothing.
        switch (position) {
            case 0:
                StickerFragment.getViewPager(fragment).setPagingEnabled(true);
                StickerFragment.setTabModeFor(fragment, StickerTabMode.FREE_STICKER_TAB);
                StickerFragment.updateTabs(fragment);
                break;
            case 1:
                StickerFragment.getViewPager(fragment).setPagingEnabled(true);
                StickerFragment.setTabModeFor(fragment, StickerTabMode.PAID_STICKER_TAB);
                StickerFragment.updateTabs(fragment);
                break;
            case 2:
                StickerFragment.getViewPager(fragment).setPagingEnabled(true);
                StickerFragment.setTabModeFor(fragment, StickerTabMode.MY_STICKER_TAB);
                StickerFragment.updateTabs(fragment);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
