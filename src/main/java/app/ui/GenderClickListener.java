/*
 * Click handler that offers the fragment's two gender labels in a choice dialog shown over the
 * fragment's base activity.
 */
package app.ui;

import android.view.View;

import io.miltec.vodi.R;

import java.util.ArrayList;

import app.ui.dialog.MoneyTransferChoiceDialog;

/**
 * Opens a picker with the male and female labels from DeliveryMethodFragment under the gender
 * title. The selection is passed to DeliveryGenderSelectListener.
 */
public class GenderClickListener implements View.OnClickListener {
    public final DeliveryMethodFragment activity;

    public GenderClickListener(DeliveryMethodFragment activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        ArrayList<String> genders = new ArrayList<>();
        // Male goes first and female second, so list positions follow that order.
        genders.add(DeliveryMethodFragment.getMaleLabel(activity));
        genders.add(DeliveryMethodFragment.getFemaleLabel(activity));
        String title = DeliveryMethodFragment.getMoneyTransferActivity(activity).getResources().getString(R.string.setting_edit_profile_gender_str);
        MoneyTransferChoiceDialog dialog2 = MoneyTransferChoiceDialog.newInstance(genders, title);
        // The listener receives this handler rather than the fragment; the fragment stays
        // reachable through its activity field.
        dialog2.setListener(new DeliveryGenderSelectListener(this));
        dialog2.showFromActivity(activity.mBaseActivity);
    }
}
