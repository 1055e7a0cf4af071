/*
 * Shows the progress and outcome of adding a BeeBird device over BLE, with a DeviceBindPresenter
 * doing the work. Lazy init sets up the scan callback and starts monitoring. Connection results
 * arrive as BleConnInfo events on EventBus and are passed to the presenter, which calls back
 * through the ConnectView methods. Success shows a done tip and then moves to device details or
 * Wi-Fi setup. Failure turns the header into a failure state and offers re-scan, help or cancel.
 */
package com.zaldemex.beebird.device.beebird.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.clj.fastble.data.BleDevice;
import com.zaldemex.baselib.R;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.api.ServerUrls;
import com.zaldemex.beebird.ble.cmd.model.BleConnInfo;
import com.zaldemex.beebird.device.beebird.ui.presenter.DeviceBindPresenter;
import com.zaldemex.beebird.device.beebird.ui.view.ConnectView;
import com.zaldemex.beebird.dialog.list.BottomSheetListBuilder;
import com.zaldemex.beebird.ui.WebActivity;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.base.BaseMvpFragment;
import com.zaldemex.beebird.analytics.AnalyticsUtils;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BeeBirdConnectFragment
        extends BaseMvpFragment<ConnectView, DeviceBindPresenter> implements ConnectView {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_prompt)
    TextView tvPrompt;
    @BindView(R.id.center_icon)
    ImageView centerIcon;

    /**
     * Monitoring is stopped before the activity finishes, so leaving by the top-bar back button or
     * the system back key always ends it.
     */
    private void exitPage() {
        presenter.stopMonitor();
        _mActivity.finish();
    }

    public static BaseFragment newInstance() {
        Bundle args = new Bundle();
        BeeBirdConnectFragment fragment = new BeeBirdConnectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_beebird_connect;
    }

    @Override
    protected void onLazyInit() {
        presenter.initScanCallback();
        presenter.startMonitor();
    }

    /**
     * Passing true selects the help page for this failure (pocUrlSix); the connect failure and the
     * timeout pass false and get pocUrlFive.
     */
    @Override
    public void onBindFailed() {
        dismissTip();
        showBindDialog(R.string.ble_bind_device_fail_bind_by_other, true);
        AnalyticsUtils.logCountEvent(AnalyticsUtils.bindDeviceAction, "bindDevice", "fail");
    }

    @Override
    public void showExitDialog() {
        // The dialog cannot be cancelled or dismissed by touching outside, so the user must choose
        // between leaving the activity and calling pop() to scan again.
        new AppMessageDialogBuilder(getActivity())
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setMessage(R.string.ble_not_monitor_any_device)
                .addAction(R.string.common_cancel, (dialog, index) -> {
                    dialog.dismiss();
                    _mActivity.finish();
                })
                .addAction(R.string.ble_re_scan, (dialog, index) -> {
                    dialog.dismiss();
                    pop();
                })
                .create(R.style.AppDialog)
                .show();
    }

    @Override
    public void onConnectFailed() {
        dismissTip();
        showBindDialog(R.string.ble_bind_device_fail, false);
        AnalyticsUtils.logCountEvent(AnalyticsUtils.bindDeviceAction, "bindDevice", "fail");
    }

    @Override
    protected void initViews(View view) {
        // Registration here is paired with unregister in onDestroyView, so BleConnInfo events are
        // only received while this view exists.
        EventBus.getDefault().register(this);

        mTopbar.setBottomDividerAlpha(0);
        mTopbar.setBackgroundColor(UIUtils.getColor(android.R.color.transparent));
        mTopbar.addLeftImageButton(R.drawable.ic_topbar_back_white, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> exitPage());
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
    public void showLoadingMessage() {
        showLoadingTip(true, getString(R.string.ble_add_device_ing));
    }

    @Override
    public boolean onBackPressedSupport() {
        exitPage();
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each connection result is passed to the presenter, which decides which ConnectView callback
     * to call.
     */
    @Subscribe
    public void onEvent(BleConnInfo connInfo) {
        presenter.onConnectResult(connInfo);
    }

    @Override
    public void onBindTimeout() {
        dismissTip();
        showBindDialog(R.string.ble_bind_device_fail, false);
    }

    @Override
    protected DeviceBindPresenter createPresenter() {
        return new DeviceBindPresenter();
    }

    @Override
    public void onBindSuccess(BindDeviceEntity bindDeviceEntity) {
        dismissTip();
        // Device details open only after the done tip's callback runs; then this activity finishes
        // so back does not return to the connect screen.
        showDoneTipWithCallback(false, getString(R.string.ble_add_device_success), () -> {
            DeviceDetailActivity.start(_mActivity, bindDeviceEntity, false);
            _mActivity.finish();
        });
        AnalyticsUtils.logCountEvent(AnalyticsUtils.bindDeviceAction, "bindDevice", "success");
    }

    @Override
    public void onWifiBindSuccess(BindDeviceEntity bindDeviceEntity, BleDevice bleDevice) {
        dismissTip();
        showDoneTipWithCallback(false, getString(R.string.ble_add_device_success), () -> {
            // Same flow as onBindSuccess, but it opens Wi-Fi setup with mode 1 and passes along
            // the BLE device.
            DeviceWifiAddActivity.startDeviceWifiAdd(_mActivity, 1, bleDevice, bindDeviceEntity);
            _mActivity.finish();
        });
        AnalyticsUtils.logCountEvent(AnalyticsUtils.bindDeviceAction, "bindDevice", "success");
    }

    /**
     * Resets the header to a failure state and shows a bottom sheet titled with the given error
     * string; isNewVersion only picks which help URL opens.
     */
    private void showBindDialog(int error, boolean isNewVersion) {
        tvTitle.setText(getString(R.string.ble_add_device_fail));
        tvPrompt.setVisibility(View.GONE);
        centerIcon.setImageResource(R.drawable.ic_beebird_connect_center);

        String[] items = new String[]{UIUtils.getString(R.string.ble_re_scan),
                UIUtils.getString(R.string.ble_look_help),
                UIUtils.getString(R.string.common_cancel)};

        BottomSheetListBuilder builder = new BottomSheetListBuilder(getContext());
        builder.setShowCheck(true);
        builder.setTitle(UIUtils.getString(error))
                .setOnItemClickListener((dialog, itemView, position, tag) -> {
                    dialog.dismiss();
                    // Positions follow the order of items: 0 re-scan via pop(), 1 help web page, 2
                    // cancel and finish the activity.
                    switch (position) {
                        case 0:
                            dialog.dismiss();
                            pop();
                            break;
                        case 1:
                            WebActivity.start(_mActivity, isNewVersion ? ServerUrls.pocUrlSix : ServerUrls.pocUrlFive);
                            break;
                        case 2:
                            dialog.dismiss();
                            _mActivity.finish();
                            break;
                        default:
                            break;
                    }
                });
        for (String item : items) {
            builder.addItem(item);
        }
        builder.create(R.style.AppDialog).show();
    }
}
