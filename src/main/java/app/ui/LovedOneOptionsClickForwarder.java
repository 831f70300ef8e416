/*
 * Passes a loved-ones list item click, by position, to the recharge notification fragment's
 * showLovedOneOptions.
 */
package app.ui;

import app.ui.adapter.LovedOnesAdapter;

public class LovedOneOptionsClickForwarder implements LovedOnesAdapter.OnItemClickListener {
    public final RechargeNotificationFragment owner;
    public LovedOneOptionsClickForwarder(final RechargeNotificationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(final int position) {
        owner.showLovedOneOptions(position);
    }
}
