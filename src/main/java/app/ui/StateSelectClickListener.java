/*
 * Click handler that shows a StateDialog, titled with the select-state string and listing the
 * delivery fragment's states, with the fragment as its listener. It does this only when the state
 * list is non-null and non-empty.
 */
package app.ui;

import android.view.View;

import io.miltec.vodi.R;

import app.ui.dialog.StateDialog;

public class StateSelectClickListener
        implements View.OnClickListener {
    public StateSelectClickListener(DeliveryMethodFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        if (DeliveryMethodFragment.getStateList(this.owner) != null && DeliveryMethodFragment.getStateList(this.owner).size() > 0) {
            StateDialog sd = StateDialog.newInstance(this.owner.getString(R.string.money_transfer_select_state_str), DeliveryMethodFragment.getStateList(this.owner));
            sd.setListener(this.owner);
            sd.showFromActivity(this.owner.mBaseActivity);
        }
    }

    public final DeliveryMethodFragment owner;
}
