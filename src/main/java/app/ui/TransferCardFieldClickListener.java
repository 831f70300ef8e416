/*
 * Handles a tap on a payment field on the add card screen by opening a choice dialog for that
 * field. The title comes from a string resource for the expiry month and year fields and from the
 * field's display name otherwise. The address state field opens a searchable option dialog backed
 * by a list cached on the host; every other field opens a value dialog over the field's own value
 * objects. Each dialog gets a listener built from this one.
 */
package app.ui;

import app.ui.dialog.FieldOptionSearchDialog;
import app.ui.dialog.PaymentFieldValueDialog;

import android.view.View;

import com.valretia.zippie.entities.MoneyTransferFieldOptionObject;
import com.valretia.zippie.entities.PaymentFieldObject;
import com.valretia.zippie.entities.ValueObject;
import com.valretia.zippie.views.CustomEditTextV2;

import io.miltec.vodi.R;

import java.util.ArrayList;

public class TransferCardFieldClickListener implements View.OnClickListener {
    public final PaymentFieldObject paymentField;
    public final CustomEditTextV2 valueEditText;
    public final MoneyTransferAddCardFragment host;

    public TransferCardFieldClickListener(MoneyTransferAddCardFragment host, PaymentFieldObject paymentField, CustomEditTextV2 valueEditText) {
        this.host = host;
        this.paymentField = paymentField;
        this.valueEditText = valueEditText;
    }

    @Override
    public void onClick(final View v) {

        String dialogTitle;
        // The field identifier is compared by exact, case-sensitive equality, and it must not be
        // null here.
        if (this.paymentField.getField().equals("Path-Card-ExpireMonth")) {
            dialogTitle = host.getResources().getString(R.string.add_card_select_month);
        } else if (this.paymentField.getField().equals("Path-Card-ExpireYear")) {
            dialogTitle = host.getResources().getString(R.string.add_card_select_year);
        } else {
            dialogTitle = this.paymentField.getDisplayField();
        }

        if (this.paymentField.getField().equals("Path-Address-State")) {
            // State options are built once, with key and value swapped
            if (this.host.stateOptions == null) {
                this.host.stateOptions = new ArrayList<>();
                for (ValueObject item : paymentField.getValueObjects()) {
                    MoneyTransferFieldOptionObject option = new MoneyTransferFieldOptionObject();
                    option.setKey(item.getValue());
                    option.setValue(item.getKey());
                    this.host.stateOptions.add(option);
                }
            }
            FieldOptionSearchDialog dialog = FieldOptionSearchDialog.newInstance(dialogTitle, this.host.stateOptions);
            // The option listener is given this listener, so it can reach the field and edit text
            // stored here.
            dialog.setListener(new MoneyTransferOptionListener(this));
            dialog.showFromActivity(this.host.mBaseActivity);
        } else {
            PaymentFieldValueDialog dialog = PaymentFieldValueDialog.newInstance(this.paymentField.getValueObjects(), dialogTitle);
            dialog.setListener(new ValueSelectListener(this));
            dialog.showFromActivity(this.host.mBaseActivity);
        }

    }

}
