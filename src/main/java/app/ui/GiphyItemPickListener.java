/*
 * Handles a tap on a GIF by returning that item to the calling activity as the "giphyItemObject"
 * extra with RESULT_OK, then finishing the activity.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;

import app.ui.adapter.GiphyAdapter;

import com.valretia.zippie.entities.giphy.GiphyItemObject;

public class GiphyItemPickListener implements GiphyAdapter.GiphyItemClickListener {
    public final GiphySubCategoryItemsFragment owner;

    public GiphyItemPickListener(GiphySubCategoryItemsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(final GiphyAdapter.GiphyViewHolder holder, final int position) {
        // Ignores taps when there is no activity or while the owner's loading flag is set. Setting
        // the flag first stops a second tap from sending another result before finish.
        if (this.owner.mBaseActivity == null || GiphySubCategoryItemsFragment.isLoadingMore(this.owner)) {
            return;
        }
        GiphySubCategoryItemsFragment.setLoadingMore(this.owner, true);

        Intent intent = new Intent();
        intent.putExtra("giphyItemObject", (GiphyItemObject) GiphySubCategoryItemsFragment.getAdapter(this.owner).getItem(position));
        owner.mBaseActivity.setResult(Activity.RESULT_OK,
                intent);
        owner.mBaseActivity
                .finish();
    }
}
