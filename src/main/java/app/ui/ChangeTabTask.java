/*
 * Switches the charity dashboard to the given mode. It records the mode on the host fragment and
 * selects the matching tab. Then it moves the pager to page 0 for stars or page 1 for the charity
 * channel.
 */
package app.ui;

import com.valretia.zippie.enums.CharityMode;
import com.valretia.zippie.utils.log.ZippiLog;

public class ChangeTabTask implements Runnable {
    public final CharityDashboardFragment host;
    public final CharityMode mode;
    public final boolean animated;

    public ChangeTabTask(CharityDashboardFragment host, CharityMode mode, boolean animated) {
        this.host = host;
        this.mode = mode;
        this.animated = animated;
    }

    @Override
    public void run() {
        // A null mode does nothing at all, not even tab selection.
        if (mode != null) {
            CharityDashboardFragment.setMode(host, mode);
            host.selectTab(mode);
            // Mode and tab are set before this check, so the tab changes even when the layout view
            // is missing; only the pager is left alone then.
            if (CharityDashboardFragment.getLayoutView(host) != null) {
                try {
                    switch (mode) {
                        case MODE_STARS: {
                            // The pager moves only when it shows another page. With animated true
                            // the search is reset even if the page already matched. For example,
                            // MODE_STARS on page 1 scrolls to page 0 and resets search.
                            if (CharityDashboardFragment.getCharityPager(host).getCurrentItem() != 0) {
                                CharityDashboardFragment.getCharityPager(host).setCurrentItem(0, animated);
                            }
                            if (animated) {
                                CharityDashboardFragment.performResetSearch(host);
                            }
                            break;
                        }
                        case MODE_CHARITY_CHANNEL: {
                            if (CharityDashboardFragment.getCharityPager(host).getCurrentItem() != 1) {
                                CharityDashboardFragment.getCharityPager(host).setCurrentItem(1, animated);
                            }
                            if (animated) {
                                CharityDashboardFragment.performResetSearch(host);
                            }
                            break;
                        }
                        // Any other mode keeps the current page.
                        default: {
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Errors from the pager calls are logged and swallowed, so the task ends
                    // quietly.
                    ZippiLog.e(ChangeTabTask.class.getName() + ":: changeTab error due to:: " + e.toString());
                }
            } else {
                ZippiLog.e(ChangeTabTask.class.getSimpleName() + "::changeTab:: can not change tab:: mLayoutView is null");
            }
        }
    }
}
