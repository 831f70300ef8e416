/*
 * Wraps a permission callback so that a denial can open a settings alert instead of failing at
 * once. Grants pass straight to the wrapped callback. A denial with showSettingsDialog set opens
 * an alert on the current activity, if it is one of two activity types, and gives the alert a
 * callback built from this wrapper. Without that flag the denial is forwarded. A rationale prompt
 * counts as a denial.
 */
package app.util;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.BaseZippieStatusActivity;
import com.valretia.zippie.utils.Utils;
import com.yxp.permission.util.lib.callback.PermissionResultCallBack;

public final class PermissionCallbackWrapper implements PermissionResultCallBack {

    public final PermissionResultCallBack callback;
    public final boolean showSettingsDialog;

    public PermissionCallbackWrapper(PermissionResultCallBack callback, boolean showSettingsDialog) {
        this.callback = callback;
        this.showSettingsDialog = showSettingsDialog;
    }

    /**
     * The varargs form is ignored; only the no-argument grant reaches the wrapped callback.
     */
    @Override
    public void onPermissionGranted(String... strings) {
    }

    @Override
    public void onPermissionGranted() {
        if (callback != null)
            callback.onPermissionGranted();
    }

    @Override
    public void onPermissionDenied(String... strings) {
        if (showSettingsDialog) {
            // If the current activity is neither type, no alert is shown and the wrapped callback
            // hears nothing.
            if (ZippieApplication.instance.getCurrentActivity() instanceof BaseActivityWithApplication) {
                Utils.showPermissionAlert((BaseActivityWithApplication) ZippieApplication.instance.getCurrentActivity(), new OwnerPermissionCallback(this));
            } else if (ZippieApplication.instance.getCurrentActivity() instanceof BaseZippieStatusActivity) {
                Utils.showStatusPermissionAlert((BaseZippieStatusActivity) ZippieApplication.instance.getCurrentActivity(), new OwnerPermissionCallbackAlt(this));
            }
        } else if (callback != null)
            callback.onPermissionDenied();
    }

    @Override
    public void onRationalShow(String... strings) {
        // Reports a plain denial here even when showSettingsDialog is set, so no settings alert is
        // offered.
        if (callback != null)
            callback.onPermissionDenied();
    }
}
