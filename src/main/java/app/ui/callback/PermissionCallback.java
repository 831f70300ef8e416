/*
 * App-level alias of the permission library's result callback, adding no methods.
 */
package app.ui.callback;

import com.yxp.permission.util.lib.callback.PermissionResultCallBack;

public interface PermissionCallback extends PermissionResultCallBack {
}
