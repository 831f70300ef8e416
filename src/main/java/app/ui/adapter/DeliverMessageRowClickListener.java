/*
 * Forwards a tap on a delivery-message row to the owning adapter's itemClickListener with the
 * holder's adapter position, read at tap time rather than bind time; with no listener set the tap
 * does nothing.
 */
package app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DeliverMessageRowClickListener implements View.OnClickListener {
    public final DeliverMessageAdapter owner;
    public final RecyclerView.ViewHolder holder;

    public DeliverMessageRowClickListener(DeliverMessageAdapter owner, RecyclerView.ViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.itemClickListener != null) {
            this.owner.itemClickListener.onItemClick(this.holder.getAdapterPosition());
        }
    }
}
