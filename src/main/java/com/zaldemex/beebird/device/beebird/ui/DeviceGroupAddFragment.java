/*
 * Shows the groups a bound device can join and lets the user tick several of them. A confirm
 * button in the top bar then calls the presenter's addGroupsToDevice. The group list and device
 * come from the argument bundle and reach the presenter on lazy init. The adapter is built over
 * the list from presenter.getDisplayedGroups(), so selection lives in the presenter and the
 * fragment only mirrors it in the button's enabled flag. The fragment joins the EventBus, and the
 * presenter joins GroupManager as a listener, in initViews; both leave in onDestroyView. Results
 * come back through the DeviceGroupAddView callbacks.
 */
package com.zaldemex.beebird.device.beebird.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.device.beebird.ui.adapter.DeviceGroupAddAdapter;
import com.zaldemex.beebird.device.beebird.ui.presenter.AddDeviceToGroupsPresenter;
import com.zaldemex.beebird.device.beebird.ui.view.DeviceGroupAddView;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.zaldemex.beebird.eventbus.SimpleEvent;
import com.zaldemex.beebird.ui.base.BaseActivity;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.base.BaseMvpFragment;
import com.zaldemex.beebird.ui.group.MemberAddActivity;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.manager.GroupManager;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DeviceGroupAddFragment extends BaseMvpFragment<DeviceGroupAddView, AddDeviceToGroupsPresenter>
        implements DeviceGroupAddView {
    @BindView(R.id.top_bar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.rv_all_device_list)
    RecyclerView rvAllMyGroupList;
    @BindView(R.id.ll_device_create_a_new_group_layout)
    LinearLayout deviceCreateANewGroupLayout;

    /**
     * Set only when parseArguments receives a bundle, otherwise null, and passed unchanged to
     * presenter.init.
     */
    private ArrayList<GroupEntity> groups;
    private BindDeviceEntity bindDevice;
    /**
     * Built in code in initViews rather than bound from the layout. It starts disabled and is
     * re-enabled only while the presenter holds at least one selected group.
     */
    private QMUIRoundButton addButton;

    private DeviceGroupAddAdapter groupAdapter;

    /**
     * The bundle keys must match the ones parseArguments reads, or the fragment starts with null
     * groups and device.
     */
    public static BaseFragment newInstance(ArrayList<GroupEntity> groups, BindDeviceEntity bindDevice) {
        BaseFragment fragment = new DeviceGroupAddFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("key_device_group_list", groups);
        args.putParcelable("key_bind_device_entity", bindDevice);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_add_to_group;
    }

    @Override
    protected AddDeviceToGroupsPresenter createPresenter() {
        return new AddDeviceToGroupsPresenter();
    }

    @Override
    protected void parseArguments(Bundle args) {
        if (args != null) {
            groups = args.getParcelableArrayList("key_device_group_list");
            bindDevice = args.getParcelable("key_bind_device_entity");
        }
    }

    @Override
    protected void onLazyInit() {
        // The presenter receives the parsed arguments before it is asked to refresh its group
        // cache.
        presenter.init(groups, bindDevice);
        presenter.refreshGroupCache();
    }

    @Override
    protected void initViews(View view) {
        // This registration and the GroupManager listener pair with the removals in onDestroyView.
        // They tie both subscriptions to the lifetime of this fragment's view.
        EventBus.getDefault().register(this);
        GroupManager.getInstance().addListener(presenter);

        mTopbar.setBottomDividerAlpha(255);
        mTopbar.setTitle(R.string.device_group_add_title);
        mTopbar.addLeftImageButton(R.drawable.ic_arrow_back_white_24dp,
                QMUIViewHelper.generateViewId()).setOnClickListener(v -> pop());
        // Inflated against the top bar but not attached, so the RelativeLayout params below take
        // effect when addRightView adds it. The params make it 60 by 30 dp, 20 dp from the right
        // edge and vertically centred.
        addButton = (QMUIRoundButton) getLayoutInflater().inflate(R.layout.layout_top_up_button, mTopbar, false);
        RelativeLayout.LayoutParams addButtonLp = new RelativeLayout.LayoutParams(
                UIUtils.dp2px(60), UIUtils.dp2px(30));
        addButtonLp.setMargins(0, 0, UIUtils.dp2px(20), 0);
        addButtonLp.addRule(RelativeLayout.CENTER_VERTICAL);
        addButton.setLayoutParams(addButtonLp);
        addButton.setText(R.string.device_group_add_confirm);
        addButton.setOnClickListener(v -> {
            // Guards the tap so addGroupsToDevice runs only while the button is enabled, which
            // means at least one group is selected.
            if (addButton.isEnabled()) {
                presenter.addGroupsToDevice();
            }
        });
        addButton.setEnabled(false);
        mTopbar.addRightView(addButton, R.id.sdTopbarTopUp);

        // The adapter reads the presenter's displayed-group list, and item positions index into
        // that same list.
        groupAdapter = new DeviceGroupAddAdapter(this,
                R.layout.item_device_group_add_adapter, presenter.getDisplayedGroups());
        View headerView = getLayoutInflater().inflate(R.layout.header_device_group_add_list,
                (ViewGroup) rvAllMyGroupList.getParent(), false);
        View footerView = getLayoutInflater().inflate(R.layout.footer_device_group_add_list,
                (ViewGroup) rvAllMyGroupList.getParent(), false);
        groupAdapter.addHeaderView(headerView);
        groupAdapter.addFooterView(footerView);
        // Keeps the header visible when the list is empty but drops the footer in that case.
        groupAdapter.setHeaderFooterEmpty(true, false);
        rvAllMyGroupList.setLayoutManager(new LinearLayoutManager(_mActivity));
        rvAllMyGroupList.setAdapter(groupAdapter);

        setItemClickListener();
    }

    public void setItemClickListener() {
        groupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Toggles the tapped group, then re-reads the selection count. For example,
                // deselecting the only selected group leaves a size of 0 and disables the confirm
                // button again.
                presenter.toggleSelection(position);
                addButton.setEnabled(presenter.getSelectedGroups().size() == 0 ? false : true);
            }
        });
    }

    @OnClick({R.id.ll_device_create_a_new_group_layout})
    public void onClick(View view) {
        if (view.getId() == R.id.ll_device_create_a_new_group_layout) {
            // Opens MemberAddActivity in mode 3 with no group and the bound device.
            MemberAddActivity.start(_mActivity, 3, null, bindDevice);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        GroupManager.getInstance().removeListener(presenter);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(SimpleEvent messageEvent) {
        int event = messageEvent.getEvent();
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
    public DeviceGroupAddAdapter getAdapter() {
        return groupAdapter;
    }

    @Override
    public void showErrorMessage() {
        showFailTip(false, UIUtils.getString(R.string.error_operate_group));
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
    public void showRetryDialog() {
        new AppMessageDialogBuilder(getActivity())
                .setMessage(UIUtils.getString(R.string.connection_aborted_by_server))
                .addAction(R.string.action_dialog_retry, (dialog, index) -> {
                    dialog.dismiss();
                }).create(com.zaldemex.beebird.R.style.AppMessageDialog).show();
    }

    @Override
    public void showMessageDialog(String message) {
        new AppMessageDialogBuilder(getActivity())
                .setMessage(message)
                .addAction(R.string.action_dialog_ok, (dialog, index) -> {
                    dialog.dismiss();
                }).create(com.zaldemex.beebird.R.style.AppMessageDialog).show();
    }

    @Override
    public void showExitMessage() {
        // The success tip stays up and the fragment pops only when the tip's callback fires.
        showDoneTipWithCallback(false, UIUtils.getString(R.string.device_group_add_add_success),
                new BaseActivity.DoneCallback() {
            @Override
            public void onFinished() {
                pop();
            }
        });
    }
}
