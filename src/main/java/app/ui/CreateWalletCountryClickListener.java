/*
 * Moves the host activity to the second create-wallet step on a tap on any country row, without
 * reading the holder or position. The fragment's activity must be a VodiXActivity for the cast to
 * succeed.
 */
package app.ui;

import android.support.v7.widget.RecyclerView;

import com.valretia.zippie.activities.VodiXActivity;

import app.ui.adapter.SearchableAdapter;

public class CreateWalletCountryClickListener implements SearchableAdapter.ItemClickListener {
    public final SelectCountryFragment countryFragment;

    public CreateWalletCountryClickListener(SelectCountryFragment countryFragment) {
        this.countryFragment = countryFragment;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        ((VodiXActivity) this.countryFragment.mBaseActivity).startVdxCreateWalletStep2Fragment();
    }
}
