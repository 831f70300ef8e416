/*
 * Forwards a click on a background thumbnail to the adapter's listener, passing the holder and its
 * adapter position.
 */
package app.ui.adapter;

import android.view.View;

public class SettingBackgroundClickListener implements View.OnClickListener {
    public final SettingBackgroundAdapter adapter;
    public final SettingBackgroundAdapter.SettingBackgroundViewHolder holder;

    public SettingBackgroundClickListener(SettingBackgroundAdapter adapter, SettingBackgroundAdapter.SettingBackgroundViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (SettingBackgroundAdapter.getListener(adapter) != null) {
            // The position is read at click time, so it reflects any moves since the row was
            // bound.
            SettingBackgroundAdapter.getListener(adapter).onBackgroundClick(holder, holder.getAdapterPosition());
        }
    }
}
