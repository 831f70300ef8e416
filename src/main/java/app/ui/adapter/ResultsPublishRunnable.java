/*
 * Publishes a StickerLoadThread's results on the main thread. Non-empty results are appended to
 * the pager adapter's running sticker list, given to the grid adapter, and the list view replaces
 * the empty view; otherwise the empty view is shown.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.ThreadUtil;

import java.util.ArrayList;

public class ResultsPublishRunnable implements Runnable {
    public final StickerLoadThread task;
    public final ArrayList items;

    public ResultsPublishRunnable(StickerLoadThread task, ArrayList items) {
        this.task = task;
        this.items = items;
    }

    @Override
    public void run() {
        // Null and empty results are handled the same way: both show the empty view.
        if(items != null && items.size() > 0) {
            // check
            if(OwnStickerTemplatePagerAdapter.getStickers(task.owner) == null) {
                // The pager's total list is created on first use so that addAll below has a
                // target.
                OwnStickerTemplatePagerAdapter.setStickers(task.owner, new ArrayList<>());
            }

            // add to total stickers
            OwnStickerTemplatePagerAdapter.getStickers(task.owner).addAll(items);

            // update sticker
            task.adapter.setStickers(items);

            // Checked before notifyDataSetChanged and the visibility changes, which must happen on
            // the main thread. The grid adapter receives only this batch, while the pager list
            // keeps every batch.
            ThreadUtil.throwIfNotCalledOnMainThread(ResultsPublishRunnable.class.getName());
            ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getCallerLocation());
            task.adapter.notifyDataSetChanged();
            // show content
            task.emptyView.setVisibility(View.GONE);
            task.recyclerView.setVisibility(View.VISIBLE);
        } else {
            // show empty
            task.emptyView.setVisibility(View.VISIBLE);
            // hide content
            task.recyclerView.setVisibility(View.GONE);
        }
    }
}
