/*
 * Handles the two ways out of an error dialog shown over an ErrorCallActivity: both close the
 * activity, and confirming first opens the Play Store page for Google Play services when the
 * message is the update-services message.
 */
package app.calling.ui;

import app.ui.dialog.CustomAlertDialog;

import com.valretia.zippie.calling.ui.ErrorCallActivity;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

public class ErrorCallDialogListener implements CustomAlertDialog.AlertListener {
    public final ErrorCallActivity activity;
    public final String message;

    public ErrorCallDialogListener(ErrorCallActivity errorCallActivity, String message) {
        this.activity = errorCallActivity;
        this.message = message;
    }

    @Override
    public void onClickYes() {
        if (activity.isFinishing()) return;
        // Matches the message text against the string resource without regard to case, so only
        // that exact message leads to the store.
        if (message.equalsIgnoreCase(activity.getString(R.string.message_update_google_play_service_str))) {
            Utils.openPlayStore(activity, "com.google.android.gms");
        }
        activity.finish();
    }

    @Override
    public void onTapOutSide() {
        activity.finish();
    }
}
