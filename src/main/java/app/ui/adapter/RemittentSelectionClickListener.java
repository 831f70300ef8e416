/*
 * Reports a tap on a beneficiary row to RecentRemittentsAdapter's listener, but only while the
 * adapter has selection enabled and a listener is set. It passes the holder's root item view, not
 * the clicked view, along with the beneficiary fixed at construction.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.MoneyTransferBeneficiarySummaryObject;

public class RemittentSelectionClickListener implements View.OnClickListener {
    public final RecentRemittentsAdapter owner;
    public final RecentRemittentsAdapter.RemittentViewHolder holder;
    public final MoneyTransferBeneficiarySummaryObject beneficiary;

    public RemittentSelectionClickListener(RecentRemittentsAdapter owner, RecentRemittentsAdapter.RemittentViewHolder holder, MoneyTransferBeneficiarySummaryObject beneficiary) {
        this.owner = owner;
        this.holder = holder;
        this.beneficiary = beneficiary;
    }

    @Override
    public void onClick(View v) {
        if (owner.isSelectionEnabled()) {
            if (owner.getListener() != null) {
                owner.getListener().onItemClicked(holder.itemView, beneficiary);
            }
        }
    }
}
