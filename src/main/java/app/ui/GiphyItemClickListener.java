/*
 * Handles a tap on a search result by returning the chosen item to the calling activity as a
 * result extra, then finishing that activity.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;

import com.valretia.zippie.entities.giphy.GiphyItemObject;

import app.ui.adapter.GiphyAdapter;

public class GiphyItemClickListener implements GiphyAdapter.GiphyItemClickListener{

    public final GiphySearchFragment activity;

    public GiphyItemClickListener(GiphySearchFragment activity1){

        this.activity = activity1;

    }

    @Override
    public void onItemClick(GiphyAdapter.GiphyViewHolder holder, int position) {

        // The loading flag is set before any other step and is never cleared here, so taps after
        // the first are ignored.
        if(activity.mBaseActivity != null && !GiphySearchFragment.isLoadingFlag(activity)) {

            GiphySearchFragment.setLoadingFlag(activity, true);

            // Return the selected item to the calling activity
            GiphyItemObject item = (GiphyItemObject) GiphySearchFragment.getGiphyAdapter(activity).getItem(position);

            Intent intent = new Intent();

            intent.putExtra("giphyItemObject", item);

            // The caller reads the item from the "giphyItemObject" extra together with RESULT_OK.
            activity.mBaseActivity.setResult(Activity.RESULT_OK, intent);

            activity.mBaseActivity.finish();

        }

    }

}
