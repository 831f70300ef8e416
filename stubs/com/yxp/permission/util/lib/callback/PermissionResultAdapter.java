// Stand-in for com.yxp.permission.util.lib.callback.PermissionResultAdapter (not served): a result callback whose methods do nothing until overridden.
package com.yxp.permission.util.lib.callback;

public abstract class PermissionResultAdapter implements PermissionResultCallBack {

    @Override
    public void onPermissionGranted() {
    }

    @Override
    public void onPermissionGranted(String... permissions) {
    }

    @Override
    public void onPermissionDenied(String... permissions) {
    }

    @Override
    public void onRationalShow(String... permissions) {
    }
}
