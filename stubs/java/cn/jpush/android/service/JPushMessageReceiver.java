/*
 * Stand-in for the unserved JPush Android SDK (cn.jpush.android): the receiver base class. It turns
 * the intents it is handed (JPushInterface.ACTION_* with their EXTRA_* values, and the operator
 * results JPushInterface sends) into calls of the overridable callbacks below, which do nothing by
 * default.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_COMMAND_RESULT = "cn.jpush.android.intent.COMMAND_RESULT";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case JPushInterface.ACTION_RECEIVE_MESSAGE:
                onOperatorResult(context, intent);
                break;
            case JPushInterface.ACTION_REGISTRATION_ID:
                onRegister(context, intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID));
                break;
            case JPushInterface.ACTION_CONNECTION_CHANGE:
                onConnected(context, intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false));
                break;
            case JPushInterface.ACTION_MESSAGE_RECEIVED:
                onMessage(context, customMessage(intent));
                break;
            case JPushInterface.ACTION_NOTIFICATION_RECEIVED:
                onNotifyMessageArrived(context, notificationMessage(intent));
                break;
            case JPushInterface.ACTION_NOTIFICATION_OPENED:
                onNotifyMessageOpened(context, notificationMessage(intent));
                break;
            case JPushInterface.ACTION_NOTIFICATION_DISMISSED:
                onNotifyMessageDismiss(context, notificationMessage(intent));
                break;
            case JPushInterface.ACTION_NOTIFICATION_CLICK_ACTION:
                onMultiActionClicked(context, intent);
                break;
            case ACTION_COMMAND_RESULT:
                CmdMessage cmd = new CmdMessage();
                cmd.cmd = intent.getIntExtra("cmd", 0);
                cmd.errorCode = intent.getIntExtra(JPushInterface.EXTRA_ERROR_CODE, 0);
                cmd.msg = intent.getStringExtra("msg");
                cmd.extra = intent.getExtras();
                onCommandResult(context, cmd);
                break;
            default:
                break;
        }
    }

    private void onOperatorResult(Context context, Intent intent) {
        ArrayList<String> tags = intent.getStringArrayListExtra(JPushInterface.EXTRA_TAGS);
        JPushMessage message = new JPushMessage(
                intent.getIntExtra(JPushInterface.EXTRA_SEQUENCE, 0),
                intent.getIntExtra(JPushInterface.EXTRA_ERROR_CODE, 0),
                intent.getStringExtra(JPushInterface.EXTRA_ALIAS),
                tags != null ? new LinkedHashSet<>(tags) : null,
                null, false, null);
        if (JPushInterface.OPERATION_ALIAS.equals(intent.getStringExtra(JPushInterface.EXTRA_OPERATION))) {
            onAliasOperatorResult(context, message);
        } else if (JPushInterface.OPERATION_TAGS.equals(intent.getStringExtra(JPushInterface.EXTRA_OPERATION))) {
            onTagOperatorResult(context, message);
        }
    }

    private static CustomMessage customMessage(Intent intent) {
        CustomMessage m = new CustomMessage();
        m.messageId = intent.getStringExtra(JPushInterface.EXTRA_MSG_ID);
        m.appId = intent.getStringExtra(JPushInterface.EXTRA_APP_KEY);
        m.title = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
        m.message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
        m.contentType = intent.getStringExtra(JPushInterface.EXTRA_CONTENT_TYPE);
        m.extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        return m;
    }

    private static NotificationMessage notificationMessage(Intent intent) {
        NotificationMessage m = new NotificationMessage();
        Bundle extras = intent.getExtras();
        m.msgId = intent.getStringExtra(JPushInterface.EXTRA_MSG_ID);
        m.notificationId = extras != null ? extras.getInt(JPushInterface.EXTRA_NOTIFICATION_ID) : 0;
        m.appId = intent.getStringExtra(JPushInterface.EXTRA_APP_KEY);
        m.notificationTitle = intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        m.notificationContent = intent.getStringExtra(JPushInterface.EXTRA_ALERT);
        m.notificationExtras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        return m;
    }

    public void onMessage(Context context, CustomMessage message) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onCommandResult(Context context, CmdMessage message) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
    }
}
