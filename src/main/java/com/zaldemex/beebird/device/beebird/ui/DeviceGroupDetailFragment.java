/*
 * Shows one group as seen from a bound device: a five-column grid of member items, plus the
 * group's name, id and public-channel category. It offers rows to rename, view the QR code,
 * transfer ownership, delete and exit, or join. Group and device come from the argument bundle and
 * go to the presenter in parseArguments; members load on lazy init into the list the adapter was
 * built over. Which rows appear depends on the group type and on whether the device's user id
 * equals the group owner. A BindDeviceGroupUpdatedEvent for this group replaces the stored group
 * and may reload it.
 */
package com.zaldemex.beebird.device.beebird.ui;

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
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.DB.AppDBInterface;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.device.beebird.ui.presenter.DeviceGroupDetailPresenter;
import com.zaldemex.beebird.device.beebird.ui.view.DeviceGroupDetailView;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.zaldemex.beebird.dialog.ClearableEditDialogBuilder;
import com.zaldemex.beebird.eventbus.BindDeviceGroupUpdatedEvent;
import com.zaldemex.beebird.util.CharacterFilter;
import com.zaldemex.beebird.ui.base.BaseActivity;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.base.BaseMvpFragment;
import com.zaldemex.beebird.ui.friend.UserDetailActivity;
import com.zaldemex.beebird.ui.friend.entity.UserDetailEntity;
import com.zaldemex.beebird.ui.group.AllMemberFragment;
import com.zaldemex.beebird.ui.group.MemberAddActivity;
import com.zaldemex.beebird.ui.group.MemberManagerFragment;
import com.zaldemex.beebird.ui.group.adapter.GroupDetailMemberAdapter;
import com.zaldemex.beebird.ui.group.entity.GroupDetailAdapterMultipleEntity;
import com.zaldemex.beebird.ui.qr.QrShowFragment;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.DB.entity.GroupMemberEntity;
import com.zaldemex.talkie.DB.entity.UserEntity;
import com.zaldemex.talkie.manager.FriendManager;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DeviceGroupDetailFragment extends BaseMvpFragment<DeviceGroupDetailView, DeviceGroupDetailPresenter>
        implements DeviceGroupDetailView {
    @BindView(R.id.top_bar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.rv_top_list)
    RecyclerView rvTopList;
    @BindView(R.id.tv_click_to_see_more)
    TextView tvClickToSeeMore;
    @BindView(R.id.ll_group_category_layout)
    LinearLayout llGroupCategoryLayout;
    @BindView(R.id.tv_public_ch_group)
    TextView tvPublicChGroup;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.tv_group_id)
    TextView tvGroupId;
    @BindView(R.id.ll_change_group_owner)
    LinearLayout llChangeGroupOwner;
    @BindView(R.id.ll_delete_and_exit_group)
    LinearLayout llDeleteAndExitGroup;
    @BindView(R.id.btn_self_add_to_group)
    TextView btnSelfAddToGroup;
    @BindView(R.id.ll_see_group_qr)
    LinearLayout llSeeGroupQr;
    @BindView(R.id.ll_set_group_name)
    LinearLayout llSetGroupName;
    @BindView(R.id.group_name_right_arrow)
    ImageView groupNameRightArrow;

    private GroupDetailMemberAdapter memberAdapter;
    /**
     * Read without null checks by the click handlers and updateSelfAddButton. It must be set from
     * the arguments or an update event before those run.
     */
    private GroupEntity group;
    private BindDeviceEntity bindDevice;

    /**
     * The bundle keys must match those read in parseArguments.
     */
    public static BaseFragment newInstance(GroupEntity group, BindDeviceEntity bindDevice) {
        Bundle args = new Bundle();
        BaseFragment fragment = new DeviceGroupDetailFragment();
        args.putParcelable("key_group_entity", group);
        args.putParcelable("key_bind_device_entity", bindDevice);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_group_detail;
    }

    @Override
    protected DeviceGroupDetailPresenter createPresenter() {
        return new DeviceGroupDetailPresenter();
    }

    @Override
    protected void parseArguments(Bundle args) {
        if (args != null) {
            group = args.getParcelable("key_group_entity");
            bindDevice = args.getParcelable("key_bind_device_entity");
            // The presenter is initialised only when a bundle exists; without one, loadMembers in
            // onLazyInit runs on an uninitialised presenter.
            presenter.init(group, bindDevice);
        }
    }

    @Override
    protected void onLazyInit() {
        presenter.loadMembers();
    }

    @Override
    protected void initViews(View view) {
        EventBus.getDefault().register(this);

        mTopbar.setBottomDividerAlpha(0);
        mTopbar.setTitle(R.string.device_group_detail_title);
        mTopbar.addLeftImageButton(R.drawable.ic_arrow_back_white_24dp, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> pop());
        memberAdapter = new GroupDetailMemberAdapter(this, presenter.getMemberItems());
        // Lays out five member cells per row.
        rvTopList.setLayoutManager(new GridLayoutManager(_mActivity, 5));
        rvTopList.setAdapter(memberAdapter);

        // If either argument is missing, the name, id and row visibilities keep their layout
        // defaults.
        if (group != null && bindDevice != null) {
            tvGroupName.setText(TextUtils.isEmpty(group.getGroupName()) ?
                    UIUtils.getString(R.string.unknown_group_name) : group.getGroupName());
            tvGroupId.setText(String.valueOf(group.getGroupId()));
            // Type 2 hides owner transfer, delete-and-exit and join. onClick also refuses renaming
            // for this type.
            if (group.getGroupType() == 2) {
                llChangeGroupOwner.setVisibility(View.GONE);
                llDeleteAndExitGroup.setVisibility(View.GONE);
                btnSelfAddToGroup.setVisibility(View.GONE);
            } else {
                // For a type 5 group with a category, the rename arrow shows only to the owner and
                // the category row shows the category's full name. Every other type gets the arrow
                // and no category row.
                if (group.getGroupType() == 5 && group.getPublicChCategory() != null) {
                    groupNameRightArrow.setVisibility(group.getOwner() == bindDevice.getUserId() ? View.VISIBLE : View.INVISIBLE);
                    llGroupCategoryLayout.setVisibility(View.VISIBLE);
                    tvPublicChGroup.setText(group.getPublicChCategory().getFullName());
                } else {
                    groupNameRightArrow.setVisibility(View.VISIBLE);
                    llGroupCategoryLayout.setVisibility(View.GONE);
                }
                // Reveals the join button when the logged-in account is not among the group's
                // members.
                updateSelfAddButton();
                // The transfer row is shown only when the bound device's user id is the group
                // owner.
                llChangeGroupOwner.setVisibility(group.getOwner() == bindDevice.getUserId() ? View.VISIBLE : View.GONE);
            }
        }
        memberAdapter.setOnItemClickListener((baseQuickAdapter, view1, position) -> {
            // The tapped item is read from the same presenter list the adapter was built over,
            // using the click position.
            GroupDetailAdapterMultipleEntity item = presenter.getMemberItems().get(position);
            handleItemClick(item);
        });
    }

    public void handleItemClick(GroupDetailAdapterMultipleEntity item) {
        // Type 1001 opens a member's detail page, 1002 opens MemberAddActivity in mode 4, and 1003
        // opens MemberManagerFragment in mode 3. Any other item type does nothing.
        switch (item.getType()) {
            case 1001:
                GroupMemberEntity member = item.getMember();
                // 开始用户详情页面
                UserDetailEntity userDetailEntity = new UserDetailEntity();
                // Fields are first copied from the member record; the type branches below then
                // overwrite some of them from other sources.
                userDetailEntity.setUserId(member.getUserId());
                userDetailEntity.setThirdUid(member.getThirdUid());
                userDetailEntity.setNickname(member.getNickname());
                userDetailEntity.setNicknameIn(member.getNicknameIn());
                userDetailEntity.setAlias(FriendManager.getInstance().getAlias(member.getUserId()));
                userDetailEntity.setAvatar(member.getAvatar());
                userDetailEntity.setPhone(member.getPhone());
                userDetailEntity.setUserType(member.getUserType());

                // For type 0, a stored friend record supplies nickname, alias and the friend flag.
                // Without one, a member who is the logged-in account takes the cached nickname and
                // phone and counts as a friend.
                if (member.getUserType() == 0) {
                    UserEntity friend = FriendManager.getInstance().loadUserById(member.getUserId());
                    if (friend != null) {
                        userDetailEntity.setNickname(friend.getNickname());
                        userDetailEntity.setAlias(friend.getAlias());
                        userDetailEntity.setMyFriend(friend.getIsMyFriend());
                    } else if (member.getUserId().equals(UserCache.getAccount())) {
                        userDetailEntity.setNickname(UserCache.getUserInfo().getNickname());
                        userDetailEntity.setPhone(UserCache.getUserInfo().getPhone());
                        userDetailEntity.setMyFriend(true);
                    }
                } else if (member.getUserType() == 1) {
                    // For type 1, if a locally stored bound device has this user id, its device
                    // name replaces the nickname and the entity is marked as the user's bound
                    // device.
                    BindDeviceEntity deviceEntity = AppDBInterface.instance().loadDeviceByUserId(member.getUserId());
                    if (deviceEntity != null) {
                        userDetailEntity.setNickname(deviceEntity.getDeviceName());
                        userDetailEntity.setMyBindDevice(true);
                    }
                }
                UserDetailActivity.start(getContext(), 2, userDetailEntity, bindDevice);
                break;
            case 1002:
                MemberAddActivity.start(_mActivity, 4, group, bindDevice);
                break;
            case 1003:
                start(MemberManagerFragment.newInstance(3, group, bindDevice));
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.tv_click_to_see_more, R.id.ll_set_group_name,
            R.id.ll_see_group_qr, R.id.ll_change_group_owner, R.id.ll_delete_and_exit_group, R.id.btn_self_add_to_group})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_click_to_see_more: // 查看所有成员
                start(AllMemberFragment.newInstance(2, group, bindDevice));
                break;
            case R.id.ll_set_group_name:
                // 自动组不可改名，公共频道仅群主可改名
                if (group.getGroupType() == 2) {
                    return;
                }
                // This mirrors the arrow rule in initViews. A non-owner of a categorised type-5
                // group sees no arrow, and tapping the row does nothing.
                if (group.getGroupType() == 5 && group.getPublicChCategory() != null
                        && group.getOwner() != bindDevice.getUserId()) {
                    return;
                }
                // Passes the current name, which may be null, so the dialog opens prefilled.
                showEditGroupNameDialog(group.getGroupName());
                break;
            case R.id.ll_see_group_qr: // 查看群码
                start(QrShowFragment.newInstance(3, null, group, bindDevice));
                break;
            case R.id.ll_change_group_owner: // 转让群
                start(MemberManagerFragment.newInstance(4, group, bindDevice));
                break;
            case R.id.ll_delete_and_exit_group:
                showExitGroupDialog();
                break;
            case R.id.btn_self_add_to_group:
                presenter.joinGroup();
                break;
            default:
                break;
        }
    }

    /**
     * On OK the input is trimmed. An empty name gets the hint toast, and a name over 30 UTF-8
     * bytes gets the warning toast. Only a valid name calls renameGroup and closes the dialog. The
     * limit counts bytes: ten CJK characters take 30 bytes and pass, eleven take 33 and are
     * refused, while 30 ASCII letters pass.
     */
    private void showEditGroupNameDialog(String oldName) {
        ClearableEditDialogBuilder editDialogBuilder = new ClearableEditDialogBuilder(getContext());
        QMUIDialog dialog = editDialogBuilder
                .setTitle(R.string.group_name)
                .setPlaceholder(R.string.group_rename_hint)
                .setDefaultText(oldName)
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction(0, R.string.text_cancel, (dialog1, index) -> dialog1.dismiss())
                .addAction(0, R.string.action_dialog_ok, (dialog1, index) -> {
                    String newGroupName = editDialogBuilder.getEditText().getText().toString().trim();
                    try {
                        if (TextUtils.isEmpty(newGroupName)) {
                            UIUtils.toast(R.string.group_rename_hint);
                        } else if (newGroupName.getBytes("UTF-8").length > 30) {
                            UIUtils.toast(R.string.group_rename_warning_tip);
                        } else {
                            presenter.renameGroup(newGroupName);
                            dialog1.dismiss();
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }).setMaxPercent(1.0f).create(com.zaldemex.beebird.R.style.AppMessageDialog);
        // The character filter limits what can be typed. The cursor goes to the end of the
        // prefilled name, or to 0 when there is no old name.
        EditText editText = editDialogBuilder.getEditText();
        editText.setFilters(new InputFilter[]  {new CharacterFilter()});
        editText.setSelection(oldName == null ? 0 : oldName.length());
        dialog.show();
    }

    /**
     * OK asks the presenter to delete the group before closing; Cancel only closes.
     */
    private void showExitGroupDialog() {
        new AppMessageDialogBuilder(getActivity())
                .setTitle(R.string.popDeleteGroupTip)
                .setMessage(UIUtils.getString(R.string.message_group_exit_group))
                .addAction(R.string.text_cancel, (dialog, index) -> {
                    dialog.dismiss();
                })
                .addAction(R.string.action_dialog_ok, (dialog, index) -> {
                    presenter.deleteGroup();
                    dialog.dismiss();
                }).create(com.zaldemex.beebird.R.style.AppMessageDialog).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initViews so events stop once the view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(BindDeviceGroupUpdatedEvent event) {
        // Events without an entity, or for another group, are ignored entirely. Any other event
        // replaces the stored group, but only update kinds 0–3 reload members.
        if (event.getEntity() != null && (group == null || group.getGroupId().equals(event.getEntity().getGroupId()))) {
            // While no group is stored yet, the null check lets the first event carrying an entity
            // supply it.
            group = event.getEntity();
            int updateWhat = event.getUpdateWhat();
            if (updateWhat == 0
                    || updateWhat == 1
                    || updateWhat == 2
                    || updateWhat == 3) {
                presenter.setGroupAndLoad(group);
            }
        }
    }

    @Override
    public void showLoading() {
        showLoading(true);
    }

    @Override
    public void hideLoading() {
        dismissTip();
    }

    @Override
    public GroupDetailMemberAdapter getAdapter() {
        return memberAdapter;
    }

    @Override
    public void showUpdatingProgress() {
        showFailTip(false, UIUtils.getString(R.string.device_group_detail_updating));
    }

    @Override
    public void showLoadError() {
        showFailTip(false, getString(R.string.error_load_group_info));
    }

    @Override
    public void showErrorDialog() {
        new AppMessageDialogBuilder(getActivity())
                .setMessage(UIUtils.getString(R.string.global_error))
                .addAction(R.string.action_dialog_ok, (dialog, index) -> {
                    dialog.dismiss();
                }).create(com.zaldemex.beebird.R.style.AppMessageDialog).show();
    }

    @Override
    public void showGroupName(String name) {
        // Called after a rename succeeds; it updates only the visible label.
        showDoneTip(false, UIUtils.getString(R.string.device_group_detail_name_updated));
        tvGroupName.setText(name);
    }

    @Override
    public void showGroupNotFound() {
        // The fragment pops only after the not-found tip finishes.
        showDoneTipWithCallback(false, UIUtils.getString(R.string.group_not_found), new BaseActivity.DoneCallback() {
            @Override
            public void onFinished() {
                pop();
            }
        });
    }

    @Override
    public void setSeeMoreVisible(boolean visible) {
        tvClickToSeeMore.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateSelfAddButton() {
        // Scans the group's member list for the logged-in account; an empty list counts as not a
        // member. This method only ever makes the button visible, and hiding it is left to
        // hideSelfAddButton.
        boolean isMember = false;
        for (GroupMemberEntity groupMemberEntity : group.getMemberInfos()) {
            if (groupMemberEntity.getUserId().equals(UserCache.getAccount())) {
                isMember = true;
                break;
            }
        }
        if (!isMember) {
            btnSelfAddToGroup.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideSelfAddButton() {
        // INVISIBLE keeps the button's space in the layout, unlike the GONE used for type-2 groups
        // in initViews.
        btnSelfAddToGroup.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showJoinFailed() {
        showFailTip(false, "加入失败");
    }
}
