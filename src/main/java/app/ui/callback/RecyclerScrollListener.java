/*
 * Sorts each scroll callback into one outcome: bottom reached, top reached, scrolling up or
 * scrolling down. The hooks are empty, so subclasses override only the ones they need.
 */
package app.ui.callback;

import android.support.v7.widget.RecyclerView;

public abstract class RecyclerScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // direction 1 checks scrolling down, -1 scrolling up
        if (!recyclerView.canScrollVertically(1)) {
            // The edge checks come first, so at the bottom onReachedBottom fires instead of
            // onScrollDown. A list too short to scroll reports bottom only, and dy of 0 away from
            // both edges reports nothing.
            onReachedBottom();
        } else if (!recyclerView.canScrollVertically(-1)) {
            onReachedTop();
        } else if (dy < 0) {
            onScrollUp();
        } else if (dy > 0) {
            onScrollDown();
        }
    }

    public void onScrollUp() {
    }

    public void onScrollDown() {
    }

    public void onReachedTop() {
    }

    public void onReachedBottom() {
    }
}
