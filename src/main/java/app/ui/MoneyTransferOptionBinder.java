/*
 * Puts the value of an option chosen in the search dialog into the text box of the wrapped field
 * listener, replacing whatever text the box held.
 */
package app.ui;

import com.valretia.zippie.entities.MoneyTransferFieldOptionObject;

import app.ui.dialog.FieldOptionSearchDialog;

public class MoneyTransferOptionBinder implements FieldOptionSearchDialog.OptionSelectListener {
    public final FieldOptionsClickListener transferFields;

    public MoneyTransferOptionBinder(FieldOptionsClickListener transferFields) {
        this.transferFields = transferFields;
    }

    @Override
    public void onOptionSelected(MoneyTransferFieldOptionObject option) {
        transferFields.editText.getEditText().setText(option.getValue());
    }
}
