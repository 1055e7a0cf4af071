/*
 * Singleton that drives the talk SDK. initSdk binds the SDK, then polls on the app handler until
 * all four API handles (account, channel, session, device) can be fetched. It then registers event
 * dispatchers that fan SDK events out to the app's managers, and logs in or reconnects depending
 * on the SDK's current contact state. Most group operations check their handle for null and do
 * nothing without it. They map the app's group type to the SDK's channel kind: types 1, 2 and 5
 * become 1, type 0 becomes 2, and any other type is ignored. logout and destroy unregister the
 * listeners and drop the handles, so a later tryLogin goes through initSdk again. Text messages go
 * over the HTTP API rather than the SDK.
 */
package com.zaldemex.talkie;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.cymero.sdk.API;
import com.cymero.sdk.AccountApi;
import com.cymero.sdk.ChannelApi;
import com.cymero.sdk.Controller;
import com.cymero.sdk.SessionApi;
import com.cymero.sdk.entity.Contact;
import com.cymero.tlDev.DeviceWrapper;
import com.zaldemex.baselib.base.BaseApp;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.talkie.DB.TalkieDBInterface;
import com.zaldemex.talkie.api.ApiHolder;
import com.zaldemex.talkie.connection.AccountEventDispatcher;
import com.zaldemex.talkie.connection.ChannelEventDispatcher;
import com.zaldemex.talkie.connection.MediaEventDispatcher;
import com.zaldemex.talkie.connection.PlaybackEventDispatcher;
import com.zaldemex.talkie.connection.SessionEventDispatcher;
import com.zaldemex.talkie.manager.ConnectionStatusManager;
import com.zaldemex.talkie.manager.FriendManager;
import com.zaldemex.talkie.manager.GroupManager;
import com.zaldemex.talkie.manager.GroupMemberManager;
import com.zaldemex.talkie.manager.GroupTalkManager;
import com.zaldemex.talkie.manager.MessageManager;
import com.zaldemex.talkie.manager.RecentGroupManager;

import java.util.Arrays;

/**
 * TL业务管理类
 */
@SuppressLint("CheckResult")
public class TlManager {
    private static final String TAG = "d";

    /**
     * volatile keeps the double-checked locking in getInstance from publishing a partly built
     * object to another thread.
     */
    private static volatile TlManager instance;

    /**
     * The four handles are assigned only inside initTask and cleared only in destroy. tryLogin and
     * sendNetChangeBroadcast treat any one of them being null as a sign that the SDK still needs
     * initializing.
     */
    private AccountApi accountApi = null;
    private ChannelApi channelApi = null;
    private SessionApi sessionApi = null;
    private DeviceWrapper deviceApi = null;

    // 各种通知监听
    private AccountEventDispatcher accountListener;
    /**
     * The dispatchers are created once on the first successful initTask. destroy does not clear
     * them, so later inits reuse the same objects and register them again.
     */
    private ChannelEventDispatcher channelListener;
    private SessionEventDispatcher sessionListener;
    private MediaEventDispatcher mediaListener;
    private PlaybackEventDispatcher deviceListener;

    private TlManager() {
    }

    /**
     * The unsynchronized first check skips the lock once the instance exists. The second check
     * inside the lock stops two threads from each creating an instance.
     */
    public static TlManager getInstance() {
        if (instance == null) {
            synchronized (TlManager.class) {
                if (instance == null) {
                    instance = new TlManager();
                }
            }
        }
        return instance;
    }

    /**
     * 拉起TL后台服务，并启动SDK
     */
    public void initSdk() {
        Logger.d(TAG, "init");
        // The result is only logged. The API handles may not be available yet, so initTask polls
        // for them on the app handler.
        // The system properties "beebird.talk.host" / "beebird.talk.port" replace the server address
        // (for local runs and tests).
        boolean newBind = API.init(BaseApp.getInstance(), System.getProperty("beebird.talk.host", "203.0.113.10"),
                Integer.getInteger("beebird.talk.port", 5111));
        Logger.d(TAG, "newBind：" + newBind);
        // The handle fields are filled in later by initTask on the app handler's thread, not by
        // the time this method returns.
        BaseApp.getAppHandler().post(initTask);
    }

    /**
     * 用户是否处于TL登录状态
     */
    public boolean isLoggedIn() {
        Contact me = null;
        try {
            if (accountApi != null) {
                me = accountApi.whoAmI();
            }
            // The user counts as logged in only when the SDK returns a contact with a nonzero id
            // and state 1. Before initTask has run, accountApi is null, me stays null, and the
            // result is false. An exception from the SDK also yields false.
            return me != null && me.id != 0 && me.state == 1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 退出TL，并清理本地相关数据
     */
    public void logout() {
        if (accountApi != null) {
            // The logout call must come before destroy, because destroy sets accountApi to null.
            accountApi.logout(UserCache.getTLAccount());
        }
        // Local caches and the database are cleared after the SDK is detached, whether or not an
        // SDK handle existed.
        destroy();
        FriendManager.getInstance().clearCache();
        GroupManager.getInstance().clearCache();
        RecentGroupManager.getInstance().clearCache();
        TalkieDBInterface.instance().clearDB();
    }

    /**
     * 退出app，并清理本地所有缓存
     */
    public void exit() {
        API.leave();
        // UserCache is cleared only after logout, since logout still reads the TL account from it.
        logout();
        UserCache.clear();
    }

    /**
     * 重新登录
     */
    public void retryLogin() {
        tryLogin();
    }

    /**
     * 尝试进行TL登录操作，主要满足如下条件：
     * 1、UserCache.getUserInfo() 不为空
     * 2、UserCache.getAccount()不为空
     * 3、手机号不为空
     */
    public void tryLogin() {
        // All three user fields must be present; otherwise nothing happens. If any handle is
        // missing, initSdk runs, and initTask calls tryLogin again once all four handles arrive,
        // so that second pass reaches loginOrReconnect.
        if (UserCache.getUserInfo() != null &&
                UserCache.getAccount() != null &&
                !TextUtils.isEmpty(UserCache.getUserInfo().getPhone())) {
            if (accountApi == null || channelApi == null || sessionApi == null || deviceApi == null) {
                Logger.d(TAG, "accountApi == null");
                initSdk();
            } else {
                loginOrReconnect();
            }
        }
    }

    /**
     * 发送网络变化广播
     */
    public void sendNetChangeBroadcast() {
        Logger.d(TAG, "startTlSdkLoginBySendBroadCast");
        // This uses the same user check as tryLogin. With all handles present, it sends the
        // net-change broadcast action instead of calling login directly. Without them, it starts
        // SDK init.
        if (UserCache.getUserInfo() != null &&
                UserCache.getAccount() != null &&
                !TextUtils.isEmpty(UserCache.getUserInfo().getPhone())) {
            if (accountApi == null || channelApi == null || sessionApi == null || deviceApi == null) {
                Logger.d(TAG, "accountApi == null");
                initSdk();
            } else {
                Logger.d(TAG, "sendBroadcast MASK_SYSTEM_NET_CHANGE");
                Intent intent = new Intent("com.zaldemex.beebird.MASK_SYSTEM_NET_CHANGE");
                BaseApp.getInstance().getApplicationContext().sendBroadcast(intent);
            }
        } else {
            Logger.d(TAG, "getUserInfo fail");
        }
    }

    /**
     * 应用回到前台：未处于TL登录状态时，立即触发重连，不等待重连退避
     */
    public void onAppForeground() {
        Logger.d(TAG, "onAppForeground");
        // A user who is already logged in triggers nothing. This includes any case where
        // isLoggedIn swallowed an exception and returned false, which then does send the
        // broadcast.
        if (!isLoggedIn()) {
            sendNetChangeBroadcast();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // TL Session(建呼、释呼、加入、离开)
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 申请进入指定的群组
     *
     * @param type    群组类型：0-临时组, 1/2/5-普通组
     * @param groupId TL群组ID
     */
    public void enterGroup(int type, int groupId) {
        if (sessionApi != null) {
            // For example, enterGroup(5, 42) calls sessionCall(self, 1, 42), enterGroup(0, 42)
            // calls sessionCall(self, 2, 42), and enterGroup(3, 42) does nothing.
            if (type == 1 || type == 2 || type == 5) {
                Logger.d(TAG, "enterGroup type: normal selfTlId:" + UserCache.getTLAccount() + " tlGroupId:" + groupId);
                sessionApi.sessionCall(UserCache.getTLAccount(), 1, groupId);
            } else if (type == 0) {
                Logger.d(TAG, "enterGroup type: linshi selfTlId:" + UserCache.getTLAccount() + " tlGroupId:" + groupId);
                sessionApi.sessionCall(UserCache.getTLAccount(), 2, groupId);
            }
        }
    }

    /**
     * 申请退出指定的群组
     *
     * @param type    群组类型：0-临时组, 1/2/5-普通组
     * @param groupId TL群组ID
     */
    public void exitGroup(int type, int groupId) {
        if (sessionApi != null) {
            // Uses the same type-to-kind mapping as enterGroup, so a group must be left with the
            // type it was entered with.
            if (type == 1 || type == 2 || type == 5) {
                Logger.d(TAG, "exitGroup type: normal selfTlId:" + UserCache.getTLAccount() + " tlGroupId:" + groupId);
                sessionApi.sessionBye(UserCache.getTLAccount(), 1, groupId);
            } else if (type == 0) {
                Logger.d(TAG, "exitGroup type: linshi selfTlId:" + UserCache.getTLAccount() + " tlGroupId:" + groupId);
                sessionApi.sessionBye(UserCache.getTLAccount(), 2, groupId);
            }
        }
    }

    /**
     * 建立点对点的会话
     */
    public void startDialog(int[] ids) {
        if (sessionApi != null) {
            Logger.d(TAG, "startDialog ids:" + Arrays.toString(ids));
            // The target ids go to the SDK unchanged, with the caller's own TL account as the
            // initiator.
            sessionApi.startDialog(UserCache.getTLAccount(), ids);
        }
    }

    /**
     * 获取指定群组内成员的在线状况
     *
     * @param type    群组类型：0-临时组, 1/2/5-普通组
     * @param groupId TL群组ID
     */
    public void getChannelMembers(int type, int groupId) {
        if (channelApi != null) {
            // Unlike the session calls, this one uses the channel handle, so it depends on
            // channelApi being non-null.
            if (type == 1 || type == 2 || type == 5) {
                Logger.d(TAG, "getChannelMemberPresence type: normal selfTlId:" + UserCache.getTLAccount() + " tlGroupId:" + groupId);
                channelApi.channelMemberGet(UserCache.getTLAccount(), 1, groupId);
            } else if (type == 0) {
                Logger.d(TAG, "getChannelMemberPresence type: linshi selfTlId:" + UserCache.getTLAccount() + " tlGroupId:" + groupId);
                channelApi.channelMemberGet(UserCache.getTLAccount(), 2, groupId);
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // TL 各种消息发送
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 发送消息给指定的群组
     *
     * @param groupId      群组ID
     * @param text         消息内容
     * @param msgCallBack  消息发送结果监听
     */
    public void sendMessage(Long groupId, String text, MessageCallback msgCallBack) {
        Logger.d(TAG, "sendMessageToServer:" + text);
        // No SDK handle is checked here, so sending works as long as the HTTP API and UserCache
        // account are available. If the stream emits a null entity, neither callback fires. A
        // failure calls onError only when a callback was given.
        ApiHolder.getApi().sendMsg(UserCache.getAccount(), groupId, text)
                .compose(Transformer.applyFuncAndSchedulers())
                .subscribe(msgInfoEntity -> {
                    if (msgInfoEntity != null) {
                        Logger.d(TAG, "sendMsg success:" + msgInfoEntity.getMsgId());
                        if (msgCallBack != null) {
                            msgCallBack.onSuccess(msgInfoEntity.getMsgId());
                        }
                    }
                }, throwable -> {
                    Logger.e(TAG, "sendMsg error");
                    if (msgCallBack != null) {
                        msgCallBack.onError();
                    }
                });
    }

    /**
     * 播放语音数据
     */
    public void playMediaData(byte[] audio) {
        if (deviceApi != null) {
            Logger.d(TAG, "playMediaData");
            // The audio bytes are passed directly to the device wrapper. When deviceApi is null,
            // the call is silently dropped.
            deviceApi.playLastSpeaking(0, audio);
        }
    }

    /**
     * 申请对讲权限
     *
     * @param type    群组类型：0-临时组, 1/2/5-普通组
     * @param groupId TL群组ID
     */
    public void startTalk(int type, int groupId) {
        if (sessionApi != null) {
            // A talk request maps the group type the same way as enterGroup. stopTalk must be
            // called later with the same type and group to release it.
            if (type == 1 || type == 2 || type == 5) {
                Logger.d(TAG, "startTalkAtGroup type: normal selfTlId:" + UserCache.getTLAccount() + " tlGroupId:" + groupId);
                sessionApi.talkRequest(UserCache.getTLAccount(), 1, groupId);
            } else if (type == 0) {
                Logger.d(TAG, "startTalkAtGroup type: linshi selfTlId:" + UserCache.getTLAccount() + " tlGroupId:" + groupId);
                sessionApi.talkRequest(UserCache.getTLAccount(), 2, groupId);
            }
        }
    }

    /**
     * 释放对讲权限
     *
     * @param type    群组类型：0-临时组, 1/2/5-普通组
     * @param groupId TL群组ID
     */
    public void stopTalk(int type, int groupId) {
        if (sessionApi != null) {
            if (type == 1 || type == 2 || type == 5) {
                Logger.d(TAG, "stopTalkAtGroup type: normal selfTlId:" + UserCache.getTLAccount() + " tlGroupId:" + groupId);
                // Types other than 0, 1, 2 and 5 release nothing, mirroring startTalk.
                sessionApi.talkRelease(UserCache.getTLAccount(), 1, groupId);
            } else if (type == 0) {
                Logger.d(TAG, "stopTalkAtGroup type: linshi selfTlId:" + UserCache.getTLAccount() + " tlGroupId:" + groupId);
                sessionApi.talkRelease(UserCache.getTLAccount(), 2, groupId);
            }
        }
    }

    /**
     * Stop media data
     */
    public void stopMedia() {
        if (deviceApi != null) {
            Logger.d(TAG, "stopMediaData");
            // This stops the playback started by playMediaData through the same device handle.
            deviceApi.stopPlayLastSpeaking();
        }
    }

    /**
     * 标记已读
     */
    public void markRead() {
        if (accountApi != null) {
            // The "__read__" text goes as a user-to-user message whose only recipient is the
            // user's own TL account, with that same account as the sender.
            accountApi.sendU2uMessage(UserCache.getTLAccount(), new int[]{UserCache.getTLAccount()}, "__read__");
        }
    }

    public void setTlAccount(int id) {
        // The id is stored in string form, so whatever reads it back depends on UserCache's own
        // parsing.
        UserCache.setTLAccount(String.valueOf(id));
    }


    /**
     * This task retries every 200 ms with no limit until all four handles are non-null, reposting
     * itself on the app handler. Once they are, it creates any missing dispatchers and sets them
     * as the SDK listeners. It then attaches the managers and calls tryLogin, which now finds the
     * handles and proceeds to loginOrReconnect.
     */
    private Runnable initTask = new Runnable() {
        @Override
        public void run() {
            accountApi = API.getAccountApi();
            channelApi = API.getChannelApi();
            sessionApi = API.getSessionApi();
            deviceApi = API.getDeviceApi();
            if (accountApi == null || channelApi == null || sessionApi == null || deviceApi == null) {
                Logger.d(TAG, "start SDK and waiting another 200ms.");
                BaseApp.getAppHandler().postDelayed(initTask, 200);
            } else {
                Logger.d(TAG, "get accountApi channelApi sessionApi Success");
                if (accountListener == null) {
                    accountListener = new AccountEventDispatcher(TlManager.this);
                }
                if (channelListener == null) {
                    channelListener = new ChannelEventDispatcher(TlManager.this);
                }
                if (sessionListener == null) {
                    sessionListener = new SessionEventDispatcher(TlManager.this);
                }
                if (mediaListener == null) {
                    mediaListener = new MediaEventDispatcher(TlManager.this);
                }
                if (deviceListener == null) {
                    deviceListener = new PlaybackEventDispatcher(TlManager.this);
                }
                // 注册各种消息事件
                accountApi.setOnAccountListener(accountListener);
                channelApi.setOnChannelListener(channelListener);
                sessionApi.setOnSessionListener(sessionListener);
                sessionApi.setOnMediaListener(mediaListener);
                deviceApi.setDeviceListener(deviceListener);
                // Account events go to MessageManager and ConnectionStatusManager. Channel events
                // go to GroupManager and GroupMemberManager, session events to GroupMemberManager,
                // and media and playback events to GroupTalkManager.
                accountListener.addListener(MessageManager.getInstance());
                accountListener.addListener(ConnectionStatusManager.getInstance());
                channelListener.addListener(GroupManager.getInstance());
                channelListener.addListener(GroupMemberManager.getInstance());
                sessionListener.addListener(GroupMemberManager.getInstance());
                mediaListener.addListener(GroupTalkManager.getInstance());
                deviceListener.addListener(GroupTalkManager.getInstance());
                // 登录
                tryLogin();
            }
        }
    };

    /**
     * This relies on tryLogin's checks: accountApi is non-null and user info exists. The stored
     * token serves as the password and is hashed with API.md5 in loginTl.
     */
    private void loginOrReconnect() {
        Logger.d(TAG, "start tl Sdk Login or reconnect");
        long account = UserCache.getAccount();
        String pwd = UserCache.getUserInfo().getToken();
        Contact me = accountApi.whoAmI();
        // Missing SDK state (no contact, or id 0) always leads to a full login.
        if (me == null || me.id == 0) {
            Logger.d(TAG, me == null ? "tl me == null" : "tl me != null me.id = " + me.id);
            loginTl(account, pwd);
        } else {
            Logger.d(TAG, "tl me.state:" + me.state);
            // 按当前登录状态决定重连或重新登录
            switch (me.state) {
                // State 0 keeps the existing SDK identity and only reconnects.
                case 0:
                    reconnectTl(account);
                    break;
                // State 1 means already logged in, so nothing is sent.
                case 1:
                    Logger.d(TAG, "tl sdk already login, account:" + account);
                    break;
                // In state 64 the contact name is compared with the account number as text.
                // Account 1234 with name "1234" reconnects; with name "5678" it does a full login
                // under the new account. Any state not listed leads to no action at all.
                case 64:
                    if (me.name.equals(String.valueOf(account))) {
                        reconnectTl(account);
                    } else {
                        loginTl(account, pwd);
                    }
                    break;
            }
        }
    }

    private void loginTl(long account, String pwd) {
        // The SDK service is started before login or reconnect on both paths, and any failure to
        // start it is only logged.
        startService(BaseApp.getInstance());
        Logger.d(TAG, "tl sdk start login, account:" + account);
        accountApi.login("YOUR_ORG_ID", String.valueOf(account), API.md5(pwd), true);
    }

    private void reconnectTl(long account) {
        startService(BaseApp.getInstance());
        Logger.d(TAG, "tl sdk reconnect. account:" + account);
        accountApi.reconnect("YOUR_ORG_ID", String.valueOf(account));
    }

    /**
     * On Android 8.0 and later, this starts MyTlController, whose onCreate calls startForeground
     * as a foreground-service start requires. Earlier versions start the base Controller class. An
     * exception is printed and swallowed, so the caller's login call still runs.
     */
    private void startService(Context context) {
        try {
            Logger.d("algebra poc SDK API", " start service.");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, MyTlController.class));
            } else {
                context.startService(new Intent(context, Controller.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listeners are unregistered before each handle is dropped, so the SDK stops calling into the
     * dispatchers. The dispatcher objects themselves are kept. After this, any handle-guarded
     * operation does nothing until initSdk refills the handles.
     */
    public void destroy() {
        Logger.d(TAG, "destroy");
        if (accountApi != null) {
            accountApi.setOnAccountListener(null);
            accountApi = null;
        }
        if (channelApi != null) {
            channelApi.setOnChannelListener(null);
            channelApi = null;
        }
        if (sessionApi != null) {
            sessionApi.setOnSessionListener(null);
            sessionApi.setOnMediaListener(null);
            sessionApi = null;
        }
        if (deviceApi != null) {
            deviceApi.setDeviceListener(null);
            deviceApi= null;
        }
    }

}
