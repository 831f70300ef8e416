/*
 * On each click, calls refreshSenderInfo on the host profile fragment, whichever view was clicked.
 */
package app.ui;

import android.view.View;

/**
 * Forwards clicks to {@link MoneyTransferMyProfileFragment}.
 */
public class ProfileSenderInfoClickListener implements View.OnClickListener {

    public final MoneyTransferMyProfileFragment host;

    public ProfileSenderInfoClickListener(MoneyTransferMyProfileFragment object) {
        host = object;
    }

    @Override
    public void onClick(View v) {
        MoneyTransferMyProfileFragment.refreshSenderInfo(host);
    }
}
