package com.zaldemex.baselib.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

/**
 * App-ops checks (e.g. AppOpsManager.OPSTR_CAMERA), which also catch permissions that a vendor
 * ROM has switched off behind a granted runtime permission.
 */
public class PermisssionUtils {

    /**
     * @return true when the app op is allowed for this app
     */
    public static boolean hasAppOpsPermission(Context context, String op) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return true;
        }
        int mode = appOps.checkOpNoThrow(op, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }
}
