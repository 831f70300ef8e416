/*
 * Forwards any click on its view to the money-transfer profile fragment's refreshReceiverInfo; the
 * clicked view itself is not used.
 */
package app.ui;

import android.view.View;

public class ProfileReceiverInfoClickForwarder implements View.OnClickListener {

    public final MoneyTransferMyProfileFragment owner;

    public ProfileReceiverInfoClickForwarder(MoneyTransferMyProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        MoneyTransferMyProfileFragment.refreshReceiverInfo(owner);
    }
}
