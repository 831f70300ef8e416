/*
 * Click handler for a store row. On click it reads the holder's phone text as it is at that
 * moment, trims it, and passes it to the MerchantStoreAdapter's listener, if one is set.
 */
package app.ui.adapter;

import android.view.View;

public class SearchClickListener implements View.OnClickListener {
    public final MerchantStoreAdapter adapter;
    public final MerchantStoreAdapter.StoreViewHolder holder;

    public SearchClickListener(MerchantStoreAdapter adapter, MerchantStoreAdapter.StoreViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.getListener() != null) this.adapter.getListener().onStoreSelected(this.holder.phoneText.getText().toString().trim());
    }
}
