/*
 * Click handler for one beneficiary tile: on tap it reads the owning adapter's current listener
 * and, if one is set, passes it the beneficiary captured at bind time.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.MoneyTransferBeneficiarySummaryObject;

public class BeneficiaryClickListener implements View.OnClickListener {
    public final MoneyTransferBeneficiarySummaryObject beneficiary;

    public BeneficiaryClickListener(BeneficiaryAdapter owner, MoneyTransferBeneficiarySummaryObject beneficiary) {
        this.owner = owner;
        this.beneficiary = beneficiary;
    }

    public final BeneficiaryAdapter owner;

    @Override
    public void onClick(View v) {
        // The listener is looked up on each click, so one set after binding still receives the
        // tap.
        if (BeneficiaryAdapter.getListener(owner) != null) {
            BeneficiaryAdapter.getListener(owner).onBeneficiarySelected(beneficiary);
        }
    }
}
