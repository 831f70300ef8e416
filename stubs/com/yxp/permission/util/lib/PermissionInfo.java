// Stand-in for com.yxp.permission.util.lib.PermissionInfo (not served): one permission in the result of PermissionUtil.checkMultiPermissions.
package com.yxp.permission.util.lib;

public class PermissionInfo {

    final String name;

    PermissionInfo(String name) {
        this.name = name;
    }
}
