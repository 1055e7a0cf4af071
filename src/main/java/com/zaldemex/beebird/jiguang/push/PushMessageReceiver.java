package com.zaldemex.beebird.jiguang.push;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.zaldemex.baselib.logger.Logger;

/**
 * Receives JPush callbacks. Most of them only log; the overrides that call super also hand the
 * result on to the base JPushMessageReceiver.
 */
public class PushMessageReceiver extends JPushMessageReceiver {

    private void processCustomMessage(Context context, CustomMessage message) {
        Logger.e("PushMessageReceiver", "[processCustomMessage] ");
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.e("PushMessageReceiver", "[onAliasOperatorResult] " + jPushMessage.getAlias());
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.e("PushMessageReceiver", "[onCheckTagOperatorResult] " + jPushMessage.getTags());
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Logger.e("PushMessageReceiver", "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onConnected(Context context, boolean SDKConnect) {
       Logger.e("PushMessageReceiver", "[onConnected] " + SDKConnect);
    }

    @Override
    public void onMessage(Context context, CustomMessage cmd) {
        Logger.e("PushMessageReceiver", "[onMessage] " + cmd);
        // Custom messages are not shown as notifications. They are passed to processCustomMessage,
        // which only logs them.
        processCustomMessage(context, cmd);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.e("PushMessageReceiver", "[onMobileNumberOperatorResult] ");
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Logger.e("PushMessageReceiver", "[onMultiActionClicked] 用户点击了通知栏按钮");

        // This extra tells which notification button was pressed. The values compared below have
        // to match the extras sent with the push.
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra == null) {
            // A click that carries no action extra has nothing to dispatch.
            Logger.d("PushMessageReceiver", "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        if ("my_extra1".equals(nActionExtra)) {
            Logger.e("PushMessageReceiver", "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if ("my_extra2".equals(nActionExtra)) {
            Logger.e("PushMessageReceiver", "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if ("my_extra3".equals(nActionExtra)) {
            Logger.e("PushMessageReceiver", "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Logger.e("PushMessageReceiver", "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        Logger.e("PushMessageReceiver", "[onNotifyMessageArrived] " + notificationMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        Logger.e("PushMessageReceiver", "[onNotifyMessageDismiss] " + notificationMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Logger.e("PushMessageReceiver", "[onNotifyMessageOpened] " + notificationMessage);
        try {
            // Opening a notification brings the app forward through its package launch intent.
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.zaldemex.beebird");
            // NEW_TASK is required because this is a receiver context and not an Activity.
            // The started task stays in the recents list.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        } catch (Exception e) {
        }
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Logger.e("PushMessageReceiver", "[onRegister] " + registrationId);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.e("PushMessageReceiver", "[onTagOperatorResult] " + jPushMessage.getTags());
        super.onTagOperatorResult(context, jPushMessage);
    }

}
