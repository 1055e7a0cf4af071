/*
 * Shows a bound device's saved wifi list and lets the user add a network, open one for editing, or
 * enter an edit mode to select and delete several. The fragment is the view half of a
 * LocalWifiPresenter: it owns the RecyclerView and the top bar buttons, while the presenter
 * supplies the list entities and is called back through DeviceWifiView methods such as
 * updateListVisibility and onDeleteSuccess. Wifi list replies and add or modify results arrive as
 * EventBus events and are passed straight to the presenter. Edit mode is tracked only by the text
 * shown on the top bar buttons.
 */
package com.zaldemex.beebird.device.beebird.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldemex.baselib.base.BaseApp;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.device.beebird.ui.entity.DeviceLocalWifiAdapterEntity;
import com.zaldemex.beebird.device.beebird.ui.presenter.DeviceWifiAdapter;
import com.zaldemex.beebird.device.beebird.ui.presenter.LocalWifiPresenter;
import com.zaldemex.beebird.device.beebird.ui.view.DeviceWifiView;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.zaldemex.beebird.eventbus.DeviceWifiAddEvent;
import com.zaldemex.beebird.eventbus.DeviceWifiModifyEvent;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.base.BaseMvpFragment;
import com.zaldemex.talkie.msgevent.eventbus.DeviceLocalWifiListResponseEvent;
import com.zaldemex.talkie.msgevent.msgcontent.u2u.DeviceWifiInfoListMsgContent;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DeviceWifiSetFragment extends BaseMvpFragment<DeviceWifiView, LocalWifiPresenter> implements DeviceWifiView {
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.rv_wifi_list)
    RecyclerView rvWifiList;
    @BindView(R.id.ll_wifi_list)
    LinearLayout llWifiList;
    @BindView(R.id.btn_bottom_add_wifi)
    TextView btnBottomAddWifi;
    @BindView(R.id.ll_delete_wifi)
    LinearLayout llDeleteWifi;
    @BindView(R.id.tv_delete_wifi)
    TextView tvDeleteWifi;
    private Button leftTextButton;
    private DeviceWifiAdapter adapter;
    private QMUIAlphaImageButton leftBackButton;
    private Button rightTextButton;
    private BindDeviceEntity deviceEntity;
    /**
     * Fires if no wifi list reply cancels it within 5 seconds of initViews; it clears the loading
     * tip and, once the failure tip's callback runs, pops this fragment.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            hideLoading();
            showFailTipWithCallback(false, "加载超时", () -> {
                DeviceWifiSetFragment.this.pop();
            });
        }
    };

    /**
     * The argument key must match the one read in parseArguments, or deviceEntity stays null.
     */
    public static BaseFragment newInstance(BindDeviceEntity deviceEntity) {
        DeviceWifiSetFragment fragment = new DeviceWifiSetFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_bind_device_entity", deviceEntity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onLazyInit() {
        // Hands the device from the arguments to the presenter; with no arguments bundle this is
        // null.
        presenter.setDeviceEntity(deviceEntity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_wifi_set;
    }

    @Override
    public DeviceWifiAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void updateListVisibility() {
        // INVISIBLE rather than GONE keeps the list area's space in the layout; with zero entries
        // both the list and the edit button hide, with one or more both show.
        llWifiList.setVisibility(presenter.getAdapterEntities().size() == 0 ? View.INVISIBLE : View.VISIBLE);
        rightTextButton.setVisibility(presenter.getAdapterEntities().size() == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onDeleteSuccess() {
        showDoneTip(false, "删除成功");
        btnBottomAddWifi.setVisibility(View.VISIBLE);
        tvDeleteWifi.setTextColor(UIUtils.getColor(com.zaldemex.baselib.R.color.black40));
        llDeleteWifi.setVisibility(View.GONE);
        rightTextButton.setText(UIUtils.getString(R.string.common_edit));
        rightTextButton.setVisibility(presenter.getAdapterEntities().size() == 0 ? View.INVISIBLE : View.VISIBLE);
        leftBackButton.setVisibility(View.VISIBLE);
        leftTextButton.setVisibility(View.GONE);
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        if (bundle != null) {
            deviceEntity = bundle.getParcelable("key_bind_device_entity");
        }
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
    public void updateDeleteTextColor(int selectedCount) {
        // Grey when nothing is selected and blue once one or more entries are checked, e.g. a
        // count of 2 gives blue.
        tvDeleteWifi.setTextColor(UIUtils.getColor(selectedCount == 0 ? com.zaldemex.baselib.R.color.black40 : R.color.text_blue));
    }

    @Override
    public void onDeleteFailed() {
        showFailTip(false, "删除失败");
    }

    @Override
    protected LocalWifiPresenter createPresenter() {
        return new LocalWifiPresenter();
    }

    @Override
    protected void initViews(View rootView) {
        // Paired with unregister in onDestroyView, so the @Subscribe handlers below only get
        // events while the view exists.
        EventBus.getDefault().register(this);
        topbar.setBottomDividerAlpha(0);
        topbar.setBackgroundColor(UIUtils.getColor(R.color.color_topbar_blue));
        topbar.setTitle(R.string.device_wifi_setting);
        leftBackButton = topbar.addLeftImageButton(R.drawable.ic_topbar_back, QMUIViewHelper.generateViewId());
        leftBackButton.setOnClickListener((view) -> pop());
        // The label is the button's state: showing select-all, a tap selects everything and
        // switches the label to select-any; showing select-any, a tap deselects and switches back.
        // Any other text makes the tap do nothing.
        leftTextButton = topbar.addLeftTextButton(UIUtils.getString(R.string.common_select_all), QMUIViewHelper.generateViewId());
        leftTextButton.setOnClickListener((view) -> {
            if (leftTextButton.getText().equals(UIUtils.getString(R.string.common_select_all))) {
                presenter.selectAll();
                tvDeleteWifi.setTextColor(UIUtils.getColor(R.color.text_blue));
                leftTextButton.setText(UIUtils.getString(R.string.common_select_any));
            } else if (leftTextButton.getText().equals(UIUtils.getString(R.string.common_select_any))) {
                presenter.deselectAll();
                tvDeleteWifi.setTextColor(UIUtils.getColor(com.zaldemex.baselib.R.color.black40));
                leftTextButton.setText(UIUtils.getString(R.string.common_select_all));
            }
        });
        leftTextButton.setVisibility(View.GONE);
        // The label is the edit-mode flag. Tapping edit hides the add button and back arrow, shows
        // the delete row and select-all button, resets that button's label and starts editing in
        // the presenter; tapping complete reverses each change and cancels editing.
        rightTextButton = topbar.addRightTextButton(UIUtils.getString(R.string.common_edit), QMUIViewHelper.generateViewId());
        rightTextButton.setOnClickListener((view) -> {
            if (rightTextButton.getText().equals(UIUtils.getString(R.string.common_edit))) {
                btnBottomAddWifi.setVisibility(View.GONE);
                llDeleteWifi.setVisibility(View.VISIBLE);
                rightTextButton.setText(UIUtils.getString(R.string.common_complete));
                leftBackButton.setVisibility(View.GONE);
                leftTextButton.setVisibility(View.VISIBLE);
                leftTextButton.setText(UIUtils.getString(R.string.common_select_all));
                presenter.startEdit();
            } else if (rightTextButton.getText().equals(UIUtils.getString(R.string.common_complete))) {
                btnBottomAddWifi.setVisibility(View.VISIBLE);
                llDeleteWifi.setVisibility(View.GONE);
                rightTextButton.setText(UIUtils.getString(R.string.common_edit));
                leftBackButton.setVisibility(View.VISIBLE);
                leftTextButton.setVisibility(View.GONE);
                presenter.cancelEdit();
            }
        });
        // Stays hidden until updateListVisibility finds at least one entry.
        rightTextButton.setVisibility(View.GONE);
        // The adapter is given the list from presenter.getAdapterEntities, the same source the
        // click handler below indexes by position.
        adapter = new DeviceWifiAdapter(R.layout.item_device_wifi, presenter.getAdapterEntities());
        rvWifiList.setLayoutManager(new LinearLayoutManager(_mActivity));
        rvWifiList.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            DeviceLocalWifiAdapterEntity entity = presenter.getAdapterEntities().get(position);
            // In edit mode a tap toggles the entry's check; otherwise it opens the edit screen for
            // that wifi with the device's user id and the entry's data.
            if (entity.isToEdit()) {
                presenter.toggleWifiCheck(position, entity);
            } else {
                start(DeviceWifiEditFragment.newTalkieInstance(2, 3, deviceEntity.getUserId(), entity.getData()));
            }
        });
        // The loading tip and the 5-second timeout start together; the list-response handler
        // cancels both.
        showLoading(false);
        BaseApp.getAppHandler().postDelayed(timeoutTask, 5000);
    }

    /**
     * Shows a one-button message dialog with the add-failure title and text; confirming only
     * dismisses it.
     */
    private void showDeleteConfirmDialog() {
        new AppMessageDialogBuilder(getActivity())
                .setTitle(R.string.device_wifi_add_fail)
                .setMessage(UIUtils.getString(R.string.device_wifi_add_fail_content))
                .addAction(R.string.common_confirm, (dialog, index) -> dialog.dismiss())
                .create(R.style.AppDialog)
                .show();
    }

    @OnClick({R.id.btn_bottom_add_wifi, R.id.ll_delete_wifi})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_bottom_add_wifi:
                // With five entries, 5 >= 5 holds and the dialog appears; with four, the add
                // screen opens and receives the current wifi info list.
                if (presenter.getAdapterEntities().size() >= 5) {
                    // 已有5个wifi时不再添加，弹出提示
                    showDeleteConfirmDialog();
                } else {
                    DeviceWifiAddActivity.startDeviceWifiAddWithWifi(_mActivity, 2, null, deviceEntity, presenter.getWifiInfoList());
                }

                break;
            case R.id.ll_delete_wifi:
                presenter.deleteSelectedWifi();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Removing the pending timeout keeps it from showing a tip and popping after the view is
        // gone.
        BaseApp.getAppHandler().removeCallbacks(timeoutTask);
    }

    @Subscribe
    public void onEvent(DeviceLocalWifiListResponseEvent event) {
        // The reply cancels the timeout first so the failure tip cannot fire after the list has
        // arrived; with no thread mode given, this handler runs on the thread that posts the
        // event.
        BaseApp.getAppHandler().removeCallbacks(timeoutTask);
        hideLoading();
        DeviceWifiInfoListMsgContent content = event.getMsgContent();
        presenter.onWifiListReceived(content);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // A new list request goes out each time the fragment becomes visible, e.g. on return from
        // the add or edit screen; only initViews arms the timeout.
        presenter.requestWifiList();
    }

    @Subscribe
    public void onEvent(DeviceWifiAddEvent event) {
        // An added wifi goes to saveWifi, while a modified one below goes to addOrUpdateWifi.
        presenter.saveWifi(event.getWifiInfoEntity());
    }

    @Subscribe
    public void onEvent(DeviceWifiModifyEvent event) {
        presenter.addOrUpdateWifi(event.getWifiInfoEntity());
    }

}
