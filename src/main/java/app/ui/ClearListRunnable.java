/*
 * Resets the search results list to an empty first page. It sets the page counter to 0, scrolls
 * the layout manager back to the top and hides the recycler view. It then empties the item list in
 * place and hands that same list to the adapter before refreshing it. Each step checks for null
 * views or items, so the runnable can run before they exist.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.ThreadUtil;

public class ClearListRunnable implements Runnable {
    public final GiphySearchFragment owner;
    public ClearListRunnable(final GiphySearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GiphySearchFragment.setCurrentPage(owner, 0);
        if (GiphySearchFragment.getRecyclerView(owner)!= null) {
            if (GiphySearchFragment.getStaggeredLayoutManager(owner)!= null) {
                GiphySearchFragment.getStaggeredLayoutManager(owner).scrollToPositionWithOffset(0, 0);
            }
            GiphySearchFragment.getRecyclerView(owner).setVisibility(View.GONE);
        }

        if (GiphySearchFragment.getGiphyItems(owner) != null
                && GiphySearchFragment.getGiphyItems(owner).size() > 0) {
            // The list is cleared rather than replaced, so the adapter and the fragment keep
            // sharing one list object.
            GiphySearchFragment.getGiphyItems(owner).clear();
        }

        if (GiphySearchFragment.getGiphyAdapter(owner)!= null) {
            GiphySearchFragment.getGiphyAdapter(owner).setItems(GiphySearchFragment.getGiphyItems(owner));
            // The adapter refresh below must happen on the main thread; this call fails fast when
            // the runnable is run anywhere else.
            ThreadUtil.throwIfNotCalledOnMainThread(ClearListRunnable.class.getName());
            ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getCallerLocation());
            GiphySearchFragment.getGiphyAdapter(owner).notifyDataSetChanged();
        }
    }
}
