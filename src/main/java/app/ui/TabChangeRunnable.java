/*
 * Switches the star detail screen to a mode: records it, selects its tab, then moves the pager to
 * page 0 for stars or 1 for the charity channel; a null mode does nothing.
 */
package app.ui;

import com.valretia.zippie.enums.StarMode;
import com.valretia.zippie.utils.log.ZippiLog;

public class TabChangeRunnable implements Runnable {

    public final StarDetailFragment owner;
    public final StarMode mode;

    public TabChangeRunnable(StarDetailFragment owner, StarMode mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void run() {

        if (mode != null) {
            StarDetailFragment.setStarMode(owner, mode);
            // Mode and tab are updated even when the layout view is missing, so only the pager
            // move is skipped in that case.
            owner.selectTab(mode);

            if (StarDetailFragment.getLayoutView(owner) != null) {
                try {
                    switch (mode) {
                        case MODE_STARS_PAGE:
                            // Skipped when already on that page, so repeated requests cause no
                            // animation.
                            if (StarDetailFragment.getDetailViewPager(owner).getCurrentItem() != 0) {
                                StarDetailFragment.getDetailViewPager(owner).setCurrentItem(0, true);
                            }
                            break;
                        case MODE_CHARITY_CHANNEL:

                            if (StarDetailFragment.getDetailViewPager(owner).getCurrentItem() != 1) {
                                StarDetailFragment.getDetailViewPager(owner).setCurrentItem(1, true);
                            }
                            break;
                    }
                } catch (Exception e) {
                    // Failures are logged, not rethrown; mode and tab stay changed.
                    ZippiLog.e(TabChangeRunnable.class.getName() + ":: changeTab error due to:: " + e.toString());
                }
            } else {
                ZippiLog.e(TabChangeRunnable.class.getSimpleName() + "::changeTab:: can not change tab:: mLayoutView is null");
            }
        }
    }
}
