package app.ui;

import android.view.View;

/**
 * Forwards clicks to {@link MoneyTransferProfileFragment2}.
 */
public class ProfileSenderInfoClickListener implements View.OnClickListener {

    public final MoneyTransferProfileFragment2 host;

    public ProfileSenderInfoClickListener(MoneyTransferProfileFragment2 object) {
        host = object;
    }

    /**
     * Every click refreshes the host's sender info; the clicked view is ignored.
     */
    @Override
    public void onClick(View v) {
        MoneyTransferProfileFragment2.refreshSenderInfo(host);
    }
}
