/*
 * Handles a tap on a row of the payment-field value list. It gives the tapped item to the
 * PaymentFieldValueDialog's listener as a selected card and then hides the dialog. The items and
 * listener are read through the dialog's static accessors on every tap.
 */
package app.ui.dialog;

import app.ui.adapter.PaymentFieldValueAdapter;

import com.valretia.zippie.activities.BaseActivityWithApplication;

public class ValueSelectClickListener implements PaymentFieldValueAdapter.CountryItemClickListener {
    private final PaymentFieldValueDialog dialog;

    public ValueSelectClickListener(PaymentFieldValueDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(int position) {
        // With no items or no listener the tap does nothing and the dialog stays open. position is
        // not range-checked, so it must be a valid index into the dialog's items.
        if (PaymentFieldValueDialog.itemsOf(dialog) != null && PaymentFieldValueDialog.itemsOf(dialog).size() > 0) {
            if (PaymentFieldValueDialog.listenerOf(dialog) != null) {
                PaymentFieldValueDialog.listenerOf(dialog)
                        .onCardSelected(PaymentFieldValueDialog
                                                .itemsOf(dialog)
                                                .get(position));
                dialog.hideFromActivity((BaseActivityWithApplication) dialog.getActivity());
            }
        }
    }
}
