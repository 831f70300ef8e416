package app.ui.adapter;

import android.support.v4.view.PagerAdapter;

/**
 * Base of the app's view pagers, whose pages are views that instantiateItem adds to the pager and
 * destroyItem removes.
 */
public abstract class BasePagerAdapter extends PagerAdapter {
}
