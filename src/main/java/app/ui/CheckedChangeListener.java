/*
 * Passes every checked-state change of a compound button to the owning
 * MoneyTransferAddCardFragment's fillAddressFields, with the new checked state as the argument.
 */
package app.ui;

import android.widget.CompoundButton;

public class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final MoneyTransferAddCardFragment owner;

    public CheckedChangeListener(MoneyTransferAddCardFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.fillAddressFields(isChecked);
    }
}
