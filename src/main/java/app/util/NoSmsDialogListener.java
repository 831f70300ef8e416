package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.ui.dialog.ConfirmDialog;

/**
 * Answers the dialog shown when no app can send an SMS: yes opens the app store's search for one.
 */
public class NoSmsDialogListener implements ConfirmDialog.ConfirmListener {
    public final Context context;

    public NoSmsDialogListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClickConfirmDialogListener(boolean isYesButton) {
        if (!isYesButton) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=sms"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
