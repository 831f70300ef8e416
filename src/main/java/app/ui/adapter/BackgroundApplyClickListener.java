/*
 * Passes a click on a background row's apply button to the adapter's listener with the holder's
 * current position. Positions of -1 (no position) or past the end of the list are ignored.
 */
package app.ui.adapter;

import android.view.View;

public class BackgroundApplyClickListener implements View.OnClickListener{

    public final BackgroundAdapter adapter;
    public final BackgroundAdapter.BackgroundViewHolder holder;

    public BackgroundApplyClickListener(BackgroundAdapter adapter, BackgroundAdapter.BackgroundViewHolder holder){
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int pos = holder.getAdapterPosition();
        if(pos >= 0
                && pos < BackgroundAdapter.backgroundsOf(adapter).size()){
            BackgroundAdapter.listenerOf(adapter).onBackgroundClick(holder, pos);
        }
    }
}
