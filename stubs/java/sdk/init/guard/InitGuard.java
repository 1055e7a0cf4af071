/*
 * Stand-in for the unserved sdk.init.guard library: tells Application.onCreate whether this process
 * should skip the app's start-up work. The main process and every process the app declares for its
 * own components go on; isolated processes and processes the app does not declare (started by a
 * library for its own work) skip it. It never stops start-up in the main process.
 */
package sdk.init.guard;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class InitGuard {

    private InitGuard() {
    }

    public static boolean shouldSkipInit(Context context) {
        String process = processName(context);
        if (process == null || process.equals(context.getPackageName())) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Process.isIsolated()) {
            return true;
        }
        Set<String> declared = declaredProcesses(context);
        return declared != null && !declared.contains(process);
    }

    private static String processName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am != null ? am.getRunningAppProcesses() : null;
        if (infos != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /** Process names of the app's declared components, or null when they cannot be read. */
    private static Set<String> declaredProcesses(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES
                            | PackageManager.GET_RECEIVERS | PackageManager.GET_PROVIDERS);
            Set<String> names = new HashSet<>();
            names.add(context.getPackageName());
            addAll(names, info.activities);
            addAll(names, info.services);
            addAll(names, info.receivers);
            addAll(names, info.providers);
            return names;
        } catch (Exception e) {
            return null;
        }
    }

    private static void addAll(Set<String> names, ComponentInfo[] components) {
        if (components != null) {
            for (ComponentInfo c : components) {
                if (c.processName != null) {
                    names.add(c.processName);
                }
            }
        }
    }
}
