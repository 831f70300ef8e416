/*
 * Forwards a tap on the offer-wall button holder to the owning adapter's listener.
 */
package app.ui.adapter;

import android.view.View;

public class ActionClickListener implements View.OnClickListener {
    public final GetMoreAdapter.OfferWallButtonViewHolder holder;
    public final GetMoreAdapter owner;

    public ActionClickListener(GetMoreAdapter.OfferWallButtonViewHolder holder, GetMoreAdapter owner) {
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // While the adapter has no listener, the tap is dropped without any effect.
        if (GetMoreAdapter.getListener(owner) != null) {
            GetMoreAdapter.getListener(owner).onOfferWallButtonClick();
        }
    }
}
