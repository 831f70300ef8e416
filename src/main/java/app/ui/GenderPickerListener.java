/*
 * Click listener that opens a choice dialog titled with the profile gender string, offering the
 * owner fragment's male label first and its female label second. The selection goes to a
 * TextSetListener, and the dialog is shown from the owner's base activity.
 */
package app.ui;

import android.view.View;

import app.ui.dialog.MoneyTransferChoiceDialog;

import io.miltec.vodi.R;

import java.util.ArrayList;

public class GenderPickerListener implements View.OnClickListener {
    public final MoneyTransferProfileFragment owner;

    public GenderPickerListener(MoneyTransferProfileFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> choices = new ArrayList<String>();
        choices.add(MoneyTransferProfileFragment.getMaleLabel(owner));
        choices.add(MoneyTransferProfileFragment.getFemaleLabel(owner));
        final MoneyTransferChoiceDialog dialog = MoneyTransferChoiceDialog.newInstance(choices, MoneyTransferProfileFragment.getMoneyTransferActivity(owner).getResources().getString(R.string.setting_edit_profile_gender_str));
        dialog.setListener(new TextSetListener(this));
        dialog.showFromActivity(owner.mBaseActivity);
    }
}
