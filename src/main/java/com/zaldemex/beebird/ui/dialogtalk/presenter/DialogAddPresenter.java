/*
 * Backs a screen for choosing group members to add to a dialog call. init supplies the group and
 * candidate entries, loadMembers builds memberList from them, and filter copies matches into
 * filteredList. toggleCheck moves the same entry objects in and out of checkedList. startCall
 * shows loading, posts a 10-second timeout and asks TlManager to start a dialog with the checked
 * members' third uids. setSessionId requests the channel's members, and the reply arrives through
 * onMembersChanged, which cancels the timeout once at least one online member resolves, then
 * passes the online members and a tip about absent ones to the view and DialogTalkManager.
 */
package com.zaldemex.beebird.ui.dialogtalk.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import com.zaldemex.baselib.base.BaseApp;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.base.BasePresenter;
import com.zaldemex.beebird.ui.dialogtalk.entity.DialogAddAdapterEntity;
import com.zaldemex.beebird.ui.dialogtalk.entity.DialogAddEntity;
import com.zaldemex.beebird.ui.dialogtalk.view.DialogAddMemberView;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.DB.entity.GroupMemberEntity;
import com.zaldemex.talkie.TlManager;
import com.zaldemex.talkie.entity.MyTlMember;
import com.zaldemex.talkie.manager.DialogTalkManager;
import com.zaldemex.talkie.manager.FriendManager;
import com.zaldemex.talkie.manager.GroupMemberListener;
import com.zaldemex.talkie.manager.GroupMemberManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("CheckResult")
public class DialogAddPresenter extends BasePresenter<DialogAddMemberView> implements GroupMemberListener {

    /**
     * Full candidate list, excluding the current account; it is rebuilt by loadMembers and indexed
     * by toggleCheck when not searching.
     */
    private ArrayList<DialogAddAdapterEntity> memberList = new ArrayList<>();
    /**
     * Holds the same entry objects shown in memberList or filteredList, so checking an entry in
     * search results also marks it in the main list.
     */
    private ArrayList<DialogAddAdapterEntity> checkedList = new ArrayList<>();
    private ArrayList<DialogAddAdapterEntity> filteredList = new ArrayList<>();

    /**
     * Set by init; loadMembers reads its owner to flag the owner's entry, so init must run before
     * loadMembers.
     */
    private GroupEntity group;
    private ArrayList<DialogAddEntity> dialogAddEntities;
    private ArrayList<GroupMemberEntity> onlineMembers;
    /**
     * Only onMembersChanged callbacks whose channel id equals this value are handled.
     */
    private int sessionId;

    /**
     * Hides loading and refreshes if no member list has arrived after startCall. It is removed and
     * set to null once onMembersChanged resolves an online member, or release or
     * cancelTimeoutAndStop runs.
     */
    private Runnable timeoutTask = newTimeoutTask();

    /**
     * Factory so that startCall can post a fresh timeout after release, cancelTimeoutAndStop or a
     * resolved member reply has set timeoutTask to null.
     */
    private Runnable newTimeoutTask() {
        return new Runnable() {
            @Override
            public void run() {
                getView().hideLoading();
                getView().refreshMembers();
            }
        };
    }

    /**
     * Returns an array as long as checkedList with positions matching it; an entry whose parsed
     * third uid is not positive leaves its slot at 0, e.g. uids "12","0" give [12, 0]. A
     * non-numeric uid makes Integer.parseInt throw.
     */
    private int[] getCheckedThirdUids() {
        int[] sessionIds = new int[checkedList.size()];
        for (int i = 0; i < checkedList.size(); i++) {
            DialogAddAdapterEntity dialog = checkedList.get(i);
            int thirdUid = Integer.parseInt(dialog.getDialogAddEntity().getMemberEntity().getThirdUid());
            if (thirdUid > 0) {
                sessionIds[i] = thirdUid;
            }
        }
        return sessionIds;
    }

    /**
     * Does nothing when no member is checked, so no loading or timeout is started.
     */
    public void startCall() {
        if (checkedList.size() > 0) {
            getView().showLoading();
            if (timeoutTask == null) {
                timeoutTask = newTimeoutTask();
            }
            // Waits 10000 ms; if no qualifying onMembersChanged reply cancels the timeout first,
            // the timeout hides loading and refreshes the member view.
            BaseApp.getAppHandler().postDelayed(timeoutTask, 10000);
            TlManager.getInstance().startDialog(getCheckedThirdUids());
        }
    }

    public ArrayList<DialogAddAdapterEntity> getMemberList() {
        return memberList;
    }

    public ArrayList<DialogAddAdapterEntity> getFilteredList() {
        return filteredList;
    }

    public ArrayList<DialogAddAdapterEntity> getCheckedList() {
        return checkedList;
    }

    /**
     * Hides loading and drops the pending timeout; unlike cancelTimeoutAndStop it leaves
     * DialogTalkManager's member statuses alone.
     */
    public void release() {
        getView().hideLoading();
        BaseApp.getAppHandler().removeCallbacks(timeoutTask);
        timeoutTask = null;
    }

    /**
     * Drops the pending timeout and clears DialogTalkManager's member statuses, but leaves any
     * loading indicator showing.
     */
    public void cancelTimeoutAndStop() {
        BaseApp.getAppHandler().removeCallbacks(timeoutTask);
        timeoutTask = null;
        DialogTalkManager.getInstance().clearMemberStatuses();
    }

    /**
     * Returns quietly before init has supplied entries; otherwise it rebuilds memberList from
     * scratch, so entries created by an earlier call are no longer in it.
     */
    public void loadMembers() {
        if (dialogAddEntities == null) return;
        memberList.clear();
        DialogAddAdapterEntity entity;
        for (DialogAddEntity dialog : dialogAddEntities) {
            if (dialog.getMemberEntity().getUserId().equals(UserCache.getAccount())) {
                continue;
            }
            // The owner flag compares the member's user id with the group owner, and the next flag
            // is the negation of isHadInDialogGroup, so members already in the dialog group get
            // false; every new entry starts unchecked.
            entity = new DialogAddAdapterEntity(dialog.getMemberEntity().getUserId(), dialog, dialog.getMemberEntity().getUserId().longValue() == group.getOwner(), !dialog.isHadInDialogGroup(), false);
            memberList.add(entity);
        }
        // Order comes from DialogAddAdapterEntity's own comparison.
        Collections.sort(memberList);
        getView().getMemberAdapter().notifyDataSetChanged();
    }

    /**
     * Only stores the inputs; loadMembers must be called separately to fill the list.
     */
    public void init(GroupEntity group, ArrayList<DialogAddEntity> dialogAddEntities) {
        this.group = group;
        this.dialogAddEntities = dialogAddEntities;
    }

    /**
     * Stores the id before requesting members so that the reply, delivered to onMembersChanged,
     * passes the channel check.
     */
    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
        TlManager.getInstance().getChannelMembers(0, sessionId);
    }

    @Override
    public void onMembersChanged(int channelId, ArrayList<MyTlMember> members) {
        // An empty member list is ignored, so the timeout keeps running and will eventually hide
        // loading.
        if (channelId == sessionId && members.size() > 0) {
            GroupMemberEntity memberEntity;
            onlineMembers = new ArrayList<>();
            for (int i = 0; i < members.size(); i++) {
                MyTlMember chatMember = members.get(i);
                // Members unknown to GroupMemberManager are left out of onlineMembers; known ones
                // take the channel's nick as their nickname.
                memberEntity = GroupMemberManager.getInstance().getGroupMemberByKey(String.valueOf(chatMember.id));
                if (memberEntity != null) {
                    memberEntity.setNickname(chatMember.nick);
                    onlineMembers.add(memberEntity);
                }
            }

            // Collects checked members whose third uid matches no channel member id, by comparing
            // every checked entry with every channel member.
            ArrayList<GroupMemberEntity> offlineMembers = new ArrayList<>();
            boolean isOnline;
            GroupMemberEntity checkEntity;
            for (int i = 0; i < checkedList.size(); i++) {
                isOnline = false;
                checkEntity = checkedList.get(i).getDialogAddEntity().getMemberEntity();
                for (int j = 0; j < members.size(); j++) {
                    MyTlMember chatMember = members.get(j);
                    if (chatMember.id == Integer.parseInt(checkEntity.getThirdUid())) {
                        isOnline = true;
                        break;
                    }
                }
                if (!isOnline) {
                    offlineMembers.add(checkEntity);
                }
            }

            // The timeout is cancelled only when at least one channel member resolved to a group
            // member.
            if (onlineMembers.size() > 0) {
                BaseApp.getAppHandler().removeCallbacks(timeoutTask);
                timeoutTask = null;
                String tip = null;
                // The tip stays null when nobody is missing; one missing member gives one name,
                // two give both names, and three or more give the first two names plus the total,
                // e.g. four missing show two names and 4.
                if (offlineMembers.size() > 0) {
                    switch (offlineMembers.size()) {
                        case 1:
                            tip = UIUtils.getString(R.string.friend_dialog_isntlive, offlineMembers.get(0).getDisplayNickname());
                            break;
                        case 2:
                            tip = UIUtils.getString(R.string.friend_dialogs_isntlive, offlineMembers.get(0).getDisplayNickname(), offlineMembers.get(1).getDisplayNickname());
                            break;
                        default:
                            tip = UIUtils.getString(R.string.friend_more_dialog_isntlive, offlineMembers.get(0).getDisplayNickname(), offlineMembers.get(1).getDisplayNickname(), offlineMembers.size());
                            break;
                    }
                }
                getView().hideLoading();
                getView().showMembers(sessionId, onlineMembers, tip);
                DialogTalkManager.getInstance().startDialog(Long.valueOf(channelId), members);
            }
        }
    }

    @Override
    public void onGroupMembersAdded(long groupId, List<GroupMemberEntity> members, String modifyTime) {

    }

    @Override
    public void onGroupMembersRemoved(long groupId, List<GroupMemberEntity> members, String modifyTime, boolean selfIsExit) {

    }

    @Override
    public void onGroupMemberNicknameInChanged(long groupId, GroupMemberEntity groupMemberEntity) {

    }

    @Override
    public void onPresenceReported(int loginResult, int error_code, int errorResult) {

    }

    @Override
    public void onSessionEventReported(int event, int arg1, int arg2, int arg3) {

    }

    @Override
    public void onPresenceAdded(int sessionID, SparseBooleanArray idlist) {

    }

    @Override
    public void onContactPresenceChanged(int sid, SparseBooleanArray presences) {

    }

    @Override
    public void onPresenceRemoved(int sessionID, SparseBooleanArray idlist) {

    }

    /**
     * An entry matches if the key occurs in its display nickname, nickname, in-group nickname,
     * user id or phone, or if the upper-cased key occurs in a spelling field or the friend alias
     * spelling. Nickname checks keep the key's case, so key "li" matches spelling "ZHANGLI" but
     * not nickname "Li". An empty key matches every entry.
     */
    public void filter(String key) {
        filteredList.clear();
        for (DialogAddAdapterEntity dialog : memberList) {
            GroupMemberEntity entity = dialog.getDialogAddEntity().getMemberEntity();
            if (entity.getDisplayNickname().contains(key)
                    || entity.getNickname().contains(key)
                    || (!TextUtils.isEmpty(entity.getNicknameIn()) && entity.getNicknameIn().contains(key))
                    || (!TextUtils.isEmpty(entity.getNameSpelling()) && entity.getNameSpelling().contains(key.toUpperCase()))
                    || (!TextUtils.isEmpty(entity.getNameInSpelling()) && entity.getNameInSpelling().contains(key.toUpperCase()))
                    || String.valueOf(entity.getUserId()).contains(key)
                    || (!TextUtils.isEmpty(entity.getPhone()) && entity.getPhone().contains(key.toUpperCase()))
            ) {
                filteredList.add(dialog);
            } else if (!TextUtils.isEmpty(FriendManager.getInstance().getAliasSpelling(entity.getUserId())) && FriendManager.getInstance().getAliasSpelling(entity.getUserId()).contains(key.toUpperCase())) {
                filteredList.add(dialog);
            }
        }

        getView().getFriendAdapter().setNewData(filteredList);
        // The count view is blanked when there are results and shows the no-result text with the
        // key otherwise.
        getView().getCountView().setText(filteredList.size() > 0 ? null : UIUtils.getString(R.string.friend_search_result_null, key));
    }

    /**
     * The position indexes filteredList when isSearch is true, else memberList; disabled entries
     * are left unchanged.
     */
    public void toggleCheck(int position, boolean isSearch) {
        DialogAddAdapterEntity entity;
        if (isSearch) {
            entity = filteredList.get(position);
        } else {
            entity = memberList.get(position);
        }
        if (entity != null && entity.isEnable()) {
            if (entity.isCheck()) {
                entity.setCheck(false);
                checkedList.remove(entity);
            } else {
                entity.setCheck(true);
                checkedList.add(entity);
            }

            getView().getMemberAdapter().notifyDataSetChanged();
            // The search-result adapter may be absent, so it is checked for null; the member
            // adapter is not.
            if (getView().getFriendAdapter() != null) {
                getView().getFriendAdapter().notifyDataSetChanged();
            }
            getView().getTopSelectAdapter().setNewData(checkedList);
            // Scrolls to the last selected entry; after unchecking the only entry the position
            // passed is -1.
            getView().getRecyclerView().scrollToPosition(checkedList.size() - 1);
        }
    }
}
