/*
 * Click handler for one MerchantStoreAdapter row: on click it asks the adapter for its current
 * listener and, if one is set, passes it the position fixed when the handler was built.
 */
package app.ui.adapter;

import android.view.View;

public class MerchantStoreClickListener implements View.OnClickListener {

    public final MerchantStoreAdapter adapter;
    public final int position;

    public MerchantStoreClickListener(MerchantStoreAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.getListener() != null) {
            adapter.getListener().onItemClick(position);
        }
    }
}
