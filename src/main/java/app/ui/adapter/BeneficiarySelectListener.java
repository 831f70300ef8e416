package app.ui.adapter;

import com.valretia.zippie.entities.MoneyTransferBeneficiarySummaryObject;

public class BeneficiarySelectListener implements BeneficiaryAdapter.OnBeneficiarySelectListener {

    public final ContactListAdapter4 screen;

    public BeneficiarySelectListener(ContactListAdapter4 screen) {
        this.screen = screen;
    }

    @Override
    public void onBeneficiarySelected(MoneyTransferBeneficiarySummaryObject beneficiary) {
        // A null beneficiary is dropped, and nothing happens while the screen has no selection
        // listener.
        if (ContactListAdapter4.getSelectionListenerOf(screen) != null && beneficiary != null) {
            ContactListAdapter4.getSelectionListenerOf(screen).onBeneficiarySelected(beneficiary);
        }
    }
}
