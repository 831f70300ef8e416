/*
 * Consumes every long click on the view it is attached to by returning true, so the press counts
 * as handled.
 */
package app.ui.adapter;

import android.view.View;

public class ConsumeLongClickListener implements View.OnLongClickListener {
    public final MediaPagerAdapter host;

    public ConsumeLongClickListener(MediaPagerAdapter host) {
        this.host = host;
    }

    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
