/*
 * Handles a tap on a recent GIF by returning the chosen item to the calling activity as its result
 * and finishing that activity.
 */
package app.ui;

import android.content.Intent;

import app.ui.adapter.GiphyAdapter;

import com.valretia.zippie.entities.giphy.GiphyItemObject;

public class GiphyPickerListener implements GiphyAdapter.GiphyItemClickListener {

    public final GiphyRecentFragment fragment;

    public GiphyPickerListener(GiphyRecentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(GiphyAdapter.GiphyViewHolder holder, int index) {
        // The loaded flag, set just below, turns later taps into no-ops once a selection has been
        // returned.
        if (fragment.mBaseActivity == null || GiphyRecentFragment.isLoaded(fragment)) {
            return;
        }

        GiphyRecentFragment.setLoaded(fragment, true);
        Intent data = new Intent();
        data.putExtra("giphyItemObject", (GiphyItemObject) GiphyRecentFragment.getAdapter(fragment).getItem(index));
        // -1 is Activity.RESULT_OK; the item travels under the giphyItemObject extra.
        fragment.mBaseActivity.setResult(-1, data);
        fragment.mBaseActivity.finish();
    }

}
