/*
 * Scroll listener for a VodiOutContactPageFragment's list that drives the host's toolbar through
 * its scroll callback. Offset changes move the toolbar and show requests reveal it, both only
 * while the toolbar is not locked; hide requests pass through whatever the lock state. Paging and
 * scroll-stop events do nothing, and the other hooks defer to ToolbarScrollListener.
 */
package app.ui;

import app.ui.callback.ToolbarScrollListener;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class PaginationScrollListener extends ToolbarScrollListener {
    
    public final VodiOutContactPageFragment host;
    
    public PaginationScrollListener(VodiOutContactPageFragment host,
            LinearLayoutManager layoutManager, Context context) {
        super(layoutManager, context);
        this.host = host;
    }

    @Override
    public void onLoadMore(int page) {
        
    }
    
    @Override
    public void onReachedTop() {
        super.onReachedTop();
    }

    @Override
    public void onScrollOffsetChanged(int dy) {
        // The lock and the callback are read from the host on every event, so locking the toolbar
        // or clearing the callback takes effect at once.
        if (!VodiOutContactPageFragment.isToolbarLocked(host) && VodiOutContactPageFragment.getScrollCallback(host) != null) {
            VodiOutContactPageFragment.getScrollCallback(host).moveToolbar(dy);
        }
    }

    @Override
    public void onReachedBottom() {
        super.onReachedBottom();
    }

    @Override
    public void onScrollStopped() {
    }
    
    @Override
    public void onScrollDown() {
        super.onScrollDown();
    }

    @Override
    public void onScrollUp() {
        super.onScrollUp();
    }
    
    @Override
    public void onToolbarShow() {
        if (!VodiOutContactPageFragment.isToolbarLocked(host) && VodiOutContactPageFragment.getScrollCallback(host) != null) {
            VodiOutContactPageFragment.getScrollCallback(host).showToolbar();
        }
    }
    
    @Override
    public void onToolbarHide() {
        if (VodiOutContactPageFragment.getScrollCallback(host) != null) {
            VodiOutContactPageFragment.getScrollCallback(host).hideToolbar();
        }
    }

}
