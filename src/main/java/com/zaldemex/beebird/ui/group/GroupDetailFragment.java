/*
 * Group detail screen: it shows a group's name, id, category, lock switch and the user's in-group
 * nickname, plus a five-column grid of visible members, and lets the user rename, lock, clear,
 * manage or leave the group. parseArguments reads the GroupEntity from the arguments and hands it
 * to the presenter. initViews registers this fragment on EventBus and the presenter with
 * GroupManager and GroupMemberManager, builds the grid over the presenter's visible-member list
 * and fills the rows. onDestroyView undoes those registrations. Clicks open confirmation or edit
 * dialogs that call the presenter, and the presenter reports back through the GroupDetailView
 * methods, which show tips, flip the lock switch or update the held group and its name.
 */
package com.zaldemex.beebird.ui.group;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zaldemex.beebird.dialog.ClearableEditDialogBuilder;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.zaldemex.beebird.eventbus.SimpleEvent;
import com.zaldemex.beebird.eventbus.UserInfoChangeEvent;
import com.zaldemex.beebird.util.CharacterFilter;
import com.zaldemex.beebird.ui.base.BaseActivity;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.base.BaseMvpFragment;
import com.zaldemex.beebird.ui.friend.UserDetailActivity;
import com.zaldemex.beebird.ui.friend.entity.UserDetailEntity;
import com.zaldemex.beebird.ui.group.adapter.GroupDetailMemberAdapter;
import com.zaldemex.beebird.ui.group.presenter.GroupDetailPresenter;
import com.zaldemex.beebird.ui.group.view.GroupDetailView;
import com.zaldemex.beebird.ui.group.entity.GroupDetailAdapterMultipleEntity;
import com.zaldemex.beebird.ui.qr.QrShowFragment;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.DB.entity.GroupMemberEntity;
import com.zaldemex.talkie.DB.entity.UserEntity;
import com.zaldemex.talkie.manager.RecentGroupManager;
import com.zaldemex.talkie.manager.FriendManager;
import com.zaldemex.talkie.manager.GroupMemberManager;
import com.zaldemex.talkie.manager.GroupManager;
import com.zaldemex.talkie.manager.GroupTalkManager;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GroupDetailFragment extends BaseMvpFragment<GroupDetailView, GroupDetailPresenter> implements GroupDetailView {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.rv_top_list)
    RecyclerView rvTopList;
    @BindView(R.id.tv_click_to_see_more)
    TextView tvClickToSeeMore;        // 查看更多
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;             // 群聊名称
    @BindView(R.id.ll_set_group_name)
    LinearLayout llSetGroupName;
    @BindView(R.id.groupNameRightArrow)
    ImageView groupNameRightArrow;
    @BindView(R.id.tv_group_id)
    TextView tvGroupId;
    @BindView(R.id.ll_group_category_layout)
    LinearLayout llGroupCategoryLayout;
    @BindView(R.id.tv_public_ch_group)
    TextView tvPublicChGroup;
    @BindView(R.id.ll_see_group_qr)
    LinearLayout llSeeGroupQr;
    @BindView(R.id.iv_group_lock_switch)
    ImageView ivGroupLockSwitch;      // 群锁定开关
    @BindView(R.id.ll_lock_cur_group)
    LinearLayout llLockCurGroup;      // 当前群锁
    @BindView(R.id.tv_my_nickname_in)
    TextView tvMyNicknameIn;          // 我的群昵称
    @BindView(R.id.ll_set_my_nickname_in)
    LinearLayout llSetMyNicknameIn;   // 我的群昵称设置
    @BindView(R.id.ll_manager_group_layout)
    LinearLayout llManagerGroupLayout;// 管理群(转让群)
    @BindView(R.id.ll_manager_group)
    LinearLayout llManagerGroup;      // 管理群(转让群)
    @BindView(R.id.ll_clear_group_message)
    LinearLayout llClearGroupMessage; // 清除聊天记录
    @BindView(R.id.ll_delete_and_exit_group)
    LinearLayout llDeleteAndExitGroup;// 删除解散退出按钮
    @BindView(R.id.layout_delete_and_exit_group)
    LinearLayout layoutDeleteAndExitGroup;
    /**
     * Set in parseArguments and replaced by showGroupOwner and showGroupDetail. The dialogs and
     * click handlers read it when they run, so they use the latest copy the presenter delivered.
     */
    private GroupEntity group;        // 当前群组
    /**
     * Looked up for the current account in initViews. It stays null when the manager has no
     * record, and the nickname row then ignores clicks.
     */
    private GroupMemberEntity groupMember;  // 我的群成员信息

    /**
     * Backed by the presenter's visible-member list. Changes the presenter makes to that list
     * reach the grid only through a notify call, such as the one in onEvent(SimpleEvent).
     */
    private GroupDetailMemberAdapter memberAdapter;

    /**
     * The switch's selected state stands for the current lock state. initViews sets it from
     * getLocked() == 1, showInviteMembers and showClearHistory set it to true, and showMemberEmpty
     * sets it to false. A selected switch unlocks at once. An unselected switch locks directly
     * when no group is locked or this group is the locked one, and asks for confirmation only when
     * a different group is locked.
     */
    private void showGroupLockDialog() {
        GroupEntity groupEntity = GroupManager.getInstance().getLockedGroup();
        if (ivGroupLockSwitch.isSelected()) {       // 当前已经锁定
            presenter.unlockGroup();   // 解锁
        } else {                                  // 未锁定
            if (groupEntity == null) {              // 当前没有激活群组
                presenter.lockGroupForced(); // 锁定当前群
            } else if (groupEntity.getGroupId().equals(group.getGroupId())) { // 就是当前群组
                presenter.lockGroupForced();  // 锁定当前群
            } else {                                            // 其他群

                // Confirming calls lockGroup, not lockGroupForced, because another group is
                // active.
                new AppMessageDialogBuilder(getActivity())
                        .setTitle(R.string.lock_group)
                        .setMessage(UIUtils.getString(R.string.tip_already_in_group, groupEntity.getDisplayGroupName()))
                        .addAction(R.string.btn_cancel, (dialog, index) -> {
                            dialog.dismiss();
                        })
                        .addAction(R.string.switch_and_lock, (dialog, index) -> {
                            presenter.lockGroup();
                            dialog.dismiss();
                        }).create(R.style.comm_dialog).show();
            }
        }
    }

    /**
     * On confirm, this group's messages are cleared, GROUP_CLEAR_MSG_HISTORY is posted, and the
     * recent-group entry's last message text is emptied, so list screens stop showing stale text.
     */
    private void showClearMessageDialog() {
        new AppMessageDialogBuilder(getActivity())
                .setTitle(R.string.clear_group_message)
                .setMessage(UIUtils.getString(R.string.are_you_sure_to_clear_message))
                .addAction(R.string.btn_cancel, (dialog, index) -> {
                    dialog.dismiss();
                })
                .addAction(R.string.confirm, (dialog, index) -> {
                    GroupTalkManager.getInstance().clearGroupMsg(group.getThirdGid());
                    dialog.dismiss();
                    EventBus.getDefault().post(new SimpleEvent(SimpleEvent.GROUP_CLEAR_MSG_HISTORY));
                    RecentGroupManager.getInstance().clearLastMsgContent(group.getGroupId(), group.getThirdGid());
                    // The tip is shown as soon as the calls above return; nothing here waits on a
                    // result.
                    showDoneTip(true, UIUtils.getString(R.string.completed));
                }).create(R.style.comm_dialog).show();
    }

    /**
     * On confirm, the delete request goes to the presenter with both the group id and the third
     * gid, and the dialog closes right away without waiting for the result.
     */
    private void showDeleteAndExitDialog() {
        new AppMessageDialogBuilder(getActivity())
                .setTitle(R.string.delete_and_exit)
                .setMessage(UIUtils.getString(R.string.delete_and_exit_tips))
                .addAction(R.string.btn_cancel, (dialog, index) -> {
                    dialog.dismiss();
                })
                .addAction(R.string.confirm, (dialog, index) -> {
                    presenter.deleteGroup(group.getGroupId(), group.getThirdGid());
                    dialog.dismiss();
                }).create(R.style.comm_dialog).show();
    }

    /**
     * resetMemberInfos runs on the caller's own entity before it is parceled, so both the caller's
     * object and the copy in the arguments carry the reset. The key_group_entity key must match
     * the one read in parseArguments.
     */
    public static BaseFragment newInstance(GroupEntity group) {
        group.resetMemberInfos();
        GroupDetailFragment fragment = new GroupDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_group_entity", group);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The trimmed name is measured in UTF-8 bytes, not characters. Ten characters of three bytes
     * each make 30 bytes and pass, while eleven make 33 and get the too-long toast. An empty name
     * only shows the hint toast.
     */
    private void showEditGroupNameDialog(String oldGroupName) {
        ClearableEditDialogBuilder builder = new ClearableEditDialogBuilder(getContext());
        Dialog dialog = builder.setTitle(R.string.set_group_name)
                .setPlaceholder(R.string.hint_edit_group_name)
                .setDefaultText(oldGroupName)
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction(0, R.string.btn_cancel, (dialog1, index) -> dialog1.dismiss())
                .addAction(0, R.string.confirm, (dialog1, index) -> {
                    String newGroupName = builder.getEditText().getText().toString().trim();
                    byte[] bytes;
                    try {
                        bytes = newGroupName.getBytes("UTF-8");
                        if (TextUtils.isEmpty(newGroupName)) {
                            UIUtils.toast(R.string.hint_edit_group_name);
                        } else if (bytes.length > 30) {
                            UIUtils.toast(R.string.nickname_too_long);
                        } else {
                            // The new name goes through presenter.setGroupOwner. The dialog
                            // closes only on this path, so invalid input keeps it open.
                            presenter.setGroupOwner(group.getGroupId(), newGroupName);
                            dialog1.dismiss();
                        }
                    } catch (UnsupportedEncodingException e) {
                        // Java guarantees UTF-8 support, so this branch is not expected to run; if
                        // it did, the dialog would simply stay open.
                        e.printStackTrace();
                    }
                })
                .setMaxPercent(1f)
                .create(R.style.comm_dialog);

        EditText editText = builder.getEditText();
        // The filter acts while the user types; the 30-byte limit is checked separately on
        // confirm.
        editText.setFilters(new InputFilter[]{new CharacterFilter()});
        // Places the cursor after the preloaded name, or at 0 when there is no old name.
        editText.setSelection(oldGroupName == null ? 0 : oldGroupName.length());
        dialog.show();
    }

    /**
     * Uses the same 30-byte UTF-8 limit as the group name, but an empty result is accepted and
     * just closes the dialog. The presenter is called only when the old nickname is non-empty and
     * the trimmed new one differs. For example, old "abc" and typed "abc " trim to the same text,
     * so nothing is sent.
     */
    private void showEditNicknameDialog(String oldGroupNickName) {
        ClearableEditDialogBuilder builder = new ClearableEditDialogBuilder(getContext());
        Dialog dialog = builder.setTitle(R.string.title_my_nickname_in_group)
                .setPlaceholder(R.string.hint_edit_my_group_name)
                .setDefaultText(oldGroupNickName)
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction(0, R.string.btn_cancel, (dialog1, index) -> dialog1.dismiss())
                .addAction(0, R.string.confirm, (dialog1, index) -> {
                    String newGroupName = builder.getEditText().getText().toString().trim();
                    byte[] bytes;
                    try {
                        bytes = newGroupName.getBytes("UTF-8");
                        if (bytes.length > 30) {
                            UIUtils.toast(R.string.nickname_too_long);
                        } else {
                            if (!TextUtils.isEmpty(oldGroupNickName) && !oldGroupNickName.equals(newGroupName)) {
                                presenter.setMemberNickname(group.getGroupId(), newGroupName);
                            }
                            dialog1.dismiss();
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                })
                .setMaxPercent(1f)
                .create(R.style.comm_dialog);

        EditText editText = builder.getEditText();
        editText.setFilters(new InputFilter[]{new CharacterFilter()});
        // Needs a non-null old nickname. onClick passes groupMember.getDisplayNickname() and calls
        // this only when groupMember is non-null.
        editText.setSelection(oldGroupNickName.length());
        dialog.show();
    }

    @Override
    public void showMemberList() {
        // Shows the member-list error tip and changes no view state.
        showFailTip(false, UIUtils.getString(R.string.error_get_group_member_list));
    }

    @Override
    public void showMemberEmpty() {
        // Reports a successful unlock and clears the switch that showGroupLockDialog reads as the
        // lock state.
        showDoneTip(false, UIUtils.getString(R.string.group_unlock_success));
        ivGroupLockSwitch.setSelected(false);
    }

    @Override
    protected void onLazyInit() {
        // The presenter already holds the group from parseArguments when this first load runs.
        presenter.buildMemberList();
    }

    @Override
    public void showNameEditor() {
        // Re-applies the views that depend on ownership. The edit arrow changes only for type 5
        // groups with a category, and other groups keep their arrow. The manage row shows only
        // when the current account owns the group.
        if (group.getGroupType() == 5) {
            if (group.getCategory() != null) {
                groupNameRightArrow.setVisibility(group.getOwner() == UserCache.getAccount().longValue() ? View.VISIBLE : View.INVISIBLE);
            }
        }
        llManagerGroupLayout.setVisibility(group.getOwner() == UserCache.getAccount().longValue() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showQuitDialog() {
        showFailTip(false, UIUtils.getString(R.string.error_get_group_member_list));
    }

    @Override
    public void showGroupNotice(String groupNotice) {
        showDoneTip(false, UIUtils.getString(R.string.success));      // 成功
        // Stores the given text as the member's nickname in the group and refreshes the row. It
        // then rebuilds the member list so the grid shows the new name as well.
        groupMember.setNicknameIn(groupNotice);
        tvMyNicknameIn.setText(groupMember.getDisplayNickname());
        presenter.buildMemberList();

    }

    @Override
    public void showDissolveDialog() {
        showFailTip(false, UIUtils.getString(R.string.dissolve_group_fail));
    }

    @OnClick({R.id.tv_click_to_see_more, R.id.ll_set_group_name, R.id.ll_see_group_qr, R.id.ll_lock_cur_group, R.id.ll_set_my_nickname_in, R.id.ll_manager_group, R.id.ll_clear_group_message, R.id.ll_delete_and_exit_group})
    public void onClick(View view) {
        // Every id listed in @OnClick lands here; a click on any other view is not routed to this
        // method.
        switch (view.getId()) {
            case R.id.tv_click_to_see_more:
                start(AllMemberFragment.newInstance(1, group, null));
                break;
            case R.id.ll_set_group_name:

                // Renaming is blocked for type 2 groups and for type 5 groups with a category that
                // another account owns. For example, a type 5 group with a category owned by
                // someone else opens no dialog, while the same group owned by the current account
                // does. This matches the arrow visibility set in initViews.
                if (group.getGroupType() != 2
                        && !(group.getGroupType() == 5
                                && group.getCategory() != null
                                && group.getOwner() != UserCache.getAccount().longValue())) {

                    showEditGroupNameDialog(group.getGroupName());
                }
                break;
            case R.id.ll_see_group_qr:
                start(QrShowFragment.newInstance(2, null, group));
                break;
            case R.id.ll_lock_cur_group:
                showGroupLockDialog();
                break;
            case R.id.ll_set_my_nickname_in:
                // groupMember is null when initViews found no membership record, and the row then
                // does nothing.
                if (groupMember != null) {
                    showEditNicknameDialog(groupMember.getDisplayNickname());
                }
                break;
            case R.id.ll_manager_group:
                start(GroupOwnerManagerFragment.newInstance(group));
                break;
            case R.id.ll_clear_group_message:
                showClearMessageDialog();
                break;
            case R.id.ll_delete_and_exit_group:
                showDeleteAndExitDialog();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_group_detail;
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        if (bundle != null) {
            // When the bundle is null, group stays null and initViews leaves the group rows
            // unfilled.
            group = bundle.getParcelable("key_group_entity");
            // The presenter needs the group before onLazyInit triggers buildMemberList.
            presenter.setGroup(group);
        }
    }

    @Override
    protected void initViews(View rootView) {
        // Each registration here is undone in onDestroyView. The presenter itself is added as the
        // manager listener, so group and member changes reach it without going through this
        // fragment.
        EventBus.getDefault().register(this);
        GroupManager.getInstance().addListener(presenter);
        GroupMemberManager.getInstance().addListener(presenter);

        mTopbar.setBottomDividerAlpha(0);
        mTopbar.setTitle(R.string.title_group_detail);
        mTopbar.addLeftImageButton(R.drawable.ic_arrow_back_black_24dp, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> pop());
        // The adapter and the item click listener read the same presenter list, so a click
        // position indexes the item the grid drew.
        memberAdapter = new GroupDetailMemberAdapter(this, presenter.getVisibleMembers());
        rvTopList.setLayoutManager(new GridLayoutManager(_mActivity, 5));
        rvTopList.setAdapter(memberAdapter);

        // Without a group, only the top bar and the grid are set up.
        if (group != null) {
            // A null or empty name shows the default group name instead.
            tvGroupName.setText(TextUtils.isEmpty(group.getGroupName())
                    ? UIUtils.getString(R.string.default_group_name)
                    : group.getGroupName());
            tvGroupId.setText(String.valueOf(group.getGroupId()));

            // For type 5 with a category, only the owner sees the edit arrow, and INVISIBLE keeps
            // its space in the row; the category's full name is also shown. Every other group
            // shows the arrow and hides the category row.
            if (group.getGroupType() == 5 && group.getCategory() != null) {       // 公共群
                groupNameRightArrow.setVisibility(group.getOwner() == UserCache.getAccount().longValue() ? View.VISIBLE : View.INVISIBLE);
                llGroupCategoryLayout.setVisibility(View.VISIBLE);
                tvPublicChGroup.setText(group.getCategory().getFullName());
            } else {
                groupNameRightArrow.setVisibility(View.VISIBLE);
                llGroupCategoryLayout.setVisibility(View.GONE);
            }

            // The current account's own membership record, used for the nickname row and its edit
            // dialog.
            groupMember = GroupMemberManager.getInstance().getGroupMember(group.getGroupId(), UserCache.getAccount());
            if (groupMember != null) {
                tvMyNicknameIn.setText(groupMember.getDisplayNickname());
            }
            ivGroupLockSwitch.setSelected(group.getLocked() == 1);
            llManagerGroupLayout.setVisibility(group.getOwner() == UserCache.getAccount().longValue() ? View.VISIBLE : View.GONE);
            // Type 2 groups hide the delete-and-exit row, and onClick also refuses to rename them.
            layoutDeleteAndExitGroup.setVisibility(group.getGroupType() == 2 ? View.GONE : View.VISIBLE);
        }

        memberAdapter.setOnItemClickListener((adapter, view, position) -> {
            GroupDetailAdapterMultipleEntity entity = presenter.getVisibleMembers().get(position);
            onAdapterItemClick(entity);
        });
    }

    @Override
    public void onDestroyView() {
        // Listeners are removed after super.onDestroyView, while presenter is still held.
        super.onDestroyView();
        GroupManager.getInstance().removeListener(presenter);
        GroupMemberManager.getInstance().removeListener(presenter);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(UserInfoChangeEvent event) {
        // Change type 0 is ignored. Any other type passes the user's new nickname and avatar to
        // the presenter.
        if (event.getChangeType() != 0) {
            presenter.updateMemberInfo(event.getUserId(), event.getNickName(), event.getAvatar());
        }
    }

    @Override
    public void showInviteMembers() {
        showDoneTip(false, UIUtils.getString(R.string.group_lock_success));
        // Reports a successful lock and selects the switch, so the next tap unlocks.
        ivGroupLockSwitch.setSelected(true);
    }

    @Override
    public void showLeaveDialog() {
        showDoneTipWithCallback(false, UIUtils.getString(R.string.you_are_already_leave_group), new BaseActivity.DoneCallback() {
            @Override
            public void onFinished() {
                // Finishes the whole host activity, not just this fragment, once the tip is done.
                _mActivity.finish();
            }
        });
    }

    @Override
    public void showMemberAddPage() {
        showFailTip(false, UIUtils.getString(R.string.error_get_existed_group_mem));
    }

    @Override
    public GroupDetailMemberAdapter getMemberAdapter() {
        return this.memberAdapter;
    }

    @Override
    public void showMemberRemovePage() {
        showFailTip(false, getString(R.string.tip_get_group_member_list_fail));
    }

    @Override
    protected GroupDetailPresenter createPresenter() {
        return new GroupDetailPresenter();
    }

    @Override
    public void showGroupOwner(GroupEntity group) {
        // Replaces the held group, so later clicks use this copy, and shows its name as it is,
        // without the default-name fallback used in initViews.
        this.group = group;
        tvGroupName.setText(group.getGroupName());
    }

    @Override
    public void hideLoading() {
        dismissTip();
    }

    @Subscribe
    public void onEvent(SimpleEvent event) {
        // Only SET_FRIEND_ALIAS_SUCCESS redraws; the data is already in the shared visible list.
        if (event.getEvent() == SimpleEvent.SET_FRIEND_ALIAS_SUCCESS) {
            // The shared list already holds the new data, so only a redraw is needed here.
            memberAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showGroupName(String groupName) {
        showDoneTip(false, UIUtils.getString(R.string.success));      // 成功
        tvGroupName.setText(groupName);
    }

    @Override
    public void showLoading() {
        showLoading(true);
    }

    @Override
    public void setMuteState(boolean unMute) {
        // A true unMute shows the see-more link; false removes it from the layout.
        tvClickToSeeMore.setVisibility(unMute ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTransferOwner() {
        showFailTip(false, UIUtils.getString(R.string.error_set_admin));
    }

    @Override
    public void showClearHistory() {
        showDoneTip(false, UIUtils.getString(R.string.operation_success));
        // Reports success and selects the lock switch, which leaves it in the same state as after
        // a lock.
        ivGroupLockSwitch.setSelected(true);
    }

    private void onAdapterItemClick(GroupDetailAdapterMultipleEntity itemData) {
        // Type 1001 opens the member's user details, 1002 the add-member screen and 1003 the
        // member-manager screen. Any other type does nothing.
        switch (itemData.getType()) {
            case 1001:
                GroupMemberEntity member = itemData.getMember();
                // Starts from the member's own fields, which the local data below may override.
                UserDetailEntity user = new UserDetailEntity();
                user.setUserId(member.getUserId());
                user.setThirdUid(member.getThirdUid());
                user.setNickname(member.getNickname());
                user.setNicknameIn(member.getNicknameIn());
                user.setAvatar(member.getAvatar());
                user.setPhone(member.getPhone());
                user.setUserType(member.getUserType());
                // For user type 0, a locally stored user replaces the nickname and adds the alias
                // and friend flag. If none is stored and the member is the current account, the
                // cached own profile supplies the nickname and phone and is marked as a friend.
                if (member.getUserType() == 0) {
                    UserEntity userEntity = FriendManager.getInstance().loadUserById(member.getUserId());
                    if (userEntity != null) { // 本地有该用户
                        user.setNickname(userEntity.getNickname());
                        user.setAlias(userEntity.getAlias());
                        user.setMyFriend(userEntity.getIsMyFriend());
                    } else if (member.getUserId().equals(UserCache.getAccount())) {
                        user.setNickname(UserCache.getUserInfo().getNickname());
                        user.setPhone(UserCache.getUserInfo().getPhone());
                        user.setMyFriend(true);
                    }
                } else if (member.getUserType() == 1) {
                    // For user type 1, a bound-device record replaces the nickname with the device
                    // name and marks the entry as a bound device. Without a record, the member's
                    // own fields stay.
                    BindDeviceEntity bindDevice = AppDBInterface.instance().loadDeviceByUserId(member.getUserId());
                    if (bindDevice != null) {
                        user.setNickname(bindDevice.getDeviceName());
                        user.setMyBindDevice(true);
                    }
                }
                UserDetailActivity.start(getContext(), 1, user);
                break;
            case 1002:
                MemberAddActivity.start(_mActivity, 2, group);
                break;
            case 1003:
                start(MemberManagerFragment.newInstance(1, group, null));
                break;
        }
    }

    @Override
    public void showGroupDetail(GroupEntity groupEntity) {
        // Only replaces the held group; no view is redrawn here.
        group = groupEntity;
    }
}
