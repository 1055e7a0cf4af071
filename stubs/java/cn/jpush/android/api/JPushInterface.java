/*
 * Stand-in for the unserved JPush Android SDK (cn.jpush.android): no push server is reached. init()
 * gives the device a local registration id; the alias and tags are kept on the device
 * (SharedPreferences) and every operation is answered to the app's receiver (the
 * JPushMessageReceiver declared for ACTION_RECEIVE_MESSAGE) through onAliasOperatorResult /
 * onTagOperatorResult, with the operation's sequence number, as the real service would.
 * Messages and notifications reach the receiver only when a run hands it the matching intents
 * (the ACTION_* / EXTRA_* constants below).
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {

    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_DISMISSED = "cn.jpush.android.intent.NOTIFICATION_DISMISSED";
    public static final String ACTION_NOTIFICATION_CLICK_ACTION = "cn.jpush.android.intent.NOTIFICATION_CLICK_ACTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
    public static final String EXTRA_APP_KEY = "cn.jpush.android.APPKEY";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_CONTENT_TYPE = "cn.jpush.android.CONTENT_TYPE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_ACTION_EXTRA = "cn.jpush.android.NOTIFIACATION_ACTION_EXTRA";

    /** Extras of the operator results sent to the receiver with ACTION_RECEIVE_MESSAGE. */
    public static final String EXTRA_OPERATION = "cn.jpush.android.OPERATION";
    public static final String EXTRA_SEQUENCE = "cn.jpush.android.SEQUENCE";
    public static final String EXTRA_ERROR_CODE = "cn.jpush.android.ERROR_CODE";
    public static final String EXTRA_ALIAS = "cn.jpush.android.ALIAS";
    public static final String EXTRA_TAGS = "cn.jpush.android.TAGS";
    public static final String OPERATION_ALIAS = "alias";
    public static final String OPERATION_TAGS = "tags";

    private static final String TAG = "JPushStandIn";
    private static final String PREFS = "jpush_stand_in";
    private static volatile boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString("registration_id", id).apply();
        }
        log("init, registration id " + id);
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        answer(context, OPERATION_ALIAS, sequence, alias, null);
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove("alias").apply();
        answer(context, OPERATION_ALIAS, sequence, null, null);
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        Set<String> copy = tags != null ? new HashSet<>(tags) : new HashSet<>();
        prefs(context).edit().putStringSet("tags", copy).apply();
        answer(context, OPERATION_TAGS, sequence, null, copy);
    }

    public static void cleanTags(Context context, int sequence) {
        prefs(context).edit().remove("tags").apply();
        answer(context, OPERATION_TAGS, sequence, null, new HashSet<>());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void answer(Context context, String operation, int sequence, String alias, Set<String> tags) {
        log(operation + " #" + sequence + ": alias=" + alias + " tags=" + tags);
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.putExtra(EXTRA_OPERATION, operation);
        intent.putExtra(EXTRA_SEQUENCE, sequence);
        intent.putExtra(EXTRA_ERROR_CODE, 0);
        intent.putExtra(EXTRA_ALIAS, alias);
        if (tags != null) {
            intent.putStringArrayListExtra(EXTRA_TAGS, new ArrayList<>(tags));
        }
        deliver(context.getApplicationContext(), intent);
    }

    /**
     * Hands the intent to each receiver the app declares for ACTION_RECEIVE_MESSAGE, on the main
     * thread.
     */
    private static void deliver(Context app, Intent intent) {
        intent.setPackage(app.getPackageName());
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        if (receivers == null) {
            return;
        }
        for (ResolveInfo info : receivers) {
            if (info.activityInfo == null) {
                continue;
            }
            final String className = info.activityInfo.name;
            final Intent explicit = new Intent(intent).setClassName(app.getPackageName(), className);
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    android.content.BroadcastReceiver receiver = (android.content.BroadcastReceiver)
                            Class.forName(className).getDeclaredConstructor().newInstance();
                    receiver.onReceive(app, explicit);
                } catch (ReflectiveOperationException | ClassCastException e) {
                    Log.w(TAG, "cannot deliver to " + className, e);
                }
            });
        }
    }

    private static void log(String msg) {
        if (debugMode) {
            Log.d(TAG, msg);
        }
    }
}
