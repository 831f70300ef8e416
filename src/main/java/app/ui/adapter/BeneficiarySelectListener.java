/*
 * Forwards a beneficiary picked in the list to the selection listener held by the given
 * MoneyTransferContactListAdapter, fetched through its static accessor.
 */
package app.ui.adapter;

import com.valretia.zippie.entities.MoneyTransferBeneficiarySummaryObject;

public class BeneficiarySelectListener implements BeneficiaryAdapter.OnBeneficiarySelectListener {

    public final MoneyTransferContactListAdapter screen;

    public BeneficiarySelectListener(MoneyTransferContactListAdapter screen) {
        this.screen = screen;
    }

    @Override
    public void onBeneficiarySelected(MoneyTransferBeneficiarySummaryObject beneficiary) {
        // A null beneficiary or a missing listener drops the event silently.
        if (MoneyTransferContactListAdapter.getSelectionListenerOf(screen) != null && beneficiary != null) {
            MoneyTransferContactListAdapter.getSelectionListenerOf(screen).onBeneficiarySelected(beneficiary);
        }
    }
}
