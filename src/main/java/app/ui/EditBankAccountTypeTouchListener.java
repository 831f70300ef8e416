/*
 * Opens the account-type picker when the bank-account type field is touched. It reads the title
 * and type list from resources and utilities, shows a MoneyTransferChoiceDialog from the
 * fragment's base activity, and hands the selection to an EditBankAccountTypeSelectListener.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import app.ui.dialog.MoneyTransferChoiceDialog;

import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class EditBankAccountTypeTouchListener implements View.OnTouchListener {
    
    public final MoneyTransferEditBankAccountFragment owner;
    
    public EditBankAccountTypeTouchListener(MoneyTransferEditBankAccountFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The dialog opens only on ACTION_DOWN, so MOVE and UP events of the same gesture do not
        // open more dialogs.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            String titleDialog = MoneyTransferEditBankAccountFragment.getMoneyTransferActivity(owner)
                    .getResources().getString(R.string.account_type_str);
            List<String> types = Utils.getMoneyTransferAccountTypes(owner.mBaseActivity);
            MoneyTransferChoiceDialog dialog = MoneyTransferChoiceDialog
                    .newInstance(new ArrayList<String>(types), titleDialog);
            dialog.setListener(new EditBankAccountTypeSelectListener(this));
            dialog.showFromActivity(owner.mBaseActivity);
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

}
