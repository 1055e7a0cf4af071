/*
 * Shows every member of one group as a five-column grid, with add and manage tiles appended when
 * the viewer may change the group, plus a search box that filters members into a second list laid
 * over the grid. Arguments from newInstance supply the group, the entry mode and an optional bound
 * device. refreshMembers rebuilds the members list from the group, and the grid adapter reads that
 * same list. EventBus events and GroupMemberManager callbacks are registered in initViews and
 * removed in onDestroyView; they replace the group or patch member data, then rebuild or redraw.
 * Taps on tiles or search results go through handleMemberClick or openUserDetail to the add,
 * manage or user detail screens.
 */
package com.zaldemex.beebird.ui.group;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaldemex.baselib.R;
import com.zaldemex.baselib.ui.widget.FixedEditText;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.CommonUtils;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.DB.AppDBInterface;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.eventbus.BindDeviceGroupUpdatedEvent;
import com.zaldemex.beebird.eventbus.SimpleEvent;
import com.zaldemex.beebird.eventbus.UserInfoChangeEvent;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.friend.UserDetailActivity;
import com.zaldemex.beebird.ui.friend.entity.UserDetailEntity;
import com.zaldemex.beebird.ui.group.adapter.AllMemberSearchAdapter;
import com.zaldemex.beebird.ui.group.adapter.GroupDetailMemberAdapter;
import com.zaldemex.beebird.ui.group.entity.GroupDetailAdapterMultipleEntity;
import com.zaldemex.beebird.ui.group.entity.MemberSearchedAdapterEntity;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.DB.entity.GroupMemberEntity;
import com.zaldemex.talkie.DB.entity.UserEntity;
import com.zaldemex.talkie.entity.MyTlMember;
import com.zaldemex.talkie.manager.FriendManager;
import com.zaldemex.talkie.manager.GroupMemberListener;
import com.zaldemex.talkie.manager.GroupMemberManager;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AllMemberFragment extends BaseFragment implements GroupMemberListener {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.rv_member_list)
    RecyclerView rvMemberList;
    @BindView(R.id.et_search)
    FixedEditText mEtSearch;
    @BindView(R.id.rv_searched_list)
    RecyclerView mRvSearchedList;

    private GroupDetailMemberAdapter memberAdapter;
    /**
     * Backs the grid adapter directly. refreshMembers clears and refills it in place, so the
     * adapter never needs a new list, and item clicks index into it by position. Member entries
     * come first, sorted, followed by any add or manage tiles.
     */
    private ArrayList<GroupDetailAdapterMultipleEntity> members = new ArrayList<>();

    private AllMemberSearchAdapter searchAdapter;
    /**
     * Backs the search adapter. searchMembers refills it and hands the same list back, so search
     * item positions index straight into it.
     */
    private ArrayList<MemberSearchedAdapterEntity> searchedMembers = new ArrayList<>();
    /**
     * Two empty views are swapped on the search list. emptyView is a translucent mask that closes
     * the search when tapped and is shown while the box is empty. emptyTextView is a no-match
     * message shown while a query is typed.
     */
    private View emptyView;
    private TextView emptyTextView;

    // 1：当前用户的群，2：绑定设备的群
    private int enterAction;
    /**
     * Stays null when no arguments were given; refreshMembers then only redraws an empty grid.
     * BindDeviceGroupUpdatedEvent can replace it with a newer copy.
     */
    private GroupEntity group;
    /**
     * Read only when enterAction is 2, for ownership checks and for the add, manage and detail
     * screens.
     */
    private BindDeviceEntity bindDevice;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_member;
    }

    @Override
    protected void onLazyInit() {
        // Builds the grid when the fragment is first shown. It needs memberAdapter, which is
        // created in initViews.
        refreshMembers();
    }

    public void createSearchMask() {
        emptyView = new View(_mActivity);
        // -1 is MATCH_PARENT for both sides, so the mask fills the search list's empty area.
        emptyView.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
        emptyView.setBackgroundColor(UIUtils.getColor(R.color.mask_white));
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the mask closes the search overlay and drops stale results, but leaves
                // the typed text in the box.
                if (mRvSearchedList.getVisibility() == View.VISIBLE) {
                    mRvSearchedList.setVisibility(View.GONE);
                    CommonUtils.hideKeyboard(_mActivity, mEtSearch, rvMemberList);
                    searchAdapter.getData().clear();
                }
            }
        });
    }

    public void createEmptyTextView() {
        emptyTextView = new TextView(_mActivity);
        emptyTextView.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
        emptyTextView.setTextColor(UIUtils.getColor(R.color.color_text_dark));
        emptyTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        // Centred horizontally with 20dp top padding, so the no-match message sits near the top of
        // the list.
        emptyTextView.setPadding(0, UIUtils.dp2px(20f), 0, 0);
    }

    /**
     * Runs each time the search box gains focus while the list is hidden. The adapter and both
     * empty views are created once and reused, but the layout manager and listeners are set again
     * on every call.
     */
    public void setupSearchList() {
        if (searchAdapter == null) {
            searchAdapter = new AllMemberSearchAdapter(this, R.layout.item_contact, searchedMembers);
        }
        if (emptyTextView == null) {
            createEmptyTextView();
        }
        if (emptyView == null) {
            createSearchMask();
        }
        mRvSearchedList.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRvSearchedList.setAdapter(searchAdapter);
        // Clearing first stops repeated calls from stacking one more keyboard-hiding listener each
        // time the box is focused.
        mRvSearchedList.clearOnScrollListeners();
        mRvSearchedList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    CommonUtils.hideKeyboard(_mActivity, mEtSearch, recyclerView);
                }
            }
        });
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GroupMemberEntity member = searchedMembers.get(position).getData();
                openUserDetail(member);

                // Clearing the text fires afterTextChanged with an empty query, which swaps in the
                // mask empty view before the list is hidden below.
                mEtSearch.setText(null);
                CommonUtils.hideKeyboard(_mActivity, mEtSearch, rvMemberList);
                searchAdapter.getData().clear();
                if (mRvSearchedList.getVisibility() == View.VISIBLE) {
                    mRvSearchedList.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Rebuilds members from the group's member infos: one type 1001 entry per member, flagged when
     * that member is the owner, then sorted, then tiles appended so they stay last. The title
     * counts only members because it is set before any tile is added. memberAdapter is notified
     * even when group is null.
     */
    public void refreshMembers() {
        if (group != null) {
            members.clear();

            // 条目类型：1001 成员，1002 添加成员，1003 管理成员
            List<GroupMemberEntity> memberList = group.getMemberInfos();
            for (GroupMemberEntity member : memberList) {
                GroupDetailAdapterMultipleEntity entity =
                        new GroupDetailAdapterMultipleEntity(1001,
                                member.getUserId(),
                                member.getDisplayNickname(),
                                member.getAvatar(),
                                member.getUserId() == group.getOwner(),
                                false, member);
                members.add(entity);
            }
            Collections.sort(members);
            mTopbar.setTitle(UIUtils.getString(R.string.group_member_count, members.size()));

            // Group type 2 gets no tiles. Otherwise the owner sees add and manage tiles and anyone
            // else sees only add. Ownership is checked against the current account for enterAction
            // 1 and against the bound device's user for enterAction 2. For example, a 4-member
            // group owned by the viewer and entered with action 1 shows the title count 4 and six
            // grid items.
            if (group.getGroupType() != 2) {
                if (enterAction == 1) {
                    if (group.getOwner() == UserCache.getAccount()) {
                        members.add(new GroupDetailAdapterMultipleEntity(1002));
                        members.add(new GroupDetailAdapterMultipleEntity(1003));
                    } else {
                        members.add(new GroupDetailAdapterMultipleEntity(1002));
                    }
                } else if (enterAction == 2) {
                    // With enterAction 2 but no bound device, no tiles are added.
                    if (bindDevice != null) {
                        if (group.getOwner() == bindDevice.getUserId()) {
                            members.add(new GroupDetailAdapterMultipleEntity(1002));
                            members.add(new GroupDetailAdapterMultipleEntity(1003));
                        } else {
                            members.add(new GroupDetailAdapterMultipleEntity(1002));
                        }
                    }
                }
            }
        }
        memberAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        GroupMemberManager.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(BindDeviceGroupUpdatedEvent event) {
        // Events for other groups are ignored.
        if (event.getEntity() != null && (group == null || group.getGroupId().equals(event.getEntity().getGroupId()))) {
            group = event.getEntity();
            int updateWhat = event.getUpdateWhat();
            // The group is replaced for every event carrying this group, but the list is rebuilt
            // only for update kinds 1 and 2.
            if (updateWhat == 1 || updateWhat == 2) {
                refreshMembers();
            }
        }
    }

    /**
     * Matches member entries only, never tiles, by substring. Display nickname, nickname and user
     * id are compared with the key as typed; name spellings and phone are compared with the key
     * uppercased. So key "zh" matches a spelling "ZHANG", while the nicknames must contain "zh"
     * itself. A member is added at most once, because the friend alias spelling is checked only
     * when no earlier field matched.
     */
    public void searchMembers(String key) {
        searchedMembers.clear();

        for (int i = 0; i < members.size(); i++) {
            GroupDetailAdapterMultipleEntity entity = members.get(i);
            if (entity.getType() == 1001) {
                GroupMemberEntity member = entity.getMember();
                if (member.getDisplayNickname().contains(key) ||
                        member.getNickname().contains(key) ||
                        (!TextUtils.isEmpty(member.getNicknameIn()) && member.getNicknameIn().contains(key)) ||
                        (!TextUtils.isEmpty(member.getNameSpelling()) && member.getNameSpelling().contains(key.toUpperCase())) ||
                        (!TextUtils.isEmpty(member.getNameInSpelling()) && member.getNameInSpelling().contains(key.toUpperCase())) ||
                        String.valueOf(member.getUserId()).contains(key) ||
                        (!TextUtils.isEmpty(member.getPhone()) && member.getPhone().contains(key.toUpperCase()))) {
                    searchedMembers.add(new MemberSearchedAdapterEntity(member.getUserId(), member));
                } else if (!TextUtils.isEmpty(FriendManager.getInstance().getAliasSpelling(member.getUserId())) && FriendManager.getInstance().getAliasSpelling(member.getUserId()).contains(key.toUpperCase())) {
                    searchedMembers.add(new MemberSearchedAdapterEntity(member.getUserId(), member));
                }
            }
        }

        // The message is cleared when there are results and otherwise formatted with the query.
        searchAdapter.setNewData(searchedMembers);
        emptyTextView.setText(searchedMembers.size() > 0 ? null : UIUtils.getString(R.string.search_can_not_matching_group_member_s, key));
    }

    //region newInstance
    /**
     * @param action          1当前用户的群，2绑定设备的群
     * @param talkieGroup     群实体类
     * @param bindDeviceGroup 绑定的设备实体类
     */
    public static BaseFragment newInstance(int action, GroupEntity talkieGroup, BindDeviceEntity bindDeviceGroup) {
        // talkieGroup must be non-null because it is dereferenced first. The three argument keys
        // below must match those read in parseArguments.
        talkieGroup.resetMemberInfos();
        AllMemberFragment fragment = new AllMemberFragment();
        Bundle args = new Bundle();
        args.putInt("key_enter_all_member_pager_action", action);
        args.putParcelable("key_group_entity", talkieGroup);
        args.putParcelable("key_bind_device_entity", bindDeviceGroup);
        fragment.setArguments(args);
        return fragment;
    }
    //endregion

    //region 事件监听
    @Subscribe
    public void onEvent(UserInfoChangeEvent event) {
        // Change type 0 is ignored. Any other type patches the matching member's nickname and
        // avatar.
        if (event.getChangeType() != 0) {
            updateMemberInfo(event.getUserId(), event.getNickName(), event.getAvatar());
        }
    }

    @Subscribe
    public void onEvent(SimpleEvent event) {
        // SET_FRIEND_ALIAS_SUCCESS only redraws the grid; the member list itself is not rebuilt.
        if (event.getEvent() == SimpleEvent.SET_FRIEND_ALIAS_SUCCESS) {
            memberAdapter.notifyDataSetChanged();
        }
    }
    //endregion

    @Override
    protected void parseArguments(Bundle rootBundle) {
        // Without a bundle, enterAction stays 0, so no tiles are added and clicks on any item do
        // nothing.
        if (rootBundle != null) {
            enterAction = rootBundle.getInt("key_enter_all_member_pager_action");
            group = rootBundle.getParcelable("key_group_entity");
            bindDevice = rootBundle.getParcelable("key_bind_device_entity");
        }
    }

    @Override
    protected void initViews(View rootView) {
        // Both registrations are undone in onDestroyView, so events reach this fragment only while
        // its views exist.
        EventBus.getDefault().register(this);
        GroupMemberManager.getInstance().addListener(this);

        mTopbar.setBottomDividerAlpha(0);
        mTopbar.setBackgroundColor(UIUtils.getColor(R.color.color_topbar_white));
        // members may still be empty here; refreshMembers sets the title again with the real
        // count.
        mTopbar.setTitle(UIUtils.getString(R.string.group_member_count, members.size()));
        mTopbar.addLeftImageButton(R.drawable.ic_topbar_back, QMUIViewHelper.generateViewId()).setOnClickListener(view -> {
            hideSoftInput();
            pop();
        });

        memberAdapter = new GroupDetailMemberAdapter(this, members);
        // Five columns per row. The add and manage tiles take grid cells just like members.
        rvMemberList.setLayoutManager(new GridLayoutManager(_mActivity, 5));
        rvMemberList.setAdapter(memberAdapter);

        memberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GroupDetailAdapterMultipleEntity entity = members.get(position);
                handleMemberClick(entity);
            }
        });
        rvMemberList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    CommonUtils.hideKeyboard(_mActivity, mEtSearch, recyclerView);
                }
            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so a query of only spaces counts as empty.
                String search = mEtSearch.getText().toString().trim();
                if (TextUtils.isEmpty(search)) {
                    mRvSearchedList.setBackgroundColor(UIUtils.getColor(R.color.transparent));
                    // An empty query shows the transparent tap-to-close mask instead of a no-match
                    // message.
                    searchAdapter.setEmptyView(emptyView);
                    searchAdapter.getData().clear();
                    searchAdapter.notifyDataSetChanged();
                } else {
                    // A non-empty query gets a solid white background, so results cover the grid
                    // beneath.
                    mRvSearchedList.setBackgroundColor(UIUtils.getColor(com.just.agentweb.R.color.white));
                    searchAdapter.setEmptyView(emptyTextView);
                    searchMembers(search);
                }
            }
        });
        mEtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Passes the change to the edit text's own onFocusChange before opening the search
                // list.
                mEtSearch.onFocusChange(v, hasFocus);
                // Only gaining focus while the list is hidden builds and shows the search overlay;
                // focus events while it is visible do nothing.
                if (hasFocus && mRvSearchedList.getVisibility() != View.VISIBLE) {
                    mRvSearchedList.setVisibility(View.VISIBLE);
                    setupSearchList();
                    searchAdapter.setEmptyView(emptyView);
                }
            }
        });
    }

    //region interface:GroupMemberListener
    @Override
    public void onPresenceAdded(int groupId, SparseBooleanArray presenceSet) {

    }

    /**
     * The presence, member, session and nickname-in callbacks here and just above do nothing on
     * this screen; only the add and remove callbacks below rebuild the grid.
     */
    @Override
    public void onPresenceRemoved(int groupId, SparseBooleanArray presenceSet) {

    }

    @Override
    public void onContactPresenceChanged(int presenceFlag, SparseBooleanArray contacts) {

    }

    @Override
    public void onMembersChanged(int groupId, ArrayList<MyTlMember> members) {

    }

    @Override
    public void onPresenceReported(int presenceFlag, int groupId, int userId) {

    }

    @Override
    public void onSessionEventReported(int sessionEventFlag, int groupId, int userId, int duration) {

    }

    @Override
    public void onGroupMemberNicknameInChanged(long groupId, GroupMemberEntity entity) {

    }

    /**
     * The groupId and members arguments are not read. The group's cached member info is reset and
     * the grid is rebuilt from group as a whole.
     */
    @Override
    public void onGroupMembersAdded(long groupId, List<GroupMemberEntity> members, String result) {
        //成员增加
        group.resetMemberInfos();
        refreshMembers();
    }

    /**
     * Does the same rebuild as onGroupMembersAdded, whether or not isSuccess is set.
     */
    @Override
    public void onGroupMembersRemoved(long groupId, List<GroupMemberEntity> members, String result, boolean isSuccess) {
        //成员移除
        group.resetMemberInfos();
        refreshMembers();
    }
    //endregion

    //region 辅助方法
    private void updateMemberInfo(long userId, String nickname, String avater) {
        // Updates the first grid entry with this userId. The avatar is set on both the entry and
        // its member, and the nickname only on the member, which is what search reads. The group's
        // member info is then reset and read again. The grid is redrawn even when no entry
        // matched.
        for (GroupDetailAdapterMultipleEntity member : members) {
            if (member.getUserId() == userId) {
                member.setAvatar(avater);
                member.getMember().setAvatar(avater);
                member.getMember().setNickname(nickname);

                group.resetMemberInfos();
                group.getMemberInfos();
                break;
            }
        }
        memberAdapter.notifyDataSetChanged();
    }

    /**
     * Routes a grid tap by item type and entry mode. Add tiles open MemberAddActivity with mode 2
     * for the user's own group, or mode 4 with the bound device. Manage tiles open
     * MemberManagerFragment with mode 1 or 3. Member entries open the user detail screen.
     */
    public void handleMemberClick(GroupDetailAdapterMultipleEntity entity) {
        switch (entity.getType()) {
            case 1002:
                //加号
                if (enterAction == 1) {
                    MemberAddActivity.start(_mActivity, 2, group);
                } else if (enterAction == 2) {
                    MemberAddActivity.start(_mActivity, 4, group, bindDevice);
                }
                break;
            case 1003:
                //减号
                if (enterAction == 1) {
                    start(MemberManagerFragment.newInstance(1, group, null));
                } else if (enterAction == 2) {
                    start(MemberManagerFragment.newInstance(3, group, bindDevice));
                }
                break;
            case 1001:
                //成员
                if (enterAction == 1) {
                    openUserDetail(entity.getMember());
                } else if (enterAction == 2) {
                    // For a bound device's group the detail entity is built here rather than in
                    // openUserDetail. Alias is prefilled from FriendManager, and the screen gets
                    // mode 2 plus the bound device field.
                    GroupMemberEntity member = entity.getMember();
                    UserDetailEntity user = new UserDetailEntity();
                    user.setUserId(member.getUserId());
                    user.setThirdUid(member.getThirdUid());
                    user.setNickname(member.getNickname());
                    user.setNicknameIn(member.getNicknameIn());
                    user.setAlias(FriendManager.getInstance().getAlias(member.getUserId()));
                    user.setAvatar(member.getAvatar());
                    user.setPhone(member.getPhone());
                    user.setUserType(member.getUserType());
                    // Type 0 users take nickname, alias and friend flag from the local user record
                    // when one exists. If none exists and the member is the current account, the
                    // viewer's own nickname and phone are used and the member counts as a friend.
                    if (member.getUserType() == 0) {
                        UserEntity userEntity = FriendManager.getInstance().loadUserById(member.getUserId());
                        if (userEntity != null) {
                            user.setNickname(userEntity.getNickname());
                            user.setAlias(userEntity.getAlias());
                            user.setMyFriend(userEntity.getIsMyFriend());
                        } else {
                            if (member.getUserId().equals(UserCache.getAccount())) {
                                user.setNickname(UserCache.getUserInfo().getNickname());
                                user.setPhone(UserCache.getUserInfo().getPhone());
                                user.setMyFriend(true);
                            }
                        }
                    } else if (member.getUserType() == 1) {
                        // This local shadows the field only inside this block; the start call
                        // below still passes the fragment's bindDevice.
                        BindDeviceEntity bindDevice = AppDBInterface.instance().loadDeviceByUserId(member.getUserId());
                        if (bindDevice != null) {
                            user.setNickname(bindDevice.getDeviceName());
                            user.setMyBindDevice(true);
                        }
                    }
                    UserDetailActivity.start(getContext(), 2, user, bindDevice);
                }
                break;
        }
    }

    /**
     * Builds the detail entity from the member, overrides fields the same way as the member branch
     * of handleMemberClick, and opens the screen in mode 1. Unlike that branch, alias is set only
     * from a local user record and stays null otherwise.
     */
    private void openUserDetail(GroupMemberEntity member) {
        UserDetailEntity user = new UserDetailEntity();
        user.setUserId(member.getUserId());
        user.setThirdUid(member.getThirdUid());
        user.setNickname(member.getNickname());
        user.setNicknameIn(member.getNicknameIn());
        user.setAvatar(member.getAvatar());
        user.setPhone(member.getPhone());
        user.setUserType(member.getUserType());
        if (member.getUserType() == 0) {
            UserEntity userEntity = FriendManager.getInstance().loadUserById(member.getUserId());
            if (userEntity != null) {
                user.setNickname(userEntity.getNickname());
                user.setAlias(userEntity.getAlias());
                user.setMyFriend(userEntity.getIsMyFriend());
            } else {
                if (member.getUserId().equals(UserCache.getAccount())) {
                    user.setNickname(UserCache.getUserInfo().getNickname());
                    user.setPhone(UserCache.getUserInfo().getPhone());
                    user.setMyFriend(true);
                }
            }
        } else if (member.getUserType() == 1) {
            // Type 1 members are devices. A stored bound device's name replaces the nickname and
            // marks the entity as a bound device.
            BindDeviceEntity bindDevice = AppDBInterface.instance().loadDeviceByUserId(member.getUserId());
            if (bindDevice != null) {
                user.setNickname(bindDevice.getDeviceName());
                user.setMyBindDevice(true);
            }
        }
        UserDetailActivity.start(getContext(), 1, user);
    }
    //endregion
}
