/*
 * Drives paging and toolbar behaviour for the message list fragment on top of
 * ToolbarScrollListener. Reaching the bottom asks the media SDK for the next page of message
 * threads, toolbar callbacks move the activity chrome only while the fragment is the selected one,
 * and ads pause while the offset changes and resume once scrolling stops.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.callback.ToolbarScrollListener;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class PagedScrollListener extends ToolbarScrollListener {
    public final MessageListFragment owner;

    public PagedScrollListener(final MessageListFragment owner, LinearLayoutManager layoutManager, Context context) {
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
        // load the next page once the current pages are filled
        if (MessageListFragment.getAdapter(owner).getItemCount() >= MessageListFragment.getListPadding() *
                MessageListFragment.getCurrentPage(owner)) {
            // Asks for listPadding threads starting at currentPage × listPadding, then advances
            // the page. With padding 20 and page 2, 40 items request offset 40 and count 20, and
            // page becomes 3; a second bottom hit before results arrive sees 40 < 60 and sends
            // nothing.
            SdkRegistry.getInstance().getMedia().requestMessageThread(MessageListFragment.getCurrentPage(owner) *
                    MessageListFragment.getListPadding(), MessageListFragment.getListPadding(), MessageListFragment.isIncludeGroups(owner));
            MessageListFragment.setCurrentPage(owner, MessageListFragment.getCurrentPage(owner) + 1);
        }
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
        if (MessageListFragment.isSelected(owner)) {
            owner.mBaseActivity.animateHide();
        }
    }

    @Override
    public void onToolbarHide() {
        if (MessageListFragment.isSelected(owner)) {
            owner.mBaseActivity.animateShow();
        }
    }

    @Override
    public void onScrollStopped() {
        if (MessageListFragment.getAdapter(owner) != null) {
            MessageListFragment.getAdapter(owner).resumeAds();
        }
    }

    @Override
    public void onScrollOffsetChanged(int distanceY) {
        if (MessageListFragment.isSelected(owner)) {
            // The negative distance moves the activity content up by as much as the list has
            // scrolled.
            owner.mBaseActivity.setTranslationY(-distanceY);
        }
        if (MessageListFragment.getAdapter(owner) != null) {
            MessageListFragment.getAdapter(owner).pauseAds();
        }
    }

    @Override
    public void onLoadMore(int page) {
    }
}
