/*
 * Handles a long press on a recent-beneficiary row. If the adapter is not yet in selection mode,
 * the press marks this row's position as selected and reports the row view and beneficiary to the
 * adapter's listener, if one is set. It then turns selection mode on and redraws all rows. While
 * selection mode stays on, later long presses do nothing.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.MoneyTransferBeneficiarySummaryObject;

public class BeneficiaryLongClickListener implements View.OnLongClickListener {
    public final RecentRemittentsAdapter adapter;
    public final int position;
    public final RecentRemittentsAdapter.RemittentViewHolder holder;
    public final MoneyTransferBeneficiarySummaryObject beneficiary;

    public BeneficiaryLongClickListener(RecentRemittentsAdapter adapter, int position, RecentRemittentsAdapter.RemittentViewHolder holder, MoneyTransferBeneficiarySummaryObject beneficiary) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.beneficiary = beneficiary;
    }

    @Override
    public boolean onLongClick(View v) {
        if (!adapter.isSelectionEnabled()) {
            if (adapter.getListener() != null) {
                RecentRemittentsAdapter.setSelectedPosition(adapter, position);
                adapter.getListener().onItemLongClicked(holder.itemView, beneficiary);
            }
            // Selection mode is switched on even when no listener is set. notifyDataSetChanged
            // then rebinds every visible row under the new mode.
            adapter.setSelectionEnabled(true);
            adapter.notifyDataSetChanged();
        }
        // Returning false tells Android the long press was not consumed, so the view may go on to
        // its default long-click handling.
        return false;
    }
}
