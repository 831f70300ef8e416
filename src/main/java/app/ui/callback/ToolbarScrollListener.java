/*
 * Combines two behaviours in one scroll listener. It tracks a scrollOffset clamped to
 * 0..toolbarHeight from each dy and reports changes through onScrollOffsetChanged. When scrolling
 * stops, it snaps the offset to either end, calling onToolbarShow or onToolbarHide when the offset
 * actually moves. Separately, it runs an infinite-scroll check on the LinearLayoutManager:
 * onLoadMore is called with an incrementing page, and the loading flag blocks further calls until
 * the item count grows. Setting paused suspends paging without losing that state.
 */
package app.ui.callback;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import org.andengine.R;

public abstract class ToolbarScrollListener extends RecyclerScrollListener {
    public static String TAG = "i";
    /**
     * Both thresholds are in the same pixel units as dy and are used only when deciding which end
     * to snap to on idle.
     */
    public static final float HIDE_THRESHOLD = 10;
    public static final float SHOW_THRESHOLD = 10;
    /**
     * Upper bound for scrollOffset, read from the theme's action bar size; it is 0 if the
     * attribute does not resolve, because getDimension then returns its default.
     */
    public int toolbarHeight;
    public boolean toolbarVisible;
    /**
     * Accumulates dy across scrolls and is compared with toolbarHeight when scrolling goes idle.
     */
    public int scrolledDistance;
    public int scrollOffset;
    public int previousOffset;

    public int previousTotal = 0;
    public boolean loading = true;
    public boolean paused = false;
    public final boolean disabled = false;
    public int firstVisibleItem, visibleItemCount, totalItemCount;
    public int lastCount;
    public int visibleThreshold = 6;
    /**
     * Starts at 1, so the first onLoadMore receives page 2.
     */
    public int currentPage = 1;

    public LinearLayoutManager layoutManager;

    public abstract void onToolbarShow();

    public abstract void onToolbarHide();

    public abstract void onScrollOffsetChanged(int offset);

    public abstract void onScrollStopped();

    public abstract void onLoadMore(int page);

    public ToolbarScrollListener(LinearLayoutManager layoutmanager, Context context) {
        scrollOffset = 0;
        toolbarVisible = true;

        layoutManager = layoutmanager;
        toolbarHeight = getActionBarSize(context);
    }

    /**
     * Resolves the actionbar size.
     */
    public static int getActionBarSize(Context context) {
        // The theme attribute is read into a TypedArray, which must be recycled after use; the
        // float dimension is truncated to int.
        TypedArray actionbarSizeTypedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.actionBarSize});
        int size = (int) actionbarSizeTypedArray.getDimension(0, 0);
        actionbarSizeTypedArray.recycle();
        return size;
    }

    /**
     * Make sure scrollOffset is in its boundaries.
     */
    private void clampScrollOffset() {
        // Example with toolbarHeight 56: an offset of 70 becomes 56, and -5 becomes 0.
        if (scrollOffset > toolbarHeight) {
            scrollOffset = toolbarHeight;
        } else if (scrollOffset < 0) {
            scrollOffset = 0;
        }
    }

    private void showToolbar() {
        // The callback fires only when the offset moves, so repeated snaps do not notify again.
        if (scrollOffset < toolbarHeight) {
            onToolbarShow();
            scrollOffset = toolbarHeight;
        }
        toolbarVisible = false;
    }

    private void hideToolbar() {
        if (scrollOffset > 0) {
            onToolbarHide();
            scrollOffset = 0;
        }
        toolbarVisible = true;
    }

    /**
     * Resets the offset without calling onToolbarHide or onScrollOffsetChanged; the next
     * onScrolled reports it only if it differs from previousOffset.
     */
    public void resetScrollOffset() { scrollOffset = 0; }

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {
        super.onScrollStateChanged(view, newState);

        // Snapping happens only when the list comes to rest; other state changes are passed to the
        // superclass alone.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            onScrollStopped();
            // While the total scrolled distance is under one toolbar height, idle always snaps to
            // offset 0 and the threshold tests are skipped.
            if (scrolledDistance < toolbarHeight) {
                hideToolbar();
                return;
            }
            // The flag starts true in the constructor and is flipped by each snap. When it is
            // true, the offset must exceed SHOW_THRESHOLD to snap to toolbarHeight. When it is
            // false, the offset must stay within HIDE_THRESHOLD of toolbarHeight; for example,
            // with height 56 an offset of 40 leaves a gap of 16, which is over 10, so it snaps to
            // 0.
            if (toolbarVisible) {
                if (scrollOffset > SHOW_THRESHOLD) {
                    showToolbar();
                } else {
                    hideToolbar();
                }
            } else {
                if ((toolbarHeight - scrollOffset) > HIDE_THRESHOLD) {
                    hideToolbar();
                } else {
                    showToolbar();
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // react to user scroll movement
        if (((scrollOffset < toolbarHeight) && dy > 0) || (scrollOffset > 0 && dy < 0)) {
            scrollOffset += dy;
        }

        // If earlier upward scrolls drove the total below zero, this call only resets it to 0 and
        // drops the current dy.
        if (scrolledDistance < 0) {
            scrolledDistance = 0;
        } else {
            scrolledDistance += dy;
        }
        clampScrollOffset();
        // Notifies only on a real change after clamping; previousOffset starts at 0.
        if (scrollOffset != previousOffset) {
            onScrollOffsetChanged(scrollOffset);
            previousOffset = scrollOffset;
        }

        // infinity scroll
        if (disabled) return;

        // The child count is the number of attached views, while the item count comes from the
        // layout manager.
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        // The latch opens only when the item count grows beyond the count seen at the last load.
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // Example: 50 items, 10 children, first visible 34, threshold 6 gives 40 <= 40, so page 2
        // is requested.
        if (!paused && !loading && (totalItemCount - visibleItemCount)
                <= (firstVisibleItem + visibleThreshold)) {
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
        }
    }
}
