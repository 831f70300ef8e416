/*
 * Reports a tap to RecentRemittentsAdapter's listener as onItemClicked with the clicked view
 * itself and the summary fixed at construction; unlike the selection listener it does not check
 * whether selection is enabled.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.MoneyTransferBeneficiarySummaryObject;

public class RemittentSendClickListener implements View.OnClickListener {

    public final RecentRemittentsAdapter owner;
    public final MoneyTransferBeneficiarySummaryObject summary;

    public RemittentSendClickListener(RecentRemittentsAdapter owner, MoneyTransferBeneficiarySummaryObject summary) {
        this.owner = owner;
        this.summary = summary;
    }

    @Override
    public void onClick(View v) {
        if (owner.getListener() != null) {
            owner.getListener().onItemClicked(v, summary);
        }
    }
}
