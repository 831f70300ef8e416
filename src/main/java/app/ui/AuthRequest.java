package app.ui;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Carries the web-login code that QrScanFragment scanned to whoever hears WEB_LOGIN_SCANNED, whose
 * event holds no data: the code is kept in the app's default preferences under KEY_CODE.
 */
public class AuthRequest {
    public static final String KEY_CODE = "web_login_scanned_code";

    public final Context context;

    public AuthRequest(Context context) {
        this.context = context;
    }

    public void writeData(String code) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY_CODE, code).apply();
    }
}
