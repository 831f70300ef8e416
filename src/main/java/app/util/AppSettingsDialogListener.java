/*
 * Opens the system details screen for this app when the dialog is confirmed, and notifies an
 * optional callback after either a confirm tap or a tap outside.
 */
package app.util;

import android.content.Intent;
import android.net.Uri;

import com.valretia.zippie.ZippieApplication;

import app.ui.dialog.CustomAlertDialog;

/**
 * Listener for app setting dialog
 *
 */

public final class AppSettingsDialogListener implements CustomAlertDialog.AlertListener
{
    public final CustomAlertDialog.ActionListener dialog;

    public AppSettingsDialogListener(CustomAlertDialog.ActionListener listener) {
        dialog = listener;
    }

    @Override
    public void onClickYes()
    {
        // A failure to open the screen is printed and swallowed, so the callback below still runs.
        try
        {
            //Open the specific App Info page:
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + ZippieApplication.instance.getPackageName()));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // Required because the start comes from the application instance, not from an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ZippieApplication.instance.startActivity(intent);
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        if(dialog != null)
            dialog.onAction();
    }

    @Override
    public void onTapOutSide()
    {
        if(dialog != null)
            dialog.onAction();
    }
}
