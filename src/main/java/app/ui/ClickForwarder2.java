package app.ui;

import android.view.View;

/**
 * A click refreshes the receiver info on the owning fragment.
 */
public class ClickForwarder2 implements View.OnClickListener {

    public final MoneyTransferProfileFragment2 owner;

    public ClickForwarder2(MoneyTransferProfileFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        MoneyTransferProfileFragment2.refreshReceiverInfo(owner);
    }
}
