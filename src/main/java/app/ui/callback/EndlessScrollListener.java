/*
 * Triggers paging for a RecyclerView as the user scrolls. On each scroll event it reads the item
 * count and the last visible position from the supplied layout manager. Once that position comes
 * within visibleThreshold of the end, it calls the abstract onLoadMore with the next page number.
 * The loading flag and previousTotal act as a latch, allowing at most one onLoadMore until the
 * item count grows past previousTotal. A shrinking count resets the page back to startingPage.
 */
package app.ui.callback;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener{

    public int visibleThreshold = 5;
    public int currentPage = 0;
    public int previousTotal = 0;
    /**
     * Starts true, so the first scroll with items records that count in previousTotal before the
     * threshold test runs.
     */
    public boolean loading = true;
    public int startingPage = 0;

    public RecyclerView.LayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;

    }

    public EndlessScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // The threshold counts items, so it is multiplied by the span count; for example, 3 spans
        // gives 15.
        visibleThreshold = visibleThreshold * layoutManager.getSpanCount();

    }

    public EndlessScrollListener(StaggeredGridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
    }

    /**
     * Returns the largest of the per-span last positions; an empty array returns 0.
     */
    public int getLastVisibleItem(int[] lastVisibleItemPositions) {
        int maxSize = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i];
            }
            else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i];
            }
        }
        return maxSize;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        // firstVisibleItem ends up holding the last visible adapter position, which is what the
        // threshold test needs.
        int firstVisibleItem = 0, visibleItemCount;

        visibleItemCount = layoutManager.getItemCount();

        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Passing null lets the manager allocate the array, with one entry per span.
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            // get maximum element within the list
            firstVisibleItem = getLastVisibleItem(lastVisibleItemPositions);
        } else if(layoutManager instanceof LinearLayoutManager) {
            firstVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if(layoutManager instanceof GridLayoutManager) {
            firstVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        // Treats a smaller count as a reset: paging restarts from startingPage, and loading is
        // forced on only when the list is empty, so the next fill is recorded first.
        if (visibleItemCount < previousTotal) {
            this.currentPage = this.startingPage;
            this.previousTotal = visibleItemCount;
            if (visibleItemCount == 0) { this.loading = true; }
        }

        if (loading && (visibleItemCount > previousTotal)) {
            loading = false;
            previousTotal = visibleItemCount;
        }

        // Example: 40 items, threshold 5, last visible 36 gives 41 > 40, so currentPage goes from
        // 0 to 1 and onLoadMore(1, 40) runs.
        if (!loading && (firstVisibleItem + visibleThreshold) > visibleItemCount) {
            currentPage++;
            onLoadMore(currentPage, visibleItemCount);
            loading = true;
        }
    }

    public abstract void onLoadMore(int current_page, int item_count);

};
