/*
 * Turns account-level pushes and stored server messages into local effects. A u2u push starting
 * with "__unread__;" sets a pending flag. Once the recent pager reports ready through a
 * RecentPagerReadyEvent, the manager marks messages read through TlManager and fetches all stored
 * messages from the API. Fetched messages and qualifying m2u pushes are JSON envelopes routed by
 * fromId: "manager" goes to dispatchGroupMsg, and any other value is parsed as a numeric user id
 * for dispatchU2uMsg. Both dispatchers switch on msgType and hand off to GroupMessageHandler,
 * FriendManager, DialogTalkManager, EventBus events or MessageListener callbacks. Apply messages
 * are stored in the database, and listeners are then given fresh unread and full lists loaded
 * asynchronously.
 */
package com.zaldemex.talkie.manager;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.talkie.DB.TalkieDBInterface;
import com.zaldemex.talkie.DB.entity.ApplyU2uMsgEntity;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.TlManager;
import com.zaldemex.talkie.api.ApiHolder;
import com.zaldemex.talkie.connection.AccountEventDispatcher;
import com.zaldemex.talkie.http.entity.MsgInfoEntity;
import com.zaldemex.talkie.msgevent.eventbus.BeeBirdPowerChangeEvent;
import com.zaldemex.talkie.msgevent.eventbus.BeeBirdStatusOnlineChangeEvent;
import com.zaldemex.talkie.msgevent.eventbus.DeviceLocalWifiListResponseEvent;
import com.zaldemex.talkie.msgevent.eventbus.DeviceNetInfoResponseEvent;
import com.zaldemex.talkie.msgevent.eventbus.DeviceOauthResponseEvent;
import com.zaldemex.talkie.msgevent.eventbus.DeviceScanedWifiListResponseEvent;
import com.zaldemex.talkie.msgevent.eventbus.GroupInviteCodeMemberChangeEvent;
import com.zaldemex.talkie.msgevent.eventbus.RecentPagerReadyEvent;
import com.zaldemex.talkie.msgevent.msgcontent.m2u.DevicePowerChangeMsgContent;
import com.zaldemex.talkie.msgevent.msgcontent.m2u.DeviceSosMsgContent;
import com.zaldemex.talkie.msgevent.msgcontent.m2u.DeviceStatusOnlineChangeMsgContent;
import com.zaldemex.talkie.msgevent.msgcontent.m2u.GroupExitByOwnerMsgContent;
import com.zaldemex.talkie.msgevent.msgcontent.m2u.GroupExitBySelfMsgContent;
import com.zaldemex.talkie.msgevent.msgcontent.m2u.GroupInviteCodeMemberChangeMsgContent;
import com.zaldemex.talkie.msgevent.msgcontent.m2u.GroupMemberNickNameInChangeMsgContent;
import com.zaldemex.talkie.msgevent.msgcontent.m2u.GroupNameChangeMsgContent;
import com.zaldemex.talkie.msgevent.msgcontent.m2u.GroupNewMemberAddedMsgContent;
import com.zaldemex.talkie.msgevent.msgcontent.m2u.GroupOwnerChangeMsgContent;
import com.zaldemex.talkie.msgevent.msgcontent.u2u.DeviceNetInfoMsgContent;
import com.zaldemex.talkie.msgevent.msgcontent.u2u.DeviceOauthMsgContent;
import com.zaldemex.talkie.msgevent.msgcontent.u2u.DeviceWifiInfoListMsgContent;
import com.zaldemex.talkie.msgevent.msgcontent.u2u.DialogManagerStatusMsgContent;

import io.reactivex.Observable;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class MessageManager implements AccountEventDispatcher.AccountListener {
    private static final String TAG = "w0";

    private static MessageManager instance;

    /**
     * EventBus registration happens here, so RecentPagerReadyEvent is received only after
     * getInstance has run once; nothing in this class unregisters it.
     */
    private MessageManager() {
        EventBus.getDefault().register(this);
    }

    public static MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    /**
     * A HashSet ignores duplicate listeners, and the callback order is unspecified.
     */
    private Set<MessageListener> listeners = new HashSet<>();


    /**
     * Unlike GroupManager.addListener, this does not filter null, so callers must pass a non-null
     * listener.
     */
    public void addListener(MessageListener listener) {
        if (listeners != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(MessageListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * defer delays the database read until subscription, so it runs under the schedulers from
     * applySchedulers. A null list sends no callback, and errors are swallowed without notifying
     * anyone.
     */
    @SuppressLint("CheckResult")
    public void notifyUnreadApplyMsgs() {
        Observable.defer(() -> Observable.just(TalkieDBInterface.instance().loadNotReadApplyMsg()))
                .compose(Transformer.applySchedulers())
                .subscribe(userMessageEntityList -> {
                    if (userMessageEntityList != null) {
                        for (MessageListener listener : listeners) {
                            listener.onUnreadApplyMsgs(userMessageEntityList);
                        }
                    }
                }, throwable -> {

                });
    }

    /**
     * Calls the database directly on the caller's thread and notifies no listener.
     */
    public void updateApplyMsg(ApplyU2uMsgEntity msg) {
        TalkieDBInterface.instance().updateMsg(msg);
    }

    /**
     * Same flow as notifyUnreadApplyMsgs, but with every apply message, delivered through
     * onAllApplyMsgs.
     */
    @SuppressLint("CheckResult")
    public void notifyAllApplyMsgs() {
        Observable.defer(() -> Observable.just(TalkieDBInterface.instance().loadAllApplyMsg()))
                .compose(Transformer.applySchedulers())
                .subscribe(userMessageEntityList -> {
                    if (userMessageEntityList != null) {
                        for (MessageListener listener : listeners) {
                            listener.onAllApplyMsgs(userMessageEntityList);
                        }
                    }
                }, throwable -> {

                });
    }

    /**
     * Marks messages read in the database only; listeners see the change only when
     * notifyUnreadApplyMsgs runs again.
     */
    public void markAllMsgRead() {
        TalkieDBInterface.instance().updateAllMsgToReaded();
    }

    /**
     * Set when an unread notice arrives and cleared once the read-and-fetch step runs. Together
     * with ready, it holds that step back until the recent pager is ready.
     */
    private boolean pendingRead;

    /**
     * The last readiness reported by RecentPagerReadyEvent; false until the first event arrives.
     */
    private boolean ready;

    @SuppressLint("CheckResult")
    private void queryAllMessages() {
        // Each returned entry's msg string goes through handleMessageJson in list order. A bad
        // entry is caught there, so the others still run. A failed request is only logged and is
        // not retried, because pendingRead is already false by then.
        ApiHolder.getApi().queryAllMsgs(UserCache.getAccount())
                .compose(Transformer.applyFuncAndSchedulers())
                .subscribe(msgInfoEntities -> {
                    Logger.d(TAG, "queryAllMsg success");
                    if (msgInfoEntities != null) {
                        for (int i = 0; i < msgInfoEntities.size(); i++) {
                            MsgInfoEntity msgInfoEntity = msgInfoEntities.get(i);
                            String msg = msgInfoEntity.getMsg();
                            handleMessageJson(msg);
                        }
                    }

                }, throwable -> {
                    Logger.e(TAG, "queryAllMsg error");
                });
    }

    @Subscribe
    public void onEvent(RecentPagerReadyEvent event) {
        Logger.d(TAG, "onRecentPagerReady " + event.isReady());

        ready = event.isReady();
        if (ready && pendingRead) {
            pendingRead = false;
            Logger.d(TAG, "sendU2uReadMessage");
            TlManager.getInstance().markRead();
            Logger.d(TAG, "send Read All Unread Message");
            queryAllMessages();
        }
    }

    private void handleMessageJson(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            int version = jsonObject.getInt("version");
            int msgType = jsonObject.getInt("msgType");
            // timestamp is read as a string and parsed. A missing field, a non-numeric timestamp
            // or a non-numeric fromId throws, and the catch below drops only this message.
            long timestamp = Long.parseLong(jsonObject.getString("timestamp"));
            String msgContent = jsonObject.getJSONObject("msgContent").toString();
            String fromId = jsonObject.getString("fromId");
            // Unlike handleVersion2Message, this path applies no version filter; version is only
            // passed on.
            if ("manager".equals(fromId)) {
                dispatchGroupMsg(version, msgType, fromId, msgContent, timestamp);
            } else {
                dispatchU2uMsg(version, msgType, Long.valueOf(fromId), msgContent, timestamp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onU2uMessageReceived(String msg) {
        Logger.d(TAG, "onGetU2uMessage  content:" + msg);
        // Example: "__unread__;7" has the 11-character prefix, leaves "7" and logs a count of 7;
        // the count goes only to the log. Messages without the prefix are ignored. A non-numeric
        // remainder makes parseInt throw out of this method.
        if (msg.length() >= 11 && "__unread__;".equals(msg.substring(0, 11))) {
            int unReadCount = Integer.parseInt(msg.replace("__unread__;", ""));
            Logger.d(TAG, "unReadCount:" + unReadCount);
            //发送已读标记给服务
            pendingRead = true;
            if (ready) {
                pendingRead = false;
                Logger.d(TAG, "sendU2uReadMessage");
                TlManager.getInstance().markRead();
                Logger.d(TAG, "send Read All Unread Message");
                queryAllMessages();
            }
        }
    }


    @SuppressLint("CheckResult")
    @Override
    public void onM2uMessageReceived(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // Only envelopes that have a version and lack a msgId are handled; anything else, and
            // unparseable JSON, is dropped.
            if (jsonObject.has("version") && !jsonObject.has("msgId")) {
                handleVersion2Message(jsonObject);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleVersion2Message(JSONObject jsonObject) {
        try {
            int version = jsonObject.getInt("version");
            // Only version 2 reaches a dispatcher; version 1 and any unknown version are dropped.
            switch (version) {
                case 1:
                    // 版本号为1的消息直接忽略
                    break;
                case 2:
                    int msgType = jsonObject.getInt("msgType");
                    long timestamp = Long.parseLong(jsonObject.getString("timestamp"));
                    String msgContent = jsonObject.getJSONObject("msgContent").toString();
                    String fromId = jsonObject.getString("fromId");

                    // Same routing as handleMessageJson: "manager" selects group messages, and any
                    // other fromId must parse as a long user id.
                    if ("manager".equals(fromId)) {
                        dispatchGroupMsg(version, msgType, fromId, msgContent, timestamp);
                    } else {
                        dispatchU2uMsg(version, msgType, Long.valueOf(fromId), msgContent, timestamp);
                    }
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These account events need no action here.
     */
    @Override
    public void onLoggedIn() {

    }

    @Override
    public void onStateChanged(int currentState) {

    }

    @Override
    public void onKickedOut(int errorCode, int statusCode) {

    }

    @Override
    public void onUidMessageSent(int localMsgId, boolean cacheUnsent) {

    }

    @SuppressLint("CheckResult")
    private void dispatchGroupMsg(int version, int msgType, String fromId, String content, long timestamp) {
        // Any msgType without a case, for example 8 to 11, is dropped silently. Each case builds
        // its own Gson, and content Gson cannot map throws into the callers' catch, which drops
        // the message.
        switch (msgType) {
            case 1: {
                GroupNewMemberAddedMsgContent msgContent = (new Gson()).fromJson(content, GroupNewMemberAddedMsgContent.class);

                // Member ids are sent as a JSON array string such as [101,102]. An empty id list
                // sends no request, and nothing else happens.
                JSONArray memberIds = new JSONArray();
                if (msgContent.getMemberIds().size() > 0) {
                    for (Long memberId : msgContent.getMemberIds()) {
                        memberIds.put(memberId);
                    }
                    if (memberIds.length() > 0) {
                        // Errors from this request are only logged, and the added members in the
                        // message are then not handled at all.
                        ApiHolder.getApi().queryGroupMembers(UserCache.getAccount(), msgContent.getGroupId(), memberIds.toString())
                                .compose(Transformer.applyFunc())
                                .compose(Transformer.applySchedulers())
                                .subscribe(userInfoList -> {
                                    Logger.d(TAG, "queryMemberInfoByMemberIds success");
                                    // The fetched member info is attached to the message content
                                    // before handleNewMemberAdded reads it.
                                    msgContent.setMemberInfos(userInfoList);
                                    handleNewMemberAdded(timestamp, msgContent);
                                }, throwable -> {
                                    Logger.e(TAG, "queryMemberInfoByMemberIds failed," + throwable.getMessage());
                                });
                    }
                }
                break;
            }
            case 2: {
                GroupExitBySelfMsgContent msgContent = (new Gson()).fromJson(content, GroupExitBySelfMsgContent.class);
                // Cases 2 to 6 look the group up in the database by groupId and pass it on even
                // when no row exists and it is null.
                GroupEntity group = GroupManager.getInstance().getGroupById(msgContent.getGroupId());
                GroupMessageHandler.getInstance().onGroupMemberExitBySelf(group, msgContent, timestamp);
                break;
            }
            case 3: {
                GroupExitByOwnerMsgContent msgContent = (new Gson()).fromJson(content, GroupExitByOwnerMsgContent.class);
                GroupEntity group = GroupManager.getInstance().getGroupById(msgContent.getGroupId());
                GroupMessageHandler.getInstance().onGroupMemberExitByOwner(group, msgContent, timestamp);
                break;
            }
            case 4: {
                GroupOwnerChangeMsgContent msgContent = (new Gson()).fromJson(content, GroupOwnerChangeMsgContent.class);
                GroupEntity group = GroupManager.getInstance().getGroupById(msgContent.getGroupId());
                GroupMessageHandler.getInstance().handleGroupOwnerChange(group, msgContent, timestamp);
                break;
            }
            case 5: {
                GroupNameChangeMsgContent msgContent = (new Gson()).fromJson(content, GroupNameChangeMsgContent.class);
                GroupEntity group = GroupManager.getInstance().getGroupById(msgContent.getGroupId());
                GroupMessageHandler.getInstance().onGroupNameChange(group, msgContent, timestamp);
                break;
            }
            case 6: {
                GroupMemberNickNameInChangeMsgContent msgContent = (new Gson()).fromJson(content, GroupMemberNickNameInChangeMsgContent.class);
                GroupEntity group = GroupManager.getInstance().getGroupById(msgContent.getGroupId());
                GroupMessageHandler.getInstance().onGroupMemberNickNameInChange(group, msgContent, timestamp);
                break;
            }
            // The content is ignored; listeners are only told that the unread state was cleared.
            case 7:
                for (MessageListener listener : listeners) {
                    listener.onUnreadCleared();
                }
                break;
            // SOS content goes to the MessageListener callbacks, while types 13 to 15 are posted
            // on EventBus together with the envelope timestamp.
            case 12:
                DeviceSosMsgContent sosMsgContent = (new Gson()).fromJson(content, DeviceSosMsgContent.class);
                for (MessageListener listener : listeners) {
                    listener.onSosReceived(sosMsgContent);
                }
                break;
            case 13:
                GroupInviteCodeMemberChangeMsgContent msgContent = (new Gson()).fromJson(content, GroupInviteCodeMemberChangeMsgContent.class);
                EventBus.getDefault().post(new GroupInviteCodeMemberChangeEvent(msgContent, timestamp));
                break;
            case 14:
                DeviceStatusOnlineChangeMsgContent onlineMsgContent = (new Gson()).fromJson(content, DeviceStatusOnlineChangeMsgContent.class);
                EventBus.getDefault().post(new BeeBirdStatusOnlineChangeEvent(onlineMsgContent, timestamp));
                break;
            case 15:
                DevicePowerChangeMsgContent powerMsgContent = (new Gson()).fromJson(content, DevicePowerChangeMsgContent.class);
                EventBus.getDefault().post(new BeeBirdPowerChangeEvent(powerMsgContent, timestamp));
                break;
        }
    }

    private void dispatchU2uMsg(int version, int msgType, Long fromId, String content, long timestamp) {
        // Any msgType not listed is dropped.
        switch (msgType) {
            case 1:
            case 4:
            case 21: {
                // The message is stored before the reloads below, so both lists delivered by the
                // notify calls include it; those reads run asynchronously.
                ApplyU2uMsgEntity msg = new ApplyU2uMsgEntity(null, version, msgType, timestamp, fromId, content, false, 0);
                TalkieDBInterface.instance().insertU2uMsg(msg);
                FriendManager.getInstance().refreshUser(fromId);
                notifyUnreadApplyMsgs();
                notifyAllApplyMsgs();
                break;
            }
            // Types 2 and 3 only hand the sender id to FriendManager.fetchFriend and
            // breakFriendConnection; the apply-message table is not touched.
            case 2:
                FriendManager.getInstance().fetchFriend(fromId);
                break;
            case 3:
                FriendManager.getInstance().breakFriendConnection(fromId);
                break;
            case 6:
                // Types 6 and 16 share the content class but post different events.
                DeviceWifiInfoListMsgContent msgContent = (new Gson()).fromJson(content, DeviceWifiInfoListMsgContent.class);
                EventBus.getDefault().post(new DeviceLocalWifiListResponseEvent(msgContent));
                break;
            case 16:
                DeviceWifiInfoListMsgContent scanWifiContent = (new Gson()).fromJson(content, DeviceWifiInfoListMsgContent.class);
                EventBus.getDefault().post(new DeviceScanedWifiListResponseEvent(scanWifiContent));
                break;
            case 17:
                DialogManagerStatusMsgContent managerStatusMsgContent = (new Gson()).fromJson(content, DialogManagerStatusMsgContent.class);
                // fromId is narrowed to int, so an id above 2147483647 wraps; for example,
                // 4294967297 becomes 1.
                DialogTalkManager.getInstance().updateMemberStatus((int) fromId.longValue(), managerStatusMsgContent);
                break;
            case 10: {
                DeviceNetInfoMsgContent netinfoMsgContent = (new Gson()).fromJson(content, DeviceNetInfoMsgContent.class);
                EventBus.getDefault().post(new DeviceNetInfoResponseEvent(netinfoMsgContent));
                break;
            }
            case 12: {
                DeviceOauthMsgContent oauthMsgContent = (new Gson()).fromJson(content, DeviceOauthMsgContent.class);
                EventBus.getDefault().post(new DeviceOauthResponseEvent(oauthMsgContent));
                break;
            }
        }
    }

    @SuppressLint("CheckResult")
    private void handleNewMemberAdded(long timestamp, GroupNewMemberAddedMsgContent msgContent) {
        // The lock covers only the membership check, the database lookup and the request setup;
        // the subscribe callbacks run later, outside it.
        synchronized (MessageManager.this) {
            // 自己是否在里面
            boolean include = false;
            for (Long memberId : msgContent.getMemberIds()) {
                if (memberId.equals(UserCache.getAccount())) {
                    include = true;
                    break;
                }
            }
            // 本地是否存有该群
            GroupEntity group = GroupManager.getInstance().getGroupById(msgContent.getGroupId());

            if (group != null) {
                if (include) {
                    // 自己被添加到该群
                    boolean isInclude = include;
                    ApiHolder.getApi().queryGroups(UserCache.getAccount(), (new JSONArray().put(msgContent.getGroupId())).toString(), 1)
                            .compose(Transformer.applyFunc())
                            .compose(Transformer.applySchedulers())
                            .doOnNext(groupEntities -> {
                                for (GroupEntity groupEntity : groupEntities) {
                                    groupEntity.initGroupNameAndSpelling();
                                    TalkieDBInterface.instance().saveSingleGroupsAndGroupMembersInfo(groupEntity);
                                    GroupManager.getInstance().updateGroup(groupEntity);
                                }
                            })
                            .subscribe(groupEntities -> {
                                Logger.d(TAG, "local have queryGroupByGroupId success");


                                // isInclude is true on this branch, so each returned group goes to
                                // handleGroupAdded.
                                for (GroupEntity currentGroup : groupEntities) {
                                    if (isInclude) {
                                        GroupMessageHandler.getInstance().handleGroupAdded(currentGroup, msgContent, timestamp);
                                    } else {
                                        GroupMessageHandler.getInstance().handleGroupMemberAdded(currentGroup, msgContent, timestamp, true);
                                    }
                                }
                            }, throwable -> {
                                Logger.e(TAG, "local have queryGroupByGroupId failed," + throwable);
                            });

                } else {
                    // The current account is not among the added ids and the group is stored
                    // locally, so no request is made; the stored group is passed with false as the
                    // last argument.
                    GroupMessageHandler.getInstance().handleGroupMemberAdded(group, msgContent, timestamp, false);
                }
            } else {
                // 本地没有该群，从网络获取
                boolean isInclude = include;
                // Unknown group: it is fetched from the server and its name and spelling are
                // built, but it is not saved or put in GroupManager's map here, unlike in the
                // branch above.
                ApiHolder.getApi().queryGroups(UserCache.getAccount(), (new JSONArray().put(msgContent.getGroupId())).toString(), 1)
                        .compose(Transformer.applyFunc())
                        .compose(Transformer.applySchedulers())
                        .subscribe(groupEntities -> {
                            Logger.d(TAG, "local not have queryGroupByGroupId success");
                            for (GroupEntity currentGroup : groupEntities) {
                                currentGroup.initGroupNameAndSpelling();
                                if (isInclude) {
                                    GroupMessageHandler.getInstance().handleGroupAdded(currentGroup, msgContent, timestamp);
                                } else {
                                    GroupMessageHandler.getInstance().handleGroupMemberAdded(currentGroup, msgContent, timestamp, false);
                                }
                            }
                        }, throwable -> {
                            Logger.e(TAG, "local not have queryGroupByGroupId failed," + throwable.getMessage());
                        });
            }
        }
    }


}
