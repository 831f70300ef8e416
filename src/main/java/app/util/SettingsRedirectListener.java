package app.util;

import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.MessageDialog;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.valretia.zippie.ZippieApplication;

/**
 * Listener for a message dialog. Yes opens this app's system details settings page and then
 * notifies the callback. A tap outside only notifies the callback.
 */
public final class SettingsRedirectListener implements MessageDialog.MessageDialogListener {

    public final CustomAlertDialog.ActionListener callback;

    public SettingsRedirectListener(CustomAlertDialog.ActionListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClickYes() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + ZippieApplication.instance.getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The activity is started from the application context rather than an activity, so it has
        // to run in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        ZippieApplication.instance.startActivity(intent);

        // The callback is optional. A null callback is skipped in both paths.
        if (callback != null) {
            callback.onAction();
        }
    }

    @Override
    public void onTapOutSide() {
        if (callback != null) {
            callback.onAction();
        }
    }

}
