/*
 * Shows the groups a bound device belongs to and lets the user reorder them or leave several at
 * once. A read-only list with a header and an add-group footer is always shown. The Edit button
 * reveals a draggable list of normal groups, which can be checked, and Complete asks the presenter
 * to save the new order. The fragment keeps only view state. The presenter owns the group lists
 * and the checked set, and calls back through the DeviceGroupManagerView methods to refresh the
 * views. Group lists that arrive later over EventBus replace the stored list and are passed on to
 * the presenter.
 */
package com.zaldemex.beebird.device.beebird.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.zaldemex.baselib.R;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.zaldemex.beebird.device.beebird.ui.adapter.DeviceDetailGroupAdapter;
import com.zaldemex.beebird.device.beebird.ui.adapter.DeviceGroupManagerDragAdapter;
import com.zaldemex.beebird.device.beebird.ui.presenter.DeviceGroupListPresenter;
import com.zaldemex.beebird.device.beebird.ui.view.DeviceGroupManagerView;
import com.zaldemex.beebird.eventbus.DeviceGroupsGotFromNetEvent;
import com.zaldemex.beebird.prefs.AppPrefs;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.base.BaseMvpFragment;
import com.zaldemex.beebird.ui.widget.NineGridImageView;
import com.zaldemex.beebird.ui.widget.AvatarLoader;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.DB.entity.GroupMemberEntity;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Module:   DeviceGroupManagerFragment
 * @description 设备分组管理
 */
public class DeviceGroupManagerFragment extends BaseMvpFragment<DeviceGroupManagerView, DeviceGroupListPresenter> implements DeviceGroupManagerView {
    private static final String TAG = DeviceGroupManagerFragment.class.getSimpleName();

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;

    @BindView(R.id.rv_all_group_list)
    RecyclerView rvAllGroupList;
    @BindView(R.id.rv_manager_device_group_list)
    RecyclerView rvManagerDeviceGroupList;
    @BindView(R.id.ll_delete_device_group)
    LinearLayout llDeleteDeviceGroup;
    @BindView(R.id.tv_delete_device_group)
    TextView tvDeleteDeviceGroup;
    @BindView(R.id.layout_manager_device_group)
    RelativeLayout layoutManagerDeviceGroup;
    @BindView(R.id.layout_top_prompt)
    LinearLayout layoutTopPrompt;
    @BindView(R.id.iv_top_prompt_close)
    ImageView ivTopPromptClose;
    @BindView(R.id.layout_not_any_group)
    LinearLayout layoutNotAnyGroup;

    /**
     * Static header inflated once for the read-only list in initViews.
     */
    private View allGroupHeaderView;
    /**
     * Rebuilt each time edit mode is entered, and exposed to the presenter through getDragAdapter.
     */
    private DeviceGroupManagerDragAdapter dragAdapter;
    private DeviceDetailGroupAdapter groupAdapter;

    /**
     * Set from the arguments or from a DeviceGroupsGotFromNetEvent. Both the header builder and
     * the add-group footer read it.
     */
    private ArrayList<GroupEntity> groupList;
    private BindDeviceEntity bindDeviceEntity;

    private QMUIAlphaImageButton leftButton;
    private Button rightButton;


    /**
     * Builds the header for the drag list from the first group whose type is 2, or returns null if
     * there is none. groupList must already be set.
     */
    private View createGroupHeader() {
        // find the first group whose type is 2
        GroupEntity entity = null;
        Iterator<GroupEntity> iterator = groupList.iterator();
        while (iterator.hasNext()) {
            entity = iterator.next();
            if (entity.getGroupType() == 2) {
                break;
            }
            // Clearing the variable on each miss means that, once the loop ends, it holds either
            // the matching group or null, even when the last item did not match.
            entity = null;
        }

        if (entity != null) {
            // Inflating against the RecyclerView's parent with attachToRoot false gives the header
            // correct layout params without adding it to the parent.
            View headerView = getLayoutInflater().inflate(R.layout.item_device_group_header, (ViewGroup) rvManagerDeviceGroupList.getParent(), false);

            ((TextView) headerView.findViewById(R.id.tv_member_name)).setText(entity.getDisplayGroupName());
            ((TextView) headerView.findViewById(R.id.tv_count)).setText(UIUtils.getString(R.string.s_member_count, entity.getMemberInfos().size()));

            NineGridImageView gridImageView = headerView.findViewById(R.id.nine_grid_view);
            gridImageView.setAdapter(new AvatarLoader(this));

            // The avatar grid shows at most nine members. For example, 12 members gives 9 avatars
            // taken from the first nine entries, and 4 members gives all 4.
            int size = entity.getMemberInfos().size() > 9 ? 9 : entity.getMemberInfos().size();

            String[] data = new String[size];
            for (int i = 0; i < size; i++) {
                data[i] = ((GroupMemberEntity) entity.getMemberInfos().get(i)).getAvatar();
            }

            gridImageView.setImagesData(data);
            return headerView;
        }

        return null;
    }

    private View createAddGroupFooter() {
        View footerView = getLayoutInflater().inflate(R.layout.item_device_group_footer, (ViewGroup) rvAllGroupList.getParent(), false);
        View addGroupView = footerView.findViewById(R.id.device_add_new_group_layout);
        // The lambda reads groupList when it is tapped, not when it is created, so the add-group
        // screen gets the most recent list set by onEvent.
        addGroupView.setOnClickListener(view1 -> start(DeviceGroupAddFragment.newInstance(groupList, bindDeviceEntity)));
        return footerView;
    }


    /**
     * The bundle keys used here must match the ones read back in parseArguments.
     */
    public static BaseFragment newInstance(ArrayList<GroupEntity> groupList, BindDeviceEntity bindDeviceEntity) {
        Bundle args = new Bundle();
        DeviceGroupManagerFragment fragment = new DeviceGroupManagerFragment();
        args.putParcelableArrayList("key_device_group_list", groupList);
        args.putParcelable("key_bind_device_entity", bindDeviceEntity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_group_manager;
    }

    @Override
    protected void parseArguments(Bundle arguments) {
        // With no arguments both fields stay null, and presenter.init then receives nulls.
        if (arguments != null) {
            groupList = arguments.getParcelableArrayList("key_device_group_list");
            bindDeviceEntity = arguments.getParcelable("key_bind_device_entity");
        }
    }


    @Override
    protected void initViews(View view) {
        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // while its views exist.
        EventBus.getDefault().register(this);

        mTopbar.setBottomDividerAlpha(255);
        mTopbar.setTitle(R.string.device_group_manager_long);
        leftButton = mTopbar.addLeftImageButton(R.drawable.ic_topbar_back, QMUIViewHelper.generateViewId());
        leftButton.setOnClickListener(v -> {
            pop();
        });

        rightButton = mTopbar.addRightTextButton(UIUtils.getString(R.string.common_edit), QMUIViewHelper.generateViewId());
        // The button's label is the mode flag. The Edit label enters edit mode and the Complete
        // label saves the order. If the label matches neither string, a tap does nothing.
        rightButton.setOnClickListener(v -> {
            if (rightButton.getText().equals(UIUtils.getString(R.string.common_edit))) {
                layoutManagerDeviceGroup.setVisibility(View.VISIBLE);
                rightButton.setText(UIUtils.getString(R.string.common_complete));
                // The drag list and its adapter are rebuilt on every entry into edit mode, using
                // the presenter's current normal groups.
                setupDragList();
                // 用户未关闭过时显示顶部提示
                if (!AppPrefs.isClosedManagerGroupPrompt()) {
                    layoutTopPrompt.setVisibility(View.VISIBLE);
                }
            } else if (rightButton.getText().equals(UIUtils.getString(R.string.common_complete))) {
                // Leaving edit mode is handled by the presenter's callbacks, such as
                // showEmptyGroupState, and is not done here.
                presenter.sortGroups();
            }
        });
        // The button stays hidden until updateGroupViews finds at least one group.
        rightButton.setVisibility(View.GONE);

        // The adapter gets whatever list the presenter exposes at this point, before onLazyInit
        // has called presenter.init.
        groupAdapter = new DeviceDetailGroupAdapter(this, 1, R.layout.item_device_group, presenter.getAllGroupItems());
        //头布局
        allGroupHeaderView = getLayoutInflater().inflate(R.layout.item_list_header, (ViewGroup) rvAllGroupList.getParent(), false);

        groupAdapter.addHeaderView(allGroupHeaderView);

        //添加尾布局
        groupAdapter.addFooterView(createAddGroupFooter());

        rvAllGroupList.setLayoutManager(new LinearLayoutManager(_mActivity));
        rvAllGroupList.setAdapter(groupAdapter);
    }

    @Override
    protected DeviceGroupListPresenter createPresenter() {
        return new DeviceGroupListPresenter();
    }

    @Override
    protected void onLazyInit() {
        // The presenter is given the argument data only on lazy init, after initViews has built
        // the adapters it will refresh.
        presenter.init(groupList, bindDeviceEntity);
    }

    public void setupDragList() {
        OnItemDragListener listener = new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder pos, int i) {
                Logger.d(TAG, "drag start");
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder pos, int i, RecyclerView.ViewHolder pos2, int j) {
                Logger.d(TAG, "move from: " + pos.getAdapterPosition() + " to: " + pos2.getAdapterPosition());
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder pos, int i) {
                Logger.d(TAG, "drag end");
            }
        };

        dragAdapter = new DeviceGroupManagerDragAdapter(this, R.layout.item_device_group, presenter.getNormalGroupItems());
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(dragAdapter);

        // The adapter is wired to an ItemTouchHelper so that long-press dragging reorders its
        // data.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(rvManagerDeviceGroupList);

        View groupHeaderView = createGroupHeader();
        // The header is optional. When no group of type 2 exists, the list shows only the normal
        // groups.
        if (groupHeaderView != null) {
            dragAdapter.addHeaderView(groupHeaderView);
        }
        dragAdapter.enableDragItem(itemTouchHelper);
        dragAdapter.setOnItemDragListener(listener);

        rvManagerDeviceGroupList.setLayoutManager(new LinearLayoutManager(_mActivity));
        rvManagerDeviceGroupList.setAdapter(dragAdapter);

        // The default group is updated before the delete-button colour is computed, so the colour
        // reflects the presenter's checked set after that update.
        presenter.updateDefaultGroup();
        updateDeleteButtonColor();

        // Each tap toggles a group through the presenter, and the delete button's colour is then
        // refreshed to match the new checked count.
        dragAdapter.setOnItemClickListener((adapter, view, pos) -> {
            presenter.onGroupItemClick(adapter, view, pos);
            updateDeleteButtonColor();

        });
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
    public void showEmptyGroupState() {
        // Returns the screen to view mode: the edit panel is hidden, the button is reset to Edit,
        // and the prompt is hidden if it was showing.
        layoutManagerDeviceGroup.setVisibility(View.GONE);
        rightButton.setText(UIUtils.getString(R.string.common_edit));
        if (layoutTopPrompt.getVisibility() == View.VISIBLE) {
            layoutTopPrompt.setVisibility(View.GONE);
        }
    }

    @Override
    public DeviceGroupManagerDragAdapter getDragAdapter() {
        return dragAdapter;
    }

    @Override
    public DeviceDetailGroupAdapter getGroupAdapter() {
        return groupAdapter;
    }

    @Override
    public void onDeleteSuccess() {
        showDoneTip(false, "\u5220\u9664\u6210\u529f");
        updateDeleteButtonColor();

        layoutManagerDeviceGroup.setVisibility(View.GONE);
        rightButton.setText(UIUtils.getString(R.string.common_edit));
        // An empty list makes the button INVISIBLE here, while updateGroupViews uses GONE, so the
        // top bar keeps the button's space in this case.
        rightButton.setVisibility(presenter.getAllGroupItems().size() == 0 ? View.INVISIBLE : View.VISIBLE);
        if (layoutTopPrompt.getVisibility() == View.VISIBLE) {
            layoutTopPrompt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDeleteFailed() {
        showFailTip(false, "\u5220\u9664\u5931\u8d25");
    }

    @Override
    public void showErrorDialog() {
        // A dialog with a single button that closes it, used when the presenter reports that the
        // group count limit was reached.
        new AppMessageDialogBuilder(getActivity())
                .setMessage(UIUtils.getString(R.string.device_add_group_number_max))
                .addAction(R.string.common_confirm, (dialog, index) -> {
                    dialog.dismiss();
                })
                .create(R.style.AppDialog).show();
    }

    @Override
    public void onSelectionLimitReached() {}

    @OnClick({R.id.ll_delete_device_group, R.id.iv_top_prompt_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_delete_device_group:
                // Nothing happens with no groups checked, which matches the grey colour set by
                // updateDeleteButtonColor.
                if (presenter.getCheckedGroups().size() == 0) {
                    return;
                }
                new AppMessageDialogBuilder(getActivity())
                        .setTitle(R.string.is_sure_exit_group)
                        .setMessage(UIUtils.getString(R.string.device_is_sure_exit_group_content))
                        .addAction(R.string.common_cancel, (dialog, i) -> {
                            dialog.dismiss();
                        })
                        .addAction(R.string.common_sure, (dialog, i) -> {
                            dialog.dismiss();
                            // The presenter leaves the groups only after confirmation, and reports
                            // back through onDeleteSuccess or onDeleteFailed.
                            presenter.leaveCheckedGroups();
                        })
                        .create(R.style.AppDialog)
                        .show();
                break;
            case R.id.iv_top_prompt_close:
                layoutTopPrompt.setVisibility(View.GONE);
                AppPrefs.setClosedManagerGroupPrompt(true);
                break;
        }
    }

    private void updateDeleteButtonColor() {
        // A null or empty checked set greys the label out with black40, and one or more checked
        // groups turn it text_blue.
        boolean isDisabled = (presenter.getCheckedGroups() == null || presenter.getCheckedGroups().size() <= 0);
        int color = isDisabled ? R.color.black40 : R.color.text_blue;
        tvDeleteDeviceGroup.setTextColor(UIUtils.getColor(color));
    }

    @Override
    public void updateGroupViews() {
        // Both views key off the same count. With zero groups the Edit button is hidden and the
        // empty-state layout is shown, and the reverse holds otherwise.
        rightButton.setVisibility(presenter.getAllGroupItems().size() == 0 ? View.GONE : View.VISIBLE);
        layoutNotAnyGroup.setVisibility(presenter.getAllGroupItems().size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(DeviceGroupsGotFromNetEvent event) {
        // An event with a null list is ignored, so the existing groups stay in place.
        if (event.getGroupList() != null) {
            this.groupList = event.getGroupList();
            presenter.setGroups(event.getGroupList());
        }
    }
}
