package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.MoneyTransferBeneficiarySummaryObject;

/**
 * Forwards a row tap only while selection mode is on. BeneficiaryLongClickListener turns that mode
 * on.
 */
public class BeneficiaryClickListener3 implements View.OnClickListener {
    public final RecentRemittentsAdapter owner;
    public final RecentRemittentsAdapter.RemittentViewHolder holder;
    public final MoneyTransferBeneficiarySummaryObject beneficiary;

    public BeneficiaryClickListener3(RecentRemittentsAdapter owner, RecentRemittentsAdapter.RemittentViewHolder holder, MoneyTransferBeneficiarySummaryObject beneficiary) {
        this.owner = owner;
        this.holder = holder;
        this.beneficiary = beneficiary;
    }

    @Override
    public void onClick(View v) {
        if (owner.isSelectionEnabled()) {
            // With no listener set, the tap does nothing.
            if (owner.getListener() != null) {
                owner.getListener().onItemClicked(holder.itemView, beneficiary);
            }
        }
    }
}
