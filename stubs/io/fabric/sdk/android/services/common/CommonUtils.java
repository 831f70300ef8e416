// Stand-in for Fabric's io.fabric.sdk.android.services.common.CommonUtils (not served): the root check, done on the device.
package io.fabric.sdk.android.services.common;

import android.content.Context;
import android.os.Build;

import java.io.File;

public class CommonUtils {

    static final String[] SU_PATHS = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su"};

    /**
     * True when the system was built with test keys or an su binary is present.
     */
    public static boolean isRooted(Context context) {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
