package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valretia.zippie.ZippieApplication;

/**
 * Keeps the application's screenOn flag in step with the screen, from the ACTION_SCREEN_ON and
 * ACTION_SCREEN_OFF broadcasts that ZippieApplication registers it for.
 */
public class ScreenReceiver extends BroadcastReceiver {

    public final ZippieApplication application;

    public ScreenReceiver(ZippieApplication application) {
        this.application = application;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            application.setScreenOn(true);
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            application.setScreenOn(false);
        }
    }
}
