/*
 * Applies a value chosen in a PaymentFieldValueDialog to the field of the owning
 * PaymentFieldClickListener: the value goes into the edit text's tag, the key becomes its visible
 * text, and focus moves to it.
 */
package app.ui;

import app.ui.dialog.PaymentFieldValueDialog;

import com.valretia.zippie.entities.ValueObject;
import com.valretia.zippie.utils.Utils;

public class ValueSelectedListener implements PaymentFieldValueDialog.OnCardSelectedListener {

    public final PaymentFieldClickListener owner;

    public ValueSelectedListener(PaymentFieldClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCardSelected(ValueObject selectedObj) {
        owner.valueEdit.getEditText().setTag(selectedObj.getValue());
        if (owner.host.useCvvValidation) {
            owner.host.hasPendingSubmit = true;
        }
        owner.valueEdit.getEditText().setText(selectedObj.getKey());
        owner.valueEdit.getEditText().requestFocus();
        // Focus is requested again after a 100 ms delay.
        Utils.focusEditTextDelayed(owner.host.getActivity(), owner.valueEdit.getEditText(), 100);
    }
}
