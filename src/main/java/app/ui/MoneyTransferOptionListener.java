/*
 * Applies an option picked in the field option search dialog to the money transfer field. The
 * option key goes into the edit text's tag and its value into the text. Focus is then requested at
 * once and again after 100 ms.
 */
package app.ui;

import app.ui.dialog.FieldOptionSearchDialog;

import com.valretia.zippie.entities.MoneyTransferFieldOptionObject;
import com.valretia.zippie.utils.Utils;

public class MoneyTransferOptionListener implements FieldOptionSearchDialog.OptionSelectListener {

    public final TransferCardFieldClickListener owner;

    public MoneyTransferOptionListener(TransferCardFieldClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onOptionSelected(MoneyTransferFieldOptionObject option) {
        owner.valueEditText.getEditText().setTag(option.getKey());
        // Only when a saved profile is in use, saving is blocked. This is set before setText, so
        // the flag is already in place when the text changes.
        if (owner.host.useSavedProfile) {
            owner.host.isSaveBlocked = true;
        }
        owner.valueEditText.getEditText().setText(option.getValue());
        owner.valueEditText.getEditText().requestFocus();
        Utils.focusEditTextDelayed(owner.host.getActivity(), owner.valueEditText.getEditText(), 100);
    }
}
