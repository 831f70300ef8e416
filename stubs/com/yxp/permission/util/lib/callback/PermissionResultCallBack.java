// Stand-in for com.yxp.permission.util.lib.callback.PermissionResultCallBack (not served): told how a permission request ended.
package com.yxp.permission.util.lib.callback;

public interface PermissionResultCallBack {

    /**
     * Every requested permission is granted.
     */
    void onPermissionGranted();

    /**
     * These were granted while others were not.
     */
    void onPermissionGranted(String... permissions);

    /**
     * These were refused for good; only the system settings can grant them now.
     */
    void onPermissionDenied(String... permissions);

    /**
     * These were refused, and the user may be asked again after being told why.
     */
    void onRationalShow(String... permissions);
}
