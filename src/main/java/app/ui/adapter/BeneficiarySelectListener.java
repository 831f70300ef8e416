package app.ui.adapter;

import com.valretia.zippie.entities.MoneyTransferBeneficiarySummaryObject;

public class BeneficiarySelectListener implements BeneficiaryAdapter.OnBeneficiarySelectListener {

    public final BeneficiaryScreen screen;

    public BeneficiarySelectListener(BeneficiaryScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onBeneficiarySelected(MoneyTransferBeneficiarySummaryObject beneficiary) {
        // A null beneficiary is dropped, and nothing happens while the screen has no selection
        // listener.
        if (BeneficiaryScreen.getSelectionListenerOf(screen) != null && beneficiary != null) {
            BeneficiaryScreen.getSelectionListenerOf(screen).onBeneficiarySelected(beneficiary);
        }
    }
}
