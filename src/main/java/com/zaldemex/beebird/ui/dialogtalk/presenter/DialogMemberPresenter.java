/*
 * Keeps the member list of a running dialog session in step with presence, status and speaking
 * callbacks. setup either builds the list at once and queries channel members, or enters the group
 * and waits for a session event with this session id to trigger refreshMembers. memberItems holds
 * the rows in display order, and memberItemsByKey indexes the same objects by ChannelKey for
 * lookups by third uid. Every change to membership or status is followed by an adapter
 * notification and setSelectAllChecked(hasActiveMember()). exitDialog leaves the channel and posts
 * an exit message through the HTTP API.
 */
package com.zaldemex.beebird.ui.dialogtalk.presenter;

import android.annotation.SuppressLint;
import android.util.SparseBooleanArray;

import com.google.gson.Gson;
import com.zaldemex.baselib.base.BaseApp;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.beebird.ui.base.BasePresenter;
import com.zaldemex.beebird.ui.dialogtalk.entity.DialogGroupMemberEntity;
import com.zaldemex.beebird.ui.dialogtalk.entity.DialogMemberAdapterMultipleEntity;
import com.zaldemex.beebird.ui.dialogtalk.view.DialogTalkMembersView;
import com.zaldemex.talkie.DB.entity.GroupMemberEntity;
import com.zaldemex.talkie.DB.entity.GroupMsgHistoryEntity;
import com.zaldemex.talkie.TlManager;
import com.zaldemex.talkie.entity.MyTlMember;
import com.zaldemex.talkie.manager.DialogTalkManager;
import com.zaldemex.talkie.manager.GroupMemberListener;
import com.zaldemex.talkie.manager.GroupTalkListener;
import com.zaldemex.talkie.manager.key.ChannelKey;
import com.zaldemex.talkie.msgevent.EventMessage;
import com.zaldemex.talkie.msgevent.eventbus.DialogTalkStatusUpdateEvent;
import com.zaldemex.talkie.msgevent.msgcontent.u2u.DialogManagerStatusMsgContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@SuppressLint("CheckResult")
public class DialogMemberPresenter extends BasePresenter<DialogTalkMembersView> implements GroupMemberListener, GroupTalkListener {
    private static final String TAG = "e";
    /**
     * Source list supplied by setup; refreshMembers rebuilds both collections from it and flags
     * the entry whose user id equals the first element's.
     */
    private ArrayList<GroupMemberEntity> members;
    private ArrayList<DialogMemberAdapterMultipleEntity> memberItems = new ArrayList<>();
    /**
     * Entries are stored under a key built from member id and third uid, but looked up and removed
     * with keys built from the third uid alone or from null plus the third uid, so lookups depend
     * on ChannelKey's equality treating these as the same key.
     */
    private HashMap<ChannelKey, DialogMemberAdapterMultipleEntity> memberItemsByKey = new HashMap<>();
    private int sessionId;

    /**
     * Returns true only if an item that is not of type 1102 and does not belong to the current
     * account has dialog status 2; an empty list gives false.
     */
    private boolean hasActiveMember() {
        for (DialogMemberAdapterMultipleEntity entity : memberItems) {
            if (entity.getType() == 1102) {
                continue;
            } else if (entity.getMemberEntity().getMemberId().equals(UserCache.getAccount())) {
                continue;
            } else if (entity.getMemberEntity().getDialogStatus() == 2) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("CheckResult")
    private void sendExitMessage() {
        EventMessage<DialogManagerStatusMsgContent> eventMessage = new EventMessage<>();
        eventMessage.setMsgType(17);
        eventMessage.setVersion(2);
        eventMessage.setTimestamp(String.valueOf(System.currentTimeMillis()));
        eventMessage.setFromId(String.valueOf(UserCache.getTLAccount()));
        eventMessage.setMsgContent(new DialogManagerStatusMsgContent((long) sessionId, 3));
        ApiProvider.getService().sendDialogMessage(UserCache.getAccount(), Long.valueOf(sessionId), new Gson().toJson(eventMessage))
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .subscribe(r -> Logger.d(TAG, "sendExitDialogTalk success"),
                        throwable -> Logger.e(TAG, "sendExitDialogTalk failed," + throwable.getMessage()));
    }

    /**
     * When someone is already speaking, the list is built immediately and a members query is sent;
     * otherwise only enterGroup is called and the list is built later in onSessionEventReported.
     */
    public void setup(int sessionId, ArrayList<GroupMemberEntity> members, boolean isSomeoneSpeaking) {
        this.sessionId = sessionId;
        this.members = members;

        if (isSomeoneSpeaking) {
            refreshMembers();
            TlManager.getInstance().getChannelMembers(0, sessionId);
        } else {
            TlManager.getInstance().enterGroup(0, sessionId);
        }
    }

    @Override
    public void onPresenceAdded(int channelId, SparseBooleanArray memberIds) {
        if (channelId == sessionId) {
            for (int j = 0; j < memberIds.size(); j++) {
                int tlAccount = memberIds.keyAt(j);
                DialogMemberAdapterMultipleEntity entity = memberItemsByKey.get(new ChannelKey(String.valueOf(tlAccount)));
                if (entity != null) {
                    entity.getMemberEntity().setDialogStatus(2);
                    entity.setSpeakStatus(1);
                }
            }

            Collections.sort(memberItems);
            getView().getMembersAdapter().notifyDataSetChanged();
            getView().setSelectAllChecked(hasActiveMember());
        }
    }

    @Override
    public void onPresenceRemoved(int channelId, SparseBooleanArray memberIds) {
        if (channelId == sessionId) {
            for (int j = 0; j < memberIds.size(); j++) {
                int tlAccount = memberIds.keyAt(j);
                Iterator<DialogMemberAdapterMultipleEntity> iterator = memberItems.iterator();
                while (iterator.hasNext()) {
                    DialogMemberAdapterMultipleEntity entity = iterator.next();
                    if (tlAccount == Integer.parseInt(entity.getMemberEntity().getGroupMemberEntity().getThirdUid())) {
                        iterator.remove();
                        memberItemsByKey.remove(new ChannelKey(String.valueOf(tlAccount)));
                    }
                }

                getView().getMembersAdapter().notifyDataSetChanged();
                getView().removeMember(memberItems.size());
                // A single remaining item triggers refreshView, e.g. when only the current account
                // is left.
                if (memberItems.size() == 1) {
                    getView().refreshView();
                }
                getView().setSelectAllChecked(hasActiveMember());
            }
        }
    }

    @Override
    public void onContactPresenceChanged(int channelId, SparseBooleanArray memberIds) {
        Logger.d(TAG, "onAllMembersPresentStatusGet");
        if (channelId == sessionId) {
            for (DialogMemberAdapterMultipleEntity entity : memberItems) {
                if (entity.getType() == 1101) {
                    if (memberIds.get(Integer.parseInt(entity.getMemberEntity().getThirdUid()))) {
                        entity.getMemberEntity().setDialogStatus(2);
                        entity.setSpeakStatus(1);
                    }
                }
            }

            getView().getMembersAdapter().notifyDataSetChanged();
            getView().setSelectAllChecked(hasActiveMember());
        }
    }

    @Override
    public void onSpeakingEndNoMsg(int sessionId) {
        getView().showToast(sessionId);
        int position = -1;
        DialogMemberAdapterMultipleEntity entity;
        for (int j = 0; j < memberItems.size(); j++) {
            entity = memberItems.get(j);
            if (entity.getType() == 1101) {
                if (sessionId == Integer.parseInt(entity.getMemberEntity().getThirdUid())) {
                    position = j;
                    entity.setSpeakStatus(1);
                    break;
                }
            }
        }

        if (position != -1) {
            getView().getMembersAdapter().notifyItemChanged(position);
            getView().finishPage();
        }
    }

    @Override
    public void onSelfTalkEndNoMsg(int userId) {
        getView().setMemberCount(userId);
        int position = -1;
        DialogMemberAdapterMultipleEntity entity;
        for (int j = 0; j < memberItems.size(); j++) {
            entity = memberItems.get(j);
            if (entity.getType() == 1101) {
                if (userId == Integer.parseInt(entity.getMemberEntity().getThirdUid())) {
                    if (entity.getSpeakStatus() != 1) {
                        position = j;
                        entity.setSpeakStatus(1);
                        break;
                    }
                }
            }
        }

        if (position != -1) {
            getView().getMembersAdapter().notifyItemChanged(position);
            getView().finishPage();
        }
    }

    /**
     * Drops items with dialog status 1. Right after refreshMembers every member except the current
     * account has status 1, so with self plus two others and no presence update yet only self
     * remains, and refreshView is called.
     */
    public void removeLeftMembers() {
        Iterator<DialogMemberAdapterMultipleEntity> iterator = memberItems.iterator();
        while (iterator.hasNext()) {
            DialogMemberAdapterMultipleEntity entity = iterator.next();
            DialogGroupMemberEntity groupMemberEntity = entity.getMemberEntity();
            if (groupMemberEntity.getDialogStatus() == 1) {
                iterator.remove();
                memberItemsByKey.remove(new ChannelKey(entity.getMemberEntity().getGroupMemberEntity().getThirdUid()));
            }
        }

        getView().getMembersAdapter().notifyDataSetChanged();
        getView().removeMember(memberItems.size());
        if (memberItems.size() == 1) {
            getView().refreshView();
        }
        getView().setSelectAllChecked(hasActiveMember());
    }

    @SuppressLint("CheckResult")
    public void exitDialog() {
        TlManager.getInstance().exitGroup(0, sessionId);
        sendExitMessage();
    }

    /**
     * The current account starts with dialog status 2 and everyone else with 1; members whose
     * DialogTalkManager status is 1 or 3 are skipped. An empty members list skips the loop, so
     * members.get(0) is never reached.
     */
    public void refreshMembers() {
        memberItems.clear();
        memberItemsByKey.clear();

        DialogGroupMemberEntity memberEntity;
        int status;
        DialogMemberAdapterMultipleEntity item;
        for (GroupMemberEntity entity : members) {
            if (entity.getUserId().equals(UserCache.getAccount())) {
                memberEntity = new DialogGroupMemberEntity(entity.getUserId(), entity.getThirdUid(), 2, 0L, entity);
            } else {
                memberEntity = new DialogGroupMemberEntity(entity.getUserId(), entity.getThirdUid(), 1, 0L, entity);
            }
            // Integer.parseInt on the third uid throws for a non-numeric value, aborting the
            // rebuild.
            status = DialogTalkManager.getInstance().getMemberStatus(Integer.parseInt(memberEntity.getGroupMemberEntity().getThirdUid()));
            if (status == 3 || status == 1) {
                continue;
            }
            item = new DialogMemberAdapterMultipleEntity(1101, memberEntity, entity.getUserId().equals(members.get(0).getUserId()));
            memberItems.add(item);
            memberItemsByKey.put(new ChannelKey(memberEntity.getMemberId(), memberEntity.getThirdUid()), item);
        }

        Collections.sort(memberItems);
        getView().getMembersAdapter().notifyDataSetChanged();
        getView().removeMember(memberItems.size());
        getView().setSelectAllChecked(hasActiveMember());
    }

    @Override
    public void onTalkTransmitBroken(int channelId, int tlAccount) {
        Logger.d(TAG, "onTalkTransmitBroken userId:" + channelId + " sessionId:" + tlAccount);
        TlManager.getInstance().enterGroup(0, sessionId);
    }

    /**
     * Status 2 marks the matching item active and re-sorts; 1 or 3 removes the first item with
     * that third uid; other values change nothing. For 1 or 3 the view is notified even when no
     * item matched.
     */
    public void onStatusUpdate(DialogTalkStatusUpdateEvent dialogTalkStatusUpdateEvent) {
        int userId = dialogTalkStatusUpdateEvent.getUid();
        int dialogStatus = dialogTalkStatusUpdateEvent.getStatus();

        switch (dialogStatus) {
            case 2:
                DialogMemberAdapterMultipleEntity entity = memberItemsByKey.get(new ChannelKey(String.valueOf(userId)));
                if (entity != null) {
                    entity.getMemberEntity().setDialogStatus(2);
                    entity.setSpeakStatus(1);
                    Collections.sort(memberItems);
                    getView().getMembersAdapter().notifyDataSetChanged();
                    getView().setSelectAllChecked(hasActiveMember());
                }
                break;
            case 1:
            case 3:
                Iterator<DialogMemberAdapterMultipleEntity> iterator = memberItems.iterator();
                while (iterator.hasNext()) {
                    DialogMemberAdapterMultipleEntity e = iterator.next();
                    if (userId == Integer.parseInt(e.getMemberEntity().getGroupMemberEntity().getThirdUid())) {
                        iterator.remove();
                        memberItemsByKey.remove(new ChannelKey(String.valueOf(userId)));
                        break;
                    }
                }

                getView().getMembersAdapter().notifyDataSetChanged();
                getView().removeMember(memberItems.size());
                if (memberItems.size() == 1) {
                    getView().refreshView();
                }
                getView().setSelectAllChecked(hasActiveMember());
                break;
            default:
                break;
        }
    }

    public ArrayList<DialogMemberAdapterMultipleEntity> getMemberItems() {
        return memberItems;
    }

    @Override
    public void onGroupMembersAdded(long groupId, List<GroupMemberEntity> members, String modifyTime) {
        Logger.d(TAG, "onChannelMemberAdded count:" + members.size());
    }

    @Override
    public void onGroupMembersRemoved(long groupId, List<GroupMemberEntity> members, String modifyTime, boolean selfIsExit) {
        Logger.d(TAG, "onChannelMemberRemoved");
    }

    @Override
    public void onGroupMemberNicknameInChanged(long groupId, GroupMemberEntity groupMemberEntity) {

    }

    @Override
    public void onPresenceReported(int loginResult, int error_code, int errorResult) {

    }

    @Override
    public void onSessionEventReported(int event, int arg1, int arg2, int arg3) {
        if (arg1 > 0) {
            if (arg1 == sessionId) {
                refreshMembers();
                TlManager.getInstance().getChannelMembers(0, arg1);
            }
        } else {
            if (event == 4) {
                getView().onDialogTimeout();
            } else {
                BaseApp.getAppHandler().postDelayed(() -> TlManager.getInstance().enterGroup(0, sessionId), 1000);
            }
        }
    }

    @Override
    public void onSpeakingStart(int userId, int sessionId, String nick) {
        if (sessionId == this.sessionId) {
            getView().notifyItemRangeChanged(userId, sessionId);
            int position = -1;
            DialogMemberAdapterMultipleEntity entity;
            for (int i = 0; i < memberItems.size(); i++) {
                entity = memberItems.get(i);
                if (entity.getType() == 1101) {
                    if (userId == Integer.parseInt(entity.getMemberEntity().getThirdUid())) {
                        if (entity.getSpeakStatus() != 2) {
                            position = i;
                            entity.setSpeakStatus(2);
                        }
                    } else {
                        entity.setSpeakStatus(1);
                    }
                }
            }

            if (position != -1) {
                getView().getMembersAdapter().notifyDataSetChanged();
                String name = UIUtils.getString(R.string.friend_is_speak, UIUtils.getString(R.string.talkie_dialog_talking));
                getView().showName(name);
            }
        }
    }

    @Override
    public void onSomeoneSpeaking(int userId, int sessionId, String nick) {
        if (sessionId == this.sessionId) {
            getView().updateItem(userId, sessionId);
            int position = -1;
            DialogMemberAdapterMultipleEntity entity;
            for (int i = 0; i < memberItems.size(); i++) {
                entity = memberItems.get(i);
                if (entity.getType() == 1101) {
                    if (userId == Integer.parseInt(entity.getMemberEntity().getThirdUid())) {
                        if (entity.getSpeakStatus() != 2) {
                            position = i;
                            entity.setSpeakStatus(2);
                        }
                    } else {
                        entity.setSpeakStatus(1);
                    }
                }
            }

            if (position != -1) {
                getView().getMembersAdapter().notifyDataSetChanged();
                ChannelKey channelKey = new ChannelKey(String.valueOf(userId));
                if (memberItemsByKey.get(channelKey) != null) {
                    String name = UIUtils.getString(R.string.friend_is_speak, memberItemsByKey.get(channelKey).getMemberEntity().getGroupMemberEntity().getNickname());
                    getView().showName(name);
                }
            }
        }
    }

    @Override
    public void onSpeakingEnd(int userId, String nick, GroupMsgHistoryEntity msg) {
        getView().showToast(userId);
        int position = -1;
        DialogMemberAdapterMultipleEntity entity;
        for (int j = 0; j < memberItems.size(); j++) {
            entity = memberItems.get(j);
            if (entity.getType() == 1101) {
                if (userId == Integer.parseInt(entity.getMemberEntity().getThirdUid())) {
                    position = j;
                    entity.setSpeakStatus(1);
                    break;
                }
            }
        }

        if (position != -1) {
            getView().getMembersAdapter().notifyItemChanged(position);

            ChannelKey channelKey = new ChannelKey(null, String.valueOf(userId));
            if (memberItemsByKey.get(channelKey) != null) {
                String name = UIUtils.getString(R.string.friend_speak_end, memberItemsByKey.get(channelKey).getMemberEntity().getGroupMemberEntity().getNickname());
                getView().showName(name);
            }
        }
    }

    @Override
    public void onMediaInitializedEnd(int groupId, int media) {

    }

    @Override
    public void onSpeakingMsgSaved(int userId, String nick, GroupMsgHistoryEntity msg) {
        getView().setMemberCount(userId);
        int position = -1;
        DialogMemberAdapterMultipleEntity entity;
        for (int j = 0; j < memberItems.size(); j++) {
            entity = memberItems.get(j);
            if (entity.getType() == 1101) {
                if (userId == Integer.parseInt(entity.getMemberEntity().getThirdUid())) {
                    if (entity.getSpeakStatus() != 1) {
                        position = j;
                        entity.setSpeakStatus(1);
                        break;
                    }
                }
            }
        }

        if (position != -1) {
            getView().getMembersAdapter().notifyItemChanged(position);
            String name = UIUtils.getString(R.string.friend_speak_end, UIUtils.getString(R.string.talkie_dialog_talking));
            getView().showName(name);
        }
    }

    @Override
    public void onLastSpeakingStart() {

    }

    @Override
    public void onLastSpeakingEnd() {

    }

    @Override
    public void onHistoryLoaded(List<GroupMsgHistoryEntity> list, int position) {

    }

    @Override
    public void onMsgChanged() {

    }

    @Override
    public void onMembersChanged(int channelId, ArrayList<MyTlMember> members) {

    }

    @Override
    public void onEventMsgInserted(GroupMsgHistoryEntity msg) {

    }
}
