// Stand-in for sandrios camera's com.sandrios.sandriosCamera.internal.utils.Utils (camera, not served): the screen helpers, worked out from the device's display.
package com.sandrios.sandriosCamera.internal.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

public class Utils {

    /**
     * The orientation of the device in its natural rotation: Configuration.ORIENTATION_PORTRAIT
     * or ORIENTATION_LANDSCAPE.
     */
    public static int getDeviceDefaultOrientation(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Configuration config = context.getResources().getConfiguration();
        int rotation = windowManager.getDefaultDisplay().getRotation();
        boolean turned = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
        boolean landscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
        return landscape != turned ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
    }

    public static int convertDipToPixels(Context context, int dip) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.round(dip * metrics.density);
    }
}
