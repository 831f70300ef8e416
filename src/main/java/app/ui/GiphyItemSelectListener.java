/*
 * Returns the tapped GIF item to the calling activity as an OK result and closes that activity.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;

import app.ui.adapter.GiphyAdapter;

import com.valretia.zippie.entities.giphy.GiphyItemObject;

public class GiphyItemSelectListener implements GiphyAdapter.GiphyItemClickListener {
    public final GiphyTrendingFragment fragment;

    public GiphyItemSelectListener(GiphyTrendingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(GiphyAdapter.GiphyViewHolder holder, int position) {
        // Ignores taps once the fragment has no activity or once a selection is already in
        // progress.
        if (null == fragment.mBaseActivity || GiphyTrendingFragment.isLoading(fragment)) {
            return;
        }
        // The flag is set before finishing so a second quick tap cannot post another result.
        GiphyTrendingFragment.setLoading(fragment, true);
        Intent intent = new Intent();
        intent.putExtra("giphyItemObject", (GiphyItemObject) GiphyTrendingFragment.getAdapter(fragment).getItem(position));
        fragment.mBaseActivity.setResult(Activity.RESULT_OK, intent);
        fragment.mBaseActivity.finish();
    }
}
