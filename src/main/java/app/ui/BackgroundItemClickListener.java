/*
 * Opens the apply-background screen when a background tile is tapped. It hands that screen a
 * Bundle with a copy of the fragment's background list, the tapped position and the partner ID.
 */
package app.ui;

import android.os.Bundle;
import android.os.Parcelable;

import app.ui.adapter.SettingBackgroundAdapter;

import java.util.ArrayList;

public class BackgroundItemClickListener implements SettingBackgroundAdapter.OnSettingBackgroundClickListener {

    public final ChatGroupBackgroundFragment fragment;

    public BackgroundItemClickListener(ChatGroupBackgroundFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * @param holder   view holder
     * @param position position clicked
     */
    @Override
    public void onBackgroundClick(SettingBackgroundAdapter.SettingBackgroundViewHolder holder, int position) {
        // With a null or empty background list the tap does nothing.
        if (ChatGroupBackgroundFragment.getBackgrounds(fragment) != null && ChatGroupBackgroundFragment
                .getBackgrounds(fragment).size() > 0) {
            Bundle data = new Bundle();
            // The raw copy is cast to fit putParcelableArrayList. The cast is unchecked, so every
            // element must really be Parcelable.
            data.putParcelableArrayList("list_backgroud", (ArrayList<? extends Parcelable>) new
                    ArrayList(ChatGroupBackgroundFragment.getBackgrounds(fragment)));
            data.putInt("current_select_position", position);
            data.putString("PartnertId", ChatGroupBackgroundFragment.getPartnerId(fragment));
            ChatGroupBackgroundFragment.openFragment(fragment, ApplyBackgroundFragment.class.getName(), data, true);
        }
    }
}
