/*
 * Runs runtime permission requests through the PermissionUtil library. It reports a grant at once
 * when the device runs below API 23, where runtime requests are not needed, or when every
 * permission is already held. Otherwise it hands the request to PermissionCallbackWrapper, which
 * decides whether a denial shows a settings alert. areAllGranted reads PermissionUtil's result
 * map, which groups permissions under keys, and treats a "denied" or "rational" group as not
 * granted.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.valretia.zippie.utils.log.ZippiLog;
import com.yxp.permission.util.lib.PermissionInfo;
import com.yxp.permission.util.lib.PermissionUtil;
import com.yxp.permission.util.lib.callback.PermissionResultCallBack;

import java.util.List;
import java.util.Map;

public class PermissionHelper {

    /***
     * Requests the permissions unless they are already granted and reports the result to the callback.
     */
    public static void requestPermissions(String[] permissions, PermissionResultCallBack callback, boolean showMessage) {
        // Any exception from the checks or the request is swallowed, and the callback then gets no
        // result at all.
        try {
            if (!isMarshmallowOrLater()) {
                ZippiLog.v("permission granted no need request");
                if (callback != null)
                    callback.onPermissionGranted();
            } else {
                //will only alert if not granted
                ZippiLog.v("API 23 need request permission");
                if (areAllGranted(permissions)) {
                    ZippiLog.v("permission granted no need request");
                    if (callback != null)
                        callback.onPermissionGranted();
                } else {

                    ZippiLog.v("permission need grant");
                    // showMessage becomes the wrapper's showSettingsDialog flag.
                    PermissionUtil.getInstance().request(permissions, new PermissionCallbackWrapper(callback, showMessage));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Build.VERSION_CODES.M is API 23, where runtime permissions started.
     */
    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }


    /**
     * Checks a single permission against the given context directly, without going through
     * PermissionUtil.
     */
    public static boolean isPermissionGranted(final Context context, final String permission) {

        int selfPermission = ContextCompat.checkSelfPermission(context, permission);
        return selfPermission == PackageManager.PERMISSION_GRANTED;

    }

    /***
     * true if all granted
     */
    public static boolean areAllGranted(String[] permissions) {
        try {
            Map<String, List<PermissionInfo>> allowed = PermissionUtil.getInstance().checkMultiPermissions(permissions);
            // A null or empty map falls through to true, as does a map holding only non-denied
            // groups.
            if (allowed != null && allowed.size() > 0) {
                if (allowed.containsKey("denied")) {
                    return false;
                }

                if (allowed.containsKey("rational")) {
                    return false;
                }
            }
        } catch (Exception e) {
            // A failed check counts as not granted, so requestPermissions goes on to ask the user.
            return false;
        }
        return true;
    }
}
