/*
 * Implements CustomAlertDialog.ActionListener for a PermissionCallbackWrapper, whose callback
 * field onAction checks against null when the dialog action fires.
 */
package app.util;

import app.ui.dialog.CustomAlertDialog;

public class OwnerPermissionCallback implements CustomAlertDialog.ActionListener {

    public final PermissionCallbackWrapper owner;

    public OwnerPermissionCallback(PermissionCallbackWrapper permissionCallbackWrapper) {
        this.owner = permissionCallbackWrapper;
    }

    @Override
    public void onAction() {
        if (owner.callback != null) {
        }
    }
}
