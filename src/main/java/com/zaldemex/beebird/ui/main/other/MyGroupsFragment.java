/*
 * Shows the groups the user belongs to, sorted by name spelling, with a search field that filters
 * them into a second list. GroupManager drives the main list: onLazyInit asks it to refresh,
 * onGroupsLoaded rebuilds the shared groups list in place, and onGroupRemoved and
 * GroupDeletedEvent add or drop single rows. The search list, its adapter, mask and empty text are
 * built the first time the field gains focus, and afterTextChanged fills searchResults from
 * groups. Tapping a row in either list opens TalkActivity for that group and finishes the host
 * activity.
 */
package com.zaldemex.beebird.ui.main.other;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zaldemex.baselib.R;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.ui.widget.FixedEditText;
import com.zaldemex.baselib.utils.CommonUtils;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.eventbus.GroupDeletedEvent;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.main.other.adapter.MyGroupsAdapter;
import com.zaldemex.beebird.ui.main.other.entity.MyGroupsAdapterEntity;
import com.zaldemex.beebird.ui.talk.TalkActivity;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.DB.entity.GroupMemberEntity;
import com.zaldemex.talkie.manager.GroupListener;
import com.zaldemex.talkie.manager.GroupManager;
import com.zaldemex.talkie.manager.key.ContactKey;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyGroupsFragment extends BaseFragment implements GroupListener {

    private static final String TAG = MyGroupsFragment.class.getSimpleName();

    @BindView(com.zaldemex.beebird.R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(com.zaldemex.beebird.R.id.et_search)
    FixedEditText mEtSearch;
    @BindView(com.zaldemex.beebird.R.id.rv_my_groups_list)
    RecyclerView mRvMyGroupsList;
    @BindView(com.zaldemex.beebird.R.id.rv_searched_list)
    RecyclerView mRvSearchedList;

    private HashMap<ContactKey, GroupEntity> groupMap;
    private MyGroupsAdapter groupAdapter;
    private MyGroupsAdapter searchAdapter;

    /**
     * These lists are handed to the adapters as their data, so clearing or filling them and then
     * notifying changes what is shown; groups is the source that every search filters.
     */
    private ArrayList<MyGroupsAdapterEntity> groups = new ArrayList<>();
    private ArrayList<MyGroupsAdapterEntity> searchResults = new ArrayList<>();
    private View maskView;
    private TextView searchEmptyView;

    public static BaseFragment newInstance() {
        return new MyGroupsFragment();
    }

    @Override
    protected int getLayoutId() {
        return com.zaldemex.beebird.R.layout.fragment_my_groups;
    }

    @Override
    protected void initViews(View view) {
        EventBus.getDefault().register(this);
        GroupManager.getInstance().addListener(this);

        mTopbar.setBottomDividerAlpha(255);
        mTopbar.setTitle(com.zaldemex.beebird.R.string.my_groups);
        mTopbar.addLeftImageButton(com.zaldemex.beebird.R.drawable.ic_topbar_back, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> _mActivity.finish());

        groupAdapter = new MyGroupsAdapter(MyGroupsFragment.this, com.zaldemex.beebird.R.layout.item_my_group, groups);
        // The adapter shows this view whenever groups is empty, both before the first load and
        // when every group is one the user was removed from.
        groupAdapter.setEmptyView(createEmptyView());
        mRvMyGroupsList.setLayoutManager(new LinearLayoutManager(MyGroupsFragment.this._mActivity));
        mRvMyGroupsList.setAdapter(groupAdapter);

        initListeners();
    }

    @Override
    protected void onLazyInit() {
        // The groups arrive in onGroupsLoaded, which this fragment receives as the GroupManager
        // listener registered in initViews.
        GroupManager.getInstance().refreshGroups();
    }

    public void initMaskView() {
        //添加蒙版
        maskView = new View(_mActivity);
        // Fills the search list's area as its empty view while the query is blank; a tap hides the
        // keyboard, hides the search list and empties its data.
        maskView.setLayoutParams(new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        maskView.setBackgroundColor(UIUtils.getColor(com.zaldemex.beebird.R.color.mask_white));
        maskView.setOnClickListener(v -> {
            if (mRvSearchedList.getVisibility() == View.VISIBLE) {
                CommonUtils.hideKeyboard(_mActivity, mEtSearch, mRvSearchedList);
                mRvSearchedList.setVisibility(View.GONE);
                searchAdapter.getData().clear();
            }
        });
    }

    public void initListeners() {
        // 点击群聊
        groupAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // position indexes groups directly, which works because groupAdapter was built on that
            // same list.
            GroupEntity groupEntity = groups.get(position).getGroupData();
            if (groupEntity != null) {
                TalkActivity.start(_mActivity, groupEntity);
                // The host activity finishes, so the talk screen replaces this page.
                _mActivity.finish();
            }
        });

        // 滑动时隐藏键盘
        mRvMyGroupsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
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
                // Until the search field first gains focus, initSearchList has not run, so typing
                // does nothing.
                if (searchAdapter == null) {
                    return;
                }
                String searchStr = mEtSearch.getText().toString().trim();
                // A blank query after trimming shows the see-through mask instead of results and
                // empties the list.
                if (TextUtils.isEmpty(searchStr)) {
                    mRvSearchedList.setBackgroundColor(UIUtils.getColor(R.color.transparent));
                    searchAdapter.setEmptyView(maskView);
                    searchAdapter.getData().clear();
                    searchAdapter.notifyDataSetChanged();
                } else {
                    mRvSearchedList.setBackgroundColor(UIUtils.getColor(com.just.agentweb.R.color.white));
                    searchAdapter.setEmptyView(searchEmptyView);
                    searchResults.clear();
                    for (MyGroupsAdapterEntity entity : groups) {
                        // A group matches when its display name contains the query, its id written
                        // in decimal contains it, or its name spelling contains the upper-cased
                        // query. Example: "12" matches group id 3120, and "ab" matches a spelling
                        // containing "AB".
                        if (entity.getGroupName().contains(searchStr) ||
                                String.valueOf(entity.getGroupData().getGroupId()).contains(searchStr) ||
                                entity.getGroupData().getNameSpelling().contains(searchStr.toUpperCase())) {
                            searchResults.add(entity);
                        }
                    }

                    searchAdapter.setNewData(searchResults);
                    // Clears the empty text when there are matches; otherwise it names the query
                    // that matched nothing, and it only shows while the result list is empty.
                    searchEmptyView.setText(searchResults.size() > 0 ? null : UIUtils.getString(com.zaldemex.beebird.R.string.search_can_not_matching_group_s, searchStr));
                }
            }
        });

        // 搜索框获取焦点 显示搜索列表
        mEtSearch.setOnFocusChangeListener((v, hasFocus) -> {
            // The edit text's own focus handling still runs first. Then the first focus gain while
            // the search list is hidden shows the list, builds its pieces if needed and sets the
            // mask as its empty view.
            mEtSearch.onFocusChange(v, hasFocus);
            if (hasFocus) {
                if (mRvSearchedList.getVisibility() != View.VISIBLE) {
                    mRvSearchedList.setVisibility(View.VISIBLE);
                    initSearchList();
                    searchAdapter.setEmptyView(maskView);
                }
            }
        });
    }

    public void initSearchEmptyView() {
        searchEmptyView = new TextView(_mActivity);
        searchEmptyView.setLayoutParams(new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        searchEmptyView.setTextColor(UIUtils.getColor(com.zaldemex.beebird.R.color.color_text_dark));
        searchEmptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        searchEmptyView.setPadding(0, UIUtils.dp2px(20), 0, 0);
    }

    public void initSearchList() {
        // Adapter, empty text and mask are each built once and kept; later calls only reset the
        // layout manager, adapter and listeners.
        if (searchAdapter == null) {
            searchAdapter = new MyGroupsAdapter(MyGroupsFragment.this, com.zaldemex.beebird.R.layout.item_my_group, searchResults);
        }
        if (searchEmptyView == null) {
            initSearchEmptyView();
        }
        if (maskView == null) {
            initMaskView();
        }

        mRvSearchedList.setLayoutManager(new LinearLayoutManager(MyGroupsFragment.this._mActivity));
        mRvSearchedList.setAdapter(searchAdapter);
        // 滑动时隐藏键盘
        mRvSearchedList.clearOnScrollListeners();
        mRvSearchedList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    CommonUtils.hideKeyboard(_mActivity, mEtSearch, recyclerView);
                }
            }
        });

        searchAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Indexes searchResults, the list the search adapter was created with.
            GroupEntity groupEntity = searchResults.get(position).getGroupData();
            if (groupEntity != null) {
                TalkActivity.start(_mActivity, groupEntity);
                _mActivity.finish();
            }
        });
    }

    public View createEmptyView() {
        // Inflated against the list's parent to get layout parameters but not attached; the
        // adapter places it.
        View emptyView = getLayoutInflater().inflate(com.zaldemex.beebird.R.layout.empty_view, (ViewGroup) mRvMyGroupsList.getParent(), false);
        ImageView emptyImg = emptyView.findViewById(com.zaldemex.beebird.R.id.iv_no_friend);
        emptyImg.setImageResource(com.zaldemex.beebird.R.drawable.img_empty_groups);
        TextView emptyText = emptyView.findViewById(com.zaldemex.beebird.R.id.tv_no_friend_hint);
        emptyText.setText(getString(com.zaldemex.beebird.R.string.not_have_add_to_any_group));
        return emptyView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        GroupManager.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(GroupDeletedEvent e) {
        // Removes only the first row whose id equals the event's; an unknown id leaves the list as
        // it is.
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getGroupId() == e.getGroupId()) {
                groupAdapter.remove(i);
                break;
            }
        }
    }

    @Override
    public void onGroupRemoved(GroupEntity group) {
        Logger.d(TAG, "onRecentGroupCreateNew: " + group.getGroupId());
        List<GroupMemberEntity> members = group.getMemberInfos();
        // Keeps at most nine member avatars for the row header: 12 members give 9 entries, 4
        // members give 4.
        int size = members.size() <= 9 ? members.size() : 9;
        String[] headers = new String[size];
        for (int i = 0; i < size; ++i) {
            headers[i] = members.get(i).getAvatar();
        }
        MyGroupsAdapterEntity adapterEntity = new MyGroupsAdapterEntity(group, group.getGroupId(), group.getDisplayGroupName(), headers);
        // The row is appended at the end, outside the spelling order that onGroupsLoaded applies.
        groupAdapter.addData(adapterEntity);
    }

    @Override
    public void onGroupUpdated(GroupEntity group, String myUserId) {

    }

    @Override
    public void onGroupInfoChanged(GroupEntity group, String myUserId) {

    }

    @Override
    public void onJoinModeChanged(int mode) {

    }

    @Override
    public void onGroupsLoaded(HashMap<ContactKey, GroupEntity> groupMap, int source) {
        Logger.d(TAG, "onGroupDataLoadSuccess  from: " + source);
        this.groupMap = groupMap;

        // Sorting before the filter below keeps the shown rows in spelling order.
        ArrayList<Map.Entry<ContactKey, GroupEntity>> readyGroups = sortGroups(groupMap);

        //清空旧数据
        groups.clear();
        //显示在列表上的分组列表
        ArrayList<MyGroupsAdapterEntity> adapterDatas = new ArrayList<>();
        GroupEntity groupEntity;
        for (Map.Entry<ContactKey, GroupEntity> next : readyGroups) {
            groupEntity = next.getValue();
            if (groupEntity.getIsSelfBeRemoved()) {
                //被移除的群组不显示在app页面上
                continue;
            }

            List<GroupMemberEntity> members = next.getValue().getMemberInfos();
            int size = members.size() <= 9 ? members.size() : 9;
            String[] headers = new String[size];
            for (int i = 0; i < size; ++i) {
                headers[i] = members.get(i).getAvatar();
            }
            MyGroupsAdapterEntity adapterEntity = new MyGroupsAdapterEntity(next.getValue(), next.getValue().getGroupId(), next.getValue().getDisplayGroupName(), headers);
            adapterDatas.add(adapterEntity);
        }

        // groups is cleared and refilled in place rather than replaced, because groupAdapter holds
        // this same list; an open search keeps its old results until the query changes.
        groups.addAll(adapterDatas);
        groupAdapter.notifyDataSetChanged();
    }

    /**
     * 对群列表按群名拼音排序
     * 拼音首字符不是字母的群移动到最后
     */
    private ArrayList<Map.Entry<ContactKey, GroupEntity>> sortGroups(HashMap<ContactKey, GroupEntity> groupMap) {
        // Sorts a new list of the map's entries, so the map's own iteration is untouched.
        ArrayList<Map.Entry<ContactKey, GroupEntity>> list = new ArrayList<>(groupMap.entrySet());
        try {
            // Plain String.compareTo, so the order is by UTF-16 code unit and case-sensitive.
            Collections.sort(list, (o1, o2) -> o1.getValue().getNameSpelling().compareTo(o2.getValue().getNameSpelling()));

            ArrayList<Map.Entry<ContactKey, GroupEntity>> charGroups = new ArrayList<>();

            // Collects only the non-letter entries at the head of the sorted list and stops at the
            // first spelling that starts with a letter. Example: if checkIsLetter rejects '#' and
            // '1', then "#B", "1A", "CAT", "DOG" become "CAT", "DOG", "#B", "1A".
            for (Map.Entry<ContactKey, GroupEntity> entry : list) {
                char aChar = entry.getValue().getNameSpelling().charAt(0);
                if (CommonUtils.checkIsLetter(aChar)) {
                    break;
                }
                charGroups.add(entry);
            }

            if (charGroups.size() > 0) {
                list.removeAll(charGroups);
                list.addAll(charGroups);
            }
        } catch (Exception e) {
            // An empty spelling makes charAt(0) throw here; the trace is printed and the list is
            // returned in whatever order it had reached, so the page still shows groups.
            e.printStackTrace();
        }
        return list;
    }
}
