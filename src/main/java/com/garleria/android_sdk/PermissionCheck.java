/*
 * Reports whether the calling process or this app holds the named permission, logging the raw
 * check result at verbose level.
 */
package com.garleria.android_sdk;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks whether a permission has been granted.
 */

final class PermissionCheck {
    public static boolean hasPermission(Context context, String permissionString) {
        int res = context.checkCallingOrSelfPermission(permissionString);
        Logger.logVerbose("is Permission Available: " + permissionString + "; res: " + res);
        return (res == PackageManager.PERMISSION_GRANTED);
    }
}
