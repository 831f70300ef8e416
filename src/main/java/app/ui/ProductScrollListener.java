/*
 * Connects scroll events from a contacts list to the fragment's toolbar callback. Offset changes
 * move the toolbar, and toolbar show and hide events are passed on to the callback, but the
 * fragment's lock blocks both the offset and the show event. Scroll, edge and load-more events add
 * nothing beyond the base class.
 */
package app.ui;

import app.ui.callback.ToolbarScrollListener;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class ProductScrollListener extends ToolbarScrollListener {
    public final AppUserContactsFragment owner;

    public ProductScrollListener(AppUserContactsFragment contactListFragment3, LinearLayoutManager linearLayout, Context ctx) {
        super(linearLayout, ctx);
        owner = contactListFragment3;
    }

    @Override
    public void onLoadMore(int page) {
    }


    @Override
    public void onScrollDown() {
        super.onScrollDown();
    }

    @Override
    public void onReachedBottom() {
        super.onReachedBottom();
    }

    @Override
    public void onReachedTop() {
        super.onReachedTop();
    }

    @Override
    public void onScrollUp() {
        super.onScrollUp();
    }

    @Override
    public void onScrollStopped() {

    }

    @Override
    public void onToolbarShow() {
        // While the fragment has the toolbar locked, this event is ignored. The show event maps to
        // hideToolbar on the callback.
        if(!AppUserContactsFragment.isToolbarLocked(owner)) {
            if (AppUserContactsFragment.getToolbarCallback(owner) != null)
                AppUserContactsFragment.getToolbarCallback(owner).hideToolbar();
        }
    }

    @Override
    public void onToolbarHide() {
        // The hide event has no lock check and maps to showToolbar on the callback.
        if(AppUserContactsFragment.getToolbarCallback(owner) != null)
            AppUserContactsFragment.getToolbarCallback(owner).showToolbar();
    }

    @Override
    public void onScrollOffsetChanged(int offset) {
        // The offset is passed through unchanged. Each call checks for null because the fragment
        // may have no callback.
        if(!AppUserContactsFragment.isToolbarLocked(owner)) {
            if (AppUserContactsFragment.getToolbarCallback(owner) != null)
                AppUserContactsFragment.getToolbarCallback(owner).moveToolbar(offset);
        }
    }
}
