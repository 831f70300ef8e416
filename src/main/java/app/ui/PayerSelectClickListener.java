/*
 * Opens a payer choice dialog for a DeliveryMethodFragment, listing the fragment's payer names
 * under a localized select-payer title, and routes the choice to a PromptSelectedCallback built on
 * this listener.
 */
package app.ui;

import android.view.View;

import app.ui.dialog.MoneyTransferChoiceDialog;

import io.miltec.vodi.R;

public class PayerSelectClickListener implements View.OnClickListener {

    public final DeliveryMethodFragment owner;

    public PayerSelectClickListener(DeliveryMethodFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // When the payer names are null or empty, the click shows nothing.
        if (DeliveryMethodFragment.getPayerNames(owner) != null && DeliveryMethodFragment.getPayerNames(owner).size() > 0) {
            MoneyTransferChoiceDialog promptDialogFragment = MoneyTransferChoiceDialog.newInstance(DeliveryMethodFragment.getPayerNames(owner),
                    DeliveryMethodFragment.getMoneyTransferActivity(owner).getResources().getString(R.string.money_transfer_select_payer_str));
            promptDialogFragment.setListener(new PromptSelectedCallback(this));
            promptDialogFragment.showFromActivity(owner.mBaseActivity);
        }
    }
}
