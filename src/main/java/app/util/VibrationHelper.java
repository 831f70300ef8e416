/*
 * A lazily created singleton that vibrates the device only while the user's notification-vibration
 * setting is on, checking that setting at each call.
 */
package app.util;

import android.content.Context;
import android.os.Vibrator;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.utils.SaveData;

public class VibrationHelper {
    public static VibrationHelper instance;
    public Vibrator vibrator;

    public VibrationHelper() {
        // ZippieApplication.instance must already exist when getInstance first runs.
        vibrator=(Vibrator) ZippieApplication.instance.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static VibrationHelper getInstance() {
        if (instance == null) {
            instance = new VibrationHelper();
        }
        return instance;
    }

    public void vibratePattern(long pattern[], int _repeat){
        if(SaveData.getInstance().isNotificationVibration()){
            // A repeat of -1 plays the pattern once. A value of 0 or more loops from that index
            // until cancelVibration is called.
            vibrator.vibrate(pattern, _repeat);
        }
    }

    public void vibrate(long ms) {
        if(SaveData.getInstance().isNotificationVibration()){
            vibrator.vibrate(ms);
        }
    }

    public void cancelVibration() {
        vibrator.cancel();
    }
}
