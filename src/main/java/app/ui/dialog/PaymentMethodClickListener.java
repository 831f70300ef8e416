/*
 * Forwards a row tap from the payment option adapter to the MoneyTransferChoiceDialog's listener,
 * passing the string at that position, and then hides the dialog from its activity. Taps are
 * ignored while the dialog has no items or no listener.
 */
package app.ui.dialog;

import com.valretia.zippie.activities.BaseActivityWithApplication;

import app.ui.adapter.PaymentSettingOptionAdapter;

public class PaymentMethodClickListener implements PaymentSettingOptionAdapter.CountryClickListener {
    public final MoneyTransferChoiceDialog dialog;

    public PaymentMethodClickListener(MoneyTransferChoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(int anInt) {
        if (MoneyTransferChoiceDialog.itemsOf(this.dialog) != null && MoneyTransferChoiceDialog.itemsOf(this.dialog).size() > 0 && MoneyTransferChoiceDialog.listenerOf(this.dialog) != null) {
            MoneyTransferChoiceDialog.listenerOf(this.dialog).onItemSelected((String) MoneyTransferChoiceDialog.itemsOf(this.dialog).get(anInt));
            MoneyTransferChoiceDialog dialog = this.dialog;
            // The activity is cast to BaseActivityWithApplication, so the dialog must be hosted by
            // one.
            dialog.hideFromActivity(((BaseActivityWithApplication) dialog.getActivity()));
        }
    }
}
