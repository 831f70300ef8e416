/*
 * Background thread that fetches a sticker category's own stickers through SdkRegistry's media
 * API, using the category's package id and sticker type. It then hands the list, which may be null
 * or empty, to ResultsPublishRunnable on the UI thread through the pager adapter's activity. The
 * fields are public final so that runnable can reach the pager, the grid adapter, the empty view
 * and the RecyclerView it updates.
 */
package app.ui.adapter;

import app.api.SdkRegistry;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valretia.zippie.entities.OwnStickerCategoryObject;

import java.util.ArrayList;

/***
 * Thread loading own stickers
 */
public class StickerLoadThread extends Thread {
        /**
         * Outer class
         */
        public final OwnStickerTemplatePagerAdapter owner;
        /**
         * Sticker category
         */
        public final OwnStickerCategoryObject category;
        /**
         * Adapter
         */
        public final OwnStickerTemplateGridAdapter adapter;
        /**
         * Shown by ResultsPublishRunnable when the result is null or empty, and hidden otherwise.
         */
        public final View emptyView;
        public final RecyclerView recyclerView;

    public StickerLoadThread(OwnStickerTemplatePagerAdapter owner,
                             OwnStickerCategoryObject category,
                             OwnStickerTemplateGridAdapter mAdapter,
                             View viewEmpty,
                             RecyclerView recyclerView) {
        // The fetch leaves the caller's thread only when the thread is started with start(), not
        // when run() is called directly.
        super();
        this.owner = owner;
        this.category = category;
        this.adapter = mAdapter;
        this.emptyView = viewEmpty;
        this.recyclerView = recyclerView;
    }

    /**
     * If getOwnStickers throws, the thread ends without posting anything, and both views keep
     * their current visibility.
     */
    @Override
        public void run() {
            // do in thread
            ArrayList data = SdkRegistry.getInstance().getMedia().getOwnStickers(category.getPackageId(),
                    category.getOwnStickerType());
            // update
            OwnStickerTemplatePagerAdapter.getActivity(owner).runOnUIThread(new ResultsPublishRunnable(this, data));
        }
    }
