package app.ui;

import app.ui.dialog.MoneyTransferChoiceDialog;

import com.valretia.zippie.utils.Utils;

/**
 * Callback interface for text selection dialog
 * Used by account type field to set selected text value
 */
public class TextSelectionListener implements MoneyTransferChoiceDialog.ChoiceSelectListener {
    public final AccountTypeTouchListener owner;

    public TextSelectionListener(AccountTypeTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(String item) {
        AddBankAccountFragment.getAccountTypeField(owner.host).getEditText().setText(item);
        AddBankAccountFragment.getAccountTypeField(owner.host).getEditText().requestFocus();
        Utils.focusEditTextDelayed(owner.host.getActivity(), AddBankAccountFragment.getAccountTypeField(owner.host).getEditText(), 100);
    }
}
