/*
 * Handles the answer to a confirm dialog for a call-log entry. On confirm it sets the entry's
 * number as the search keyword, opens an insert-contact screen with request code 1011, and
 * registers the fragment for contact changes.
 */
package app.ui;

import app.client.base.ui.CallLogFragment;
import app.ui.callback.ContactChangeNotifier;
import app.ui.dialog.ConfirmDialog;
import app.util.ContactHelper;

import com.valretia.zippie.entities.CallLogObject;

public class CallLogConfirmListener implements ConfirmDialog.ConfirmListener {
    public final CallLogFragment activityHost;
    public final CallLogObject callLog;
    public final ConfirmDialog dialog;

    public CallLogConfirmListener(CallLogFragment activityHost, CallLogObject callLog, ConfirmDialog dialog) {
        this.activityHost = activityHost;
        this.callLog = callLog;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener(boolean confirm) {
        if (confirm) {
            String contact = this.callLog.getPhoneNumber();
            // A number without a leading plus gets one, so "12345" becomes "+12345" for both the
            // search keyword and the new contact.
            if (!contact.startsWith("+")) {
                contact = "+" + contact;
            }

            CallLogFragment.setSearchKeyword(activityHost, contact);
            ContactHelper.insertContactIntent("", contact, activityHost.getActivity(), 1011);
            // The fragment observes contact changes, such as one made on the insert screen.
            ContactChangeNotifier.getInstance().addObserver(activityHost);
        }
        // Runs for both answers, so the dialog closes whether or not the user confirmed.
        dialog.hideFromActivity(activityHost.mBaseActivity);
    }
}
