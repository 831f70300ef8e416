/*
 * Fills a card-field text box from a value picked in a payment field dialog: the value goes into
 * the EditText tag, the key becomes its visible text, and the field then takes focus.
 */
package app.ui;

import app.ui.dialog.PaymentFieldValueDialog;

import com.valretia.zippie.entities.ValueObject;
import com.valretia.zippie.utils.Utils;

public class ValueSelectListener implements PaymentFieldValueDialog.OnCardSelectedListener {

    public final TransferCardFieldClickListener fragment;

    public ValueSelectListener(TransferCardFieldClickListener fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCardSelected(ValueObject valueSelect) {
        fragment.valueEditText.getEditText().setTag(valueSelect.getValue());
        MoneyTransferAddCardFragment ac = fragment.host;
        // Picking a value while the host uses a saved profile sets isSaveBlocked; otherwise that
        // flag is left as it was.
        if (ac.useSavedProfile) {
            ac.isSaveBlocked = true;
        }
        fragment.valueEditText.getEditText().setText(valueSelect.getKey());
        fragment.valueEditText.getEditText().requestFocus();
        // Besides the direct requestFocus, focusEditTextDelayed is called with 100 for the same
        // field.
        Utils.focusEditTextDelayed(fragment.host.getActivity(), fragment.valueEditText.getEditText(),
                100);
    }

}
