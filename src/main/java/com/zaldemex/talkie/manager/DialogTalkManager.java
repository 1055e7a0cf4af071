/*
 * Tracks the status of each member of one dialog channel at a time and announces changes on the
 * default EventBus. startDialog records the channel, sets each member's status to 0 and schedules
 * a timeout event on the app handler. updateMemberStatus stores statuses only from messages for
 * that channel. beginDialog marks that an invite is awaited and asks TlManager for the channel's
 * members. When a non-empty member list for that channel comes back through onMembersChanged, an
 * invite-available event is posted once. That callback only arrives after registerListener has
 * added this object to GroupMemberManager.
 */
package com.zaldemex.talkie.manager;

import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.zaldemex.baselib.base.BaseApp;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.talkie.DB.entity.GroupMemberEntity;
import com.zaldemex.talkie.TlManager;
import com.zaldemex.talkie.entity.MyTlMember;
import com.zaldemex.talkie.msgevent.eventbus.DialogTalkInviteIsAvailableEvent;
import com.zaldemex.talkie.msgevent.eventbus.DialogTalkStatusUpdateEvent;
import com.zaldemex.talkie.msgevent.eventbus.DialogTalkTimeoutEvent;
import com.zaldemex.talkie.msgevent.msgcontent.u2u.DialogManagerStatusMsgContent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DialogTalkManager implements GroupMemberListener {

    private static final String TAG = "q0";

    /**
     * Keyed by member uid. SparseIntArray.get returns 0 for a uid never stored, so getMemberStatus
     * cannot tell an unknown member from one that startDialog set to 0.
     */
    private SparseIntArray memberStatuses = new SparseIntArray();

    private static DialogTalkManager instance;

    /**
     * Channel of the current dialog; while it is null, status updates are ignored.
     */
    private Long dialogId;

    /**
     * Set by beginDialog and cleared by the first matching non-empty member list, so each
     * beginDialog yields at most one invite-available event.
     */
    private boolean waitingInvite;

    private DialogTalkManager() {

    }

    public static DialogTalkManager getInstance() {
        if (instance == null) {
            instance = new DialogTalkManager();
        }

        return instance;
    }

    public void startDialog(Long channelId, ArrayList<MyTlMember> members) {
        if (channelId == null) {
            return;
        }

        dialogId = channelId;

        // Old entries are not cleared here, so uids from an earlier dialog stay in the map until
        // clearMemberStatuses runs.
        for (MyTlMember m : members) {
            memberStatuses.put(m.id, 0);
        }

        /**
         * 40秒超时
         */
        BaseApp.getAppHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The timeout fires even if another dialog has started in the meantime. The event
                // carries this call's channelId so receivers can tell which dialog timed out.
                EventBus.getDefault().post(new DialogTalkTimeoutEvent(channelId.intValue()));
            }
        }, 40 * 1000);
    }

    public void registerListener() {
        // The constructor is private, so instance is this object whenever this method can be
        // called.
        GroupMemberManager.getInstance().addListener(instance);
    }

    public void beginDialog(int channelId) {
        waitingInvite = true;
        TlManager.getInstance().getChannelMembers(0, channelId);
        dialogId = (long) channelId;
    }

    public void updateMemberStatus(int uid, DialogManagerStatusMsgContent statusMsgContent) {
        if (dialogId == null) {
            return;
        }

        // Status messages carrying another dialog id are dropped before anything is stored.
        if (!dialogId.equals(statusMsgContent.getDialogId())) {
            return;
        }

        memberStatuses.put(uid, statusMsgContent.getDialogStatus());

        // Example: uid 7 reporting status 2 for the current dialog stores 7→2 and posts an update
        // carrying the dialog id, 7 and 2.
        EventBus.getDefault().post(new DialogTalkStatusUpdateEvent(dialogId.intValue(), uid, statusMsgContent.getDialogStatus()));
    }

    public int getMemberStatus(int uid) {
        return memberStatuses.get(uid);
    }

    public void clearMemberStatuses() {
        memberStatuses.clear();
    }

    @Override
    public void onGroupMembersRemoved(long topicId, List<GroupMemberEntity> oldMembers, String operator, boolean isSelf) {
    }

    @Override
    public void onMembersChanged(int channelId, ArrayList<MyTlMember> member) {
        Logger.i(TAG, "onGroupMemberListGet");
        if (dialogId != null && member != null && dialogId.intValue() == channelId && member.size() > 0 && waitingInvite) {
            // Clearing the flag first means later member lists for the same channel post nothing
            // until beginDialog runs again.
            waitingInvite = false;
            EventBus.getDefault().post(new DialogTalkInviteIsAvailableEvent(channelId));
        }
    }

    @Override
    public void onGroupMembersAdded(long topicId, List<GroupMemberEntity> entities, String operator) {
    }

    @Override
    public void onGroupMemberNicknameInChanged(long topicId, GroupMemberEntity entity) {
    }

    @Override
    public void onPresenceAdded(int channelId, SparseBooleanArray presences) {
    }

    @Override
    public void onPresenceRemoved(int channelId, SparseBooleanArray presences) {
    }

    @Override
    public void onPresenceReported(int channelId, int uid, int presence) {
    }

    @Override
    public void onSessionEventReported(int channelId, int uid, int event, int value) {
    }

    @Override
    public void onContactPresenceChanged(int channelId, SparseBooleanArray presences) {
    }
}
