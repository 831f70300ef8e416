package app.ui;

import android.view.View;

/**
 * A click refreshes the receiver info on the owning fragment.
 */
public class ProfileReceiverInfoClickForwarder implements View.OnClickListener {

    public final MoneyTransferProfileFragment2 owner;

    public ProfileReceiverInfoClickForwarder(MoneyTransferProfileFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        MoneyTransferProfileFragment2.refreshReceiverInfo(owner);
    }
}
