/*
 * When run, shows an error dialog from the observer's owner activity, using the first captured
 * argument as the message; a null or empty message shows nothing.
 */
package app.ui;

import android.text.TextUtils;

import app.ui.dialog.CustomAlertDialog;

import io.miltec.vodi.R;

public class ShowErrorRunnable implements Runnable {

    public final GroupInfoNotificationObserver owner;
    public final Object[] args;

    public ShowErrorRunnable(GroupInfoNotificationObserver currentThis, Object[] finalArguments) {
        this.owner = currentThis;
        this.args = finalArguments;
    }

    @Override
    public void run() {
        // args[0] must be a String or null, otherwise the cast throws.
        final String errorMessage = (String) args[0];
        if (!TextUtils.isEmpty(errorMessage)) {
            CustomAlertDialog
                    .newInstance(owner.owner.getString(R.string.common_error_title), errorMessage)
                    .showFromActivity(owner.owner.mBaseActivity);
        }
    }
}
