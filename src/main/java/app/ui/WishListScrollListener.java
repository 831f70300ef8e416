/*
 * Pages a call log list and drives the activity's toolbar from scroll events. Reaching the bottom
 * requests the next 20 entries when the adapter already holds every entry of the pages requested
 * so far. Toolbar events and offsets reach the base activity only while the fragment is selected.
 */
package app.ui;

import app.client.base.ui.CallLogFragment;
import app.api.SdkRegistry;
import app.ui.callback.ToolbarScrollListener;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class WishListScrollListener extends ToolbarScrollListener {
    public final CallLogFragment owner;

    public WishListScrollListener(CallLogFragment allProductFrg2, LinearLayoutManager linearLayout, Context ctx) {
        super(linearLayout, ctx);
        owner = allProductFrg2;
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
        // Example: page 2 with 40 items means both pages are full, so the request starts at offset
        // 40 for 20 more. With 35 items the log has ended and nothing is requested.
        if(CallLogFragment.getAdapter(owner).getItemCount() >= CallLogFragment.getCurrentPage(owner) * 20) {
            // load next page
            SdkRegistry.getInstance().getShare().requestCallLogList(CallLogFragment.getCurrentPage(owner) * 20, 20, null, null);
            // The page advances right after the request rather than on the reply. Reaching the
            // bottom again with 40 items is then compared against 60, so the same page is not
            // requested twice.
            CallLogFragment.setCurrentPage(owner, CallLogFragment.getCurrentPage(owner) + 1);
        }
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
        // The show event maps to animateHide, and the hide event at 905 maps to animateShow.
        if(CallLogFragment.isSelected(owner)) {
            owner.mBaseActivity.animateHide();
        }
    }

    @Override
    public void onToolbarHide() {
        if(CallLogFragment.isSelected(owner)) {
            owner.mBaseActivity.animateShow();
        }
    }

    @Override
    public void onScrollOffsetChanged(int offset) {
        // scrolling to view as finger on toolbar
        if(CallLogFragment.isSelected(owner)) {
            // The offset is negated, so the activity's view shifts up as the offset grows.
            owner.mBaseActivity.setTranslationY(-offset);
        }
    }
}
