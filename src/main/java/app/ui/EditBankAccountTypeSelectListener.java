/*
 * Puts an account type chosen in MoneyTransferChoiceDialog into the account type field of the bank
 * account edit fragment that is reached through the touch listener's owner. It then focuses the
 * field at once and again through Utils after a 100 ms delay.
 */
package app.ui;

import app.ui.dialog.MoneyTransferChoiceDialog;

import com.valretia.zippie.utils.Utils;

public class EditBankAccountTypeSelectListener implements MoneyTransferChoiceDialog.ChoiceSelectListener {

    public final EditBankAccountTypeTouchListener owner;

    public EditBankAccountTypeSelectListener(final EditBankAccountTypeTouchListener owner) {

        this.owner = owner;
    }

    @Override
    public void onItemSelected(String type) {
        MoneyTransferEditBankAccountFragment.getAccountTypeField(owner.owner).getEditText().setText(type);

        MoneyTransferEditBankAccountFragment.getAccountTypeField(owner.owner).getEditText().requestFocus();
        Utils.focusEditTextDelayed(owner.owner.getActivity(), MoneyTransferEditBankAccountFragment.getAccountTypeField(owner.owner).getEditText(), 100);
    }
}
