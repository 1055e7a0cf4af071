/*
 * Permission helpers: one checks runtime permissions, and one builds an Intent that opens this
 * app's system settings page.
 */
package com.zaldemex.beebird.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.baselib.utils.VersionUtils;

public class PermissionUtils {

    /**
     * An empty permission list gives true. Before Marshmallow there are no runtime checks, so the
     * result is always true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String perm : permissions) {
            if (VersionUtils.hasMarshmallow() && context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 设置页intent
     */
    public static Intent getAppSettingsIntent() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", UIUtils.getPackageName(), null));
        // FLAG_ACTIVITY_NEW_TASK lets callers start this Intent from a non-Activity Context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
