/*
 * Shows a group's members in a five-column grid, with a toggle between the presenter's visible
 * subset and its full member list. Below the grid, a state line shows either a notice or a
 * group-name text. initViews registers this fragment on EventBus and the MemberListPresenter with
 * GroupManager, GroupMemberManager and GroupTalkManager, and onDestroyView removes all four. The
 * TalkMembersView methods here update the toggle, the state line and the parent's member count.
 * Member taps arrive in handleItemAction with action codes that open a user's details, member
 * adding or member management.
 */
package com.zaldemex.beebird.ui.talk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.DB.AppDBInterface;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.eventbus.SimpleEvent;
import com.zaldemex.beebird.eventbus.UserInfoChangeEvent;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.base.BaseMvpFragment;
import com.zaldemex.beebird.ui.dialogtalk.DialogTalkMemberAddActivity;
import com.zaldemex.beebird.ui.friend.UserDetailActivity;
import com.zaldemex.beebird.ui.friend.entity.UserDetailEntity;
import com.zaldemex.beebird.ui.group.MemberAddActivity;
import com.zaldemex.beebird.ui.group.MemberManagerFragment;
import com.zaldemex.beebird.ui.talk.adapter.TalkMembersAdapter;
import com.zaldemex.beebird.ui.talk.entity.TalkMembersAdapterMultipleEntity;
import com.zaldemex.beebird.ui.talk.presenter.MemberListPresenter;
import com.zaldemex.beebird.ui.talk.view.TalkMembersView;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.DB.entity.GroupMemberEntity;
import com.zaldemex.talkie.DB.entity.UserEntity;
import com.zaldemex.talkie.manager.FriendManager;
import com.zaldemex.talkie.manager.GroupManager;
import com.zaldemex.talkie.manager.GroupMemberManager;
import com.zaldemex.talkie.manager.GroupTalkManager;
import com.zaldemex.talkie.manager.RecentGroupManager;
import com.qmuiteam.qmui.layout.QMUIRelativeLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * =====================================================================
 * <p>
 * 功能描述：群组成员列表
 * =====================================================================
 */
public class TalkMembersFragment extends BaseMvpFragment<TalkMembersView, MemberListPresenter> implements TalkMembersView {

    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.rl_bottom_shadow)
    QMUIRelativeLayout rlBottomShadow;
    @BindView(R.id.iv_is_display_all)
    ImageView mIvIsDisplayAll;
    @BindView(R.id.iv_state)
    ImageView ivState;
    @BindView(R.id.tv_state)
    TextView tvState;

    /**
     * Set from the arguments, setGroupEntity or setGroup; while null, initViews and onLazyInit do
     * nothing.
     */
    private GroupEntity groupEntity;
    /**
     * Created in initViews only when a group is present, so getMembersAdapter returns null
     * otherwise.
     */
    private TalkMembersAdapter adapter;

    /**
     * Text that finishEditing restores for stateType 1 or 2.
     */
    private String statusMessage;
    /**
     * Last message content of the group, read once in initViews to seed the state line.
     */
    private String statusText;

    /**
     * Only setGroupNotice and setGroupName change it, and finishEditing reads it to rebuild the
     * state line.
     */
    private int stateType = 0; //0 暂无 1公告 2gn

    public static BaseFragment newInstance(GroupEntity g) {
        TalkMembersFragment fragment = new TalkMembersFragment();
        Bundle args = new Bundle();
        args.putParcelable("key_group_entity", g);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void onLazyInit() {
        // assignGroup and then setGroupAndLoad receive the same entity; nothing is loaded for a
        // fragment created without a group.
        if (groupEntity == null) return;
        presenter.assignGroup(groupEntity);
        presenter.setGroupAndLoad(groupEntity);
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        if (bundle != null) {
            groupEntity = bundle.getParcelable("key_group_entity");
        }
    }

    @Override
    public void refreshMembers() {
        // The toggle only matters when the visible subset is shorter. For example, 10 of 12
        // members visible shows it with 30dp of bottom list padding, while 12 of 12 hides it and
        // removes the padding.
        if (presenter.getVisibleMembers().size() == presenter.getMemberEntities().size()) {
            mIvIsDisplayAll.setVisibility(View.GONE);
            mRvList.setPadding(0,0,0,0);
        } else {
            mIvIsDisplayAll.setVisibility(View.VISIBLE);
            mRvList.setPadding(0, 0, 0, UIUtils.dp2px(30));
        }
    }

    @Override
    public TalkMembersAdapter getMembersAdapter() {
        return adapter;
    }

    @Override
    public void hideLoading() {
        dismissTip();
    }

    @Override
    public void showLoading() {
        showLoading(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_talk_members;
    }

    @Override
    protected MemberListPresenter createPresenter() {
        return new MemberListPresenter();
    }

    @OnClick({R.id.iv_is_display_all})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_is_display_all:
                // Selected means the full list is shown. The adapter starts with the visible
                // subset, so the first tap switches to all members and the next one switches back.
                if (mIvIsDisplayAll.isSelected()) {
                    mIvIsDisplayAll.setSelected(false);
                    adapter.setNewData(presenter.getVisibleMembers());
                } else {
                    mIvIsDisplayAll.setSelected(true);
                    adapter.setNewData(presenter.getMemberEntities());
                }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the four registrations made in initViews, on the same managers and bus.
        GroupManager.getInstance().removeListener(presenter);
        GroupMemberManager.getInstance().removeListener(presenter);
        GroupTalkManager.getInstance().removeListener(presenter);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(SimpleEvent e) {
        // BROADCAST_RECEIVER_NETWORK_UNABLE reloads the member list, SET_FRIEND_ALIAS_SUCCESS
        // clears the group talk count, and GROUP_CLEAR_MSG_HISTORY blanks the state line.
        // DIALOG_TALK_BTN_CLICKED opens member adding with the presenter's dialog entities.
        switch (e.getEvent()) {
            case SimpleEvent.BROADCAST_RECEIVER_NETWORK_UNABLE:
                presenter.loadMembers();
                break;

            case SimpleEvent.SET_FRIEND_ALIAS_SUCCESS:
                presenter.refreshMembers();
                break;

            case SimpleEvent.GROUP_CLEAR_MSG_HISTORY:
                ivState.setVisibility(View.GONE);
                tvState.setText(null);
                break;
            case SimpleEvent.DIALOG_TALK_BTN_CLICKED:
                DialogTalkMemberAddActivity.start(_mActivity, groupEntity, presenter.getDialogAddEntities());
                break;
        }
    }

    @Subscribe
    public void onEvent(UserInfoChangeEvent e) {
        // Change type 0 is ignored; any other type passes the user's new nickname and avatar to
        // the presenter.
        if (e.getChangeType() != 0) {
            presenter.updateMemberProfile(e.getUserId(), e.getNickName(), e.getAvatar());
        }
    }

    /**
     * Unlike setGroup, this also makes the presenter reload for the new group, so the presenter
     * must already exist.
     */
    public void setGroupEntity(GroupEntity g) {
        this.groupEntity = g;
        presenter.setGroupAndLoad(groupEntity);
    }

    @Override
    public void setGroupNotice(String notice) {
        ivState.setVisibility(View.VISIBLE);
        ivState.setImageResource(R.drawable.ic_talk_state_notice);
        tvState.setText(notice);
        // The text is always shown, but a text ending with the speaking suffix is not stored, so
        // finishEditing falls back to the last stored notice or name. notice must not be null
        // because endsWith is called on it.
        if (!notice.endsWith(UIUtils.getString(R.string.message_type_is_speaking_suffix))) {
            stateType = 1;
            statusMessage = notice;
        }
    }

    @Override
    public void setGroupName(String name) {
        ivState.setVisibility(View.VISIBLE);
        ivState.setImageResource(R.drawable.ic_talk_state_group);
        tvState.setText(name);
        // Group-name texts are always stored, replacing any stored notice.
        stateType = 2;
        statusMessage = name;
    }

    @Override
    public void updateRange(int onlineNum, int totalNum) {
        // The parent is cast to TalkFragment, so this fragment must be nested only in one; without
        // a parent the counts are dropped.
        if (getParentFragment() != null) {
            ((TalkFragment) getParentFragment()).updateMemberCount(onlineNum, totalNum);
        }
    }

    @Override
    public void setGroup(GroupEntity g) {
        // Only replaces the field, with no reload, unlike setGroupEntity.
        groupEntity = g;
    }

    @Override
    public void finishEditing() {
        // Rebuilds the state line from what setGroupNotice or setGroupName last stored, or clears
        // it when nothing has been stored.
        if (stateType == 0) {
            ivState.setVisibility(View.GONE);
            tvState.setText(null);
        } else if (stateType == 1) {
            ivState.setVisibility(View.VISIBLE);
            ivState.setImageResource(R.drawable.ic_talk_state_notice);
            tvState.setText(statusMessage);

        } else if (stateType == 2) {
            ivState.setVisibility(View.VISIBLE);
            ivState.setImageResource(R.drawable.ic_talk_state_group);
            tvState.setText(statusMessage);
        }
    }

    @Override
    protected void initViews(View view) {
        // Without a group nothing is registered and no adapter is created.
        if (groupEntity == null) return;
        EventBus.getDefault().register(this);
        GroupManager.getInstance().addListener(presenter);
        GroupMemberManager.getInstance().addListener(presenter);
        GroupTalkManager.getInstance().addListener(presenter);
        // Zero radius, with a 5dp shadow elevation at 15% alpha for the bottom area.
        rlBottomShadow.setRadiusAndShadow(UIUtils.dp2px(0), UIUtils.dp2px(5), 0.15f);

        // The adapter starts on the visible subset, matching the toggle's unselected state.
        adapter = new TalkMembersAdapter(this, presenter.getVisibleMembers());
        mRvList.setLayoutManager(new GridLayoutManager(_mActivity, 5));
        mRvList.setAdapter(adapter);

        // Seeds the state line from the group's last message; an empty or null text leaves the
        // line empty.
        statusText = RecentGroupManager.getInstance().getLastMsgContent(groupEntity.getGroupId(), groupEntity.getThirdGid());
        if (TextUtils.isEmpty(statusText)) return;

        // Texts ending with either suffix go through setGroupNotice, where only the talk-suffix
        // ones get stored; any other text is treated as a group-name state.
        if (statusText.endsWith(UIUtils.getString(R.string.message_type_is_speaking_suffix)) ||
                statusText.endsWith(UIUtils.getString(R.string.message_type_talk_suffix))) {
            setGroupNotice(statusText);
        } else {
            setGroupName(statusText);
        }
    }

    /**
     * Action codes 1001 to 1003 all open the member's user details, 1004 opens member adding in
     * mode 2, and 1005 pushes member management through the parent TalkFragment; other codes do
     * nothing.
     */
    public void handleItemAction(TalkMembersAdapterMultipleEntity e, int pos, int action) {
        switch (action) {
            case 1001:
            case 1002:
            case 1003: {
                GroupMemberEntity gme = e.getMember();
                UserDetailEntity ude = new UserDetailEntity();
                ude.setUserId(gme.getUserId());
                ude.setThirdUid(gme.getThirdUid());
                ude.setNickname(gme.getNickname());
                ude.setNicknameIn(gme.getNicknameIn());
                ude.setAvatar(gme.getAvatar());
                ude.setPhone(gme.getPhone());
                ude.setUserType(gme.getUserType());
                // For user type 0, a friend record overrides the nickname and supplies the alias
                // and friend flag. Without a friend record, the current account's own entry takes
                // its nickname and phone from UserCache.
                if (gme.getUserType() == 0) {
                    UserEntity friend = FriendManager.getInstance().loadUserById(gme.getUserId());
                    if (friend != null) {
                        ude.setNickname(friend.getNickname());
                        ude.setAlias(friend.getAlias());
                        ude.setMyFriend(friend.getIsMyFriend());
                    } else {
                        if (gme.getUserId().equals(UserCache.getAccount())) {
                            ude.setNickname(UserCache.getUserInfo().getNickname());
                            ude.setPhone(UserCache.getUserInfo().getPhone());
                            ude.setMyFriend(true); // 自己就是自己好友
                        }
                    }
                } else if (gme.getUserType() == 1) {
                    // User type 1 is looked up as a bound device; a match renames the entry to the
                    // device name and flags it as bound. Other types keep the member's own data.
                    BindDeviceEntity bde = AppDBInterface.instance().loadDeviceByUserId(gme.getUserId());
                    if (bde != null) {
                        ude.setNickname(bde.getDeviceName());
                        ude.setMyBindDevice(true);
                    }
                }
                UserDetailActivity.start(getContext(), 1, ude);
            }
            break;

            case 1004: {
                MemberAddActivity.start(_mActivity, 2, groupEntity);
            }
            break;
            // Relies on the parent being a TalkFragment, as updateRange does.
            case 1005: {
                ((TalkFragment) getParentFragment()).start(MemberManagerFragment.newInstance(1, groupEntity, null));
            }
            break;

        }
    }

}
