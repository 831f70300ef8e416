/*
 * Forwards toolbar scroll events of the all-contacts list to the fragment's contact listener, when
 * one is set. Toolbar show and changed scroll offsets are passed on as onShow and onTabSelected
 * only while no search is pending, while hiding is passed on as onCancel regardless of search.
 */
package app.ui;

import app.ui.callback.ToolbarScrollListener;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class ScrollListener extends ToolbarScrollListener {
    public final AllContactsFragment owner;

    public ScrollListener(final AllContactsFragment owner, LinearLayoutManager layoutManager, Context context) {
        super(layoutManager, context);
        this.owner = owner;
    }
    @Override
    public void onReachedTop() {
        super.onReachedTop();
    }

    @Override
    public void onReachedBottom() {
        super.onReachedBottom();
    }

    @Override
    public void onScrollUp() {
        super.onScrollUp();
    }

    @Override
    public void onScrollDown() {
        super.onScrollDown();
    }

    @Override
    public void onToolbarShow() {
        if (!AllContactsFragment.isSearchPending(owner) && AllContactsFragment.getContactListener(owner) != null) {
            AllContactsFragment.getContactListener(owner).onShow();
        }
    }

    @Override
    public void onToolbarHide() {
        // Unlike show and offset, hide is not held back by a pending search, so onCancel can still
        // fire mid-search.
        if (AllContactsFragment.getContactListener(owner) != null) {
            AllContactsFragment.getContactListener(owner).onCancel();
        }
    }

    @Override
    public void onScrollStopped() {
    }

    @Override
    public void onScrollOffsetChanged(int distanceY) {
        if (!AllContactsFragment.isSearchPending(owner) && AllContactsFragment.getContactListener(owner) != null) {
            AllContactsFragment.getContactListener(owner).onTabSelected(distanceY);
        }
    }

    @Override
    public void onLoadMore(int page) {
    }
}
