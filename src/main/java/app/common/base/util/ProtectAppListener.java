package app.common.base.util;

import android.app.Activity;
import android.content.Intent;

import com.valretia.zippie.utils.SaveData;

import app.ui.dialog.CustomAlertDialog;

/**
 * Answers the notice that asks to add the app to a vendor's protected apps: the notice counts as
 * shown either way, and yes opens the vendor's screen.
 */
public class ProtectAppListener implements CustomAlertDialog.AlertListener {
    public final Activity activity;
    public final Intent intent;

    public ProtectAppListener(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClickYes() {
        SaveData.getInstance().setProtectAppHasNotified(true);
        activity.startActivity(intent);
    }

    @Override
    public void onTapOutSide() {
        SaveData.getInstance().setProtectAppHasNotified(true);
    }
}
