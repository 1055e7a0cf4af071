/*
 * Runs the device search screen: each time it becomes visible it checks that Bluetooth is on and,
 * from Android 6 on, that location is on, prompting with dialogs when they are not, and then
 * starts the ripple animation and asks the presenter to scan. A receiver registered in initViews
 * and unregistered in onDestroyView follows Bluetooth state changes. Turning Bluetooth on from the
 * prompt therefore resumes the same check-and-scan path, and turning it off stops the scan. The
 * presenter reports back through the view methods: count updates restyle the large number, a
 * failed scan opens a sheet to retry, read help or leave, and a found device opens the connect
 * page.
 */
package com.zaldemex.beebird.device.beebird.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.clj.fastble.BleManager;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.utils.APIUtils;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.api.ServerUrls;
import com.zaldemex.beebird.device.beebird.ui.presenter.DeviceScanPresenter;
import com.zaldemex.beebird.device.beebird.ui.view.DeviceScanView;
import com.zaldemex.beebird.dialog.list.BottomSheetListBuilder;
import com.zaldemex.beebird.ui.WebActivity;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.base.BaseMvpFragment;
import com.zaldemex.beebird.ui.widget.WaterRippleView;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.qmuiteam.qmui.span.QMUITextSizeSpan;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public class BeeBirdScanFragment extends BaseMvpFragment<DeviceScanView, DeviceScanPresenter> implements DeviceScanView {
    /**
     * Tag for the Bluetooth state log lines written by the receiver.
     */
    private static final String logTag = BeeBirdScanFragment.class.getSimpleName();

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.water_ripple_view)
    WaterRippleView waterRippleView; // 波纹动画
    @BindView(R.id.tv_scan_count)
    TextView tvScanCount; // 扫描数量
    @BindView(R.id.tv_scan_help)
    TextView tvScanHelp; // 帮助和反馈

    /**
     * Built on first need and reused; kept as a field so the receiver can close it once Bluetooth
     * starts turning on.
     */
    private QMUIDialog bluetoothDialog; // 开启蓝牙
    /**
     * Built lazily by checkLocationEnabled and reused, so repeated checks never stack a second
     * copy.
     */
    private QMUIDialog locationDialog;  // 开启位置

    /**
     * Registered in initViews and unregistered in onDestroyView; the two calls must stay paired,
     * since unregisterReceiver throws for a receiver that is not registered.
     */
    private BluetoothListenerReceiver bluetoothReceiver;

    /**
     * Returns true when scanning may go ahead. Before Android 6, and on one device brand, it
     * returns true without reading the setting; otherwise it reads the system location mode, and
     * when that is off it shows the location prompt and returns false. If the setting cannot be
     * read it returns false with no prompt, so no scan starts.
     */
    private boolean checkLocationEnabled() { // 检查定位
        // 如果安卓6以下不用打开GPS
        if (!APIUtils.hasMarshMallow()) {
            return true;
        }
        try {
            if (Build.BRAND.equalsIgnoreCase("Xiaomi")) {
                return true;
            }

            int mode = Settings.Secure.getInt(_mActivity.getContentResolver(), Settings.Secure.LOCATION_MODE);
            if (mode == Settings.Secure.LOCATION_MODE_OFF) {
                if (locationDialog == null) {
                    locationDialog = new AppMessageDialogBuilder(getContext())
                            .setTitle(R.string.app_title_common_tip)
                            .setMessage(R.string.message_ble_location_not_open)
                            .addAction(R.string.dlg_cancel, (dialog, index) -> dialog.dismiss())
                            .addAction(R.string.dlg_ok, (dialog, index) -> {
                                // Sends the user to the system location settings; the new-task
                                // flag starts that screen in its own task.
                                dialog.dismiss();
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            })
                            .create(com.qmuiteam.qmui.R.style.QMUI_Dialog);
                }
                // Skipped while already showing, because this check runs on every visible event
                // and on each Bluetooth-on broadcast.
                if (!locationDialog.isShowing()) {
                    locationDialog.show();
                }
                return false;
            } else {
                return true;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only the adapter state-change action is listened for, which is the one action the receiver's
     * switch handles.
     */
    private IntentFilter createBluetoothStateFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return filter;
    }

    /**
     * The argument bundle is empty; the screen takes no parameters.
     */
    public static BaseFragment newInstance() {
        BeeBirdScanFragment fragment = new BeeBirdScanFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Formats the count into the scan text and enlarges the first occurrence of its digits to
     * 35sp. Example: count 12 spans from the index of "12" to that index plus 2.
     */
    private SpannableString buildScanCountText(int count) {
        String string = UIUtils.getString(R.string.scan_count_text, count);
        SpannableString ss = new SpannableString(string);

        int index = string.indexOf(String.valueOf(count));
        // If the digits are not found (-1), no span is set and the text stays plain.
        if (index >= 0) {
            ss.setSpan(new QMUITextSizeSpan(UIUtils.sp2px(35.0F), 0), index, index + String.valueOf(count).length(), 0);
        }

        return ss;
    }

    /**
     * Shows a bottom sheet with retry, help and cancel items. The switch works on list positions,
     * so the items array must keep 0 as retry, 1 as the help page and 2 as closing the activity.
     * Retry restarts the animation and scan directly, without the Bluetooth and location checks
     * that onSupportVisible runs.
     */
    private void showScanOptionsDialog(String title) {
        String[] items = new String[]{
                UIUtils.getString(R.string.scan_pairing),
                UIUtils.getString(R.string.scan_usage_issues),
                UIUtils.getString(R.string.dlg_cancel)};

        BottomSheetListBuilder builder = new BottomSheetListBuilder(getContext());
        builder.setShowCheck(true);
        builder.setTitle(title)
                .setOnItemClickListener((dialog, itemView, position, tag) -> {
                    dialog.dismiss();
                    switch (position) {
                        case 0: // 继续配对
                            waterRippleView.setAnimatedImage(R.mipmap.icon_radar_center_bee_bird);
                            presenter.startScan();
                            break;
                        case 1: // 使用常见问题
                            WebActivity.start(_mActivity, ServerUrls.pocUrlFour);
                            break;
                        case 2: // 关闭页面
                            _mActivity.finish();
                            break;
                    }
                });
        for (String item : items) {
            builder.addItem(item);
        }
        builder.create(com.qmuiteam.qmui.R.style.QMUI_Dialog).show();
    }

    /**
     * Stops the scan before finishing the activity so the presenter is not left scanning; both the
     * top bar back button and the system back press come here.
     */
    private void closeScanPage() {
        presenter.stopScan();
        _mActivity.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bee_bird_scan;
    }

    @Override
    protected DeviceScanPresenter createPresenter() {
        return new DeviceScanPresenter();
    }

    @Override
    protected void initViews(View parentView) {
        // 设置顶部
        mTopbar.setBottomDividerAlpha(0);
        mTopbar.setBackgroundColor(UIUtils.getColor(R.color.transparent));
        mTopbar.addLeftImageButton(R.mipmap.icon_back_white, QMUIViewHelper.generateViewId()).setOnClickListener(v -> closeScanPage());

        // Starts the counter at 0 so the enlarged-number style is in place before any result
        // arrives.
        tvScanCount.setText(buildScanCountText(0));

        // 监听蓝牙开关状态
        bluetoothReceiver = new BluetoothListenerReceiver();
        // Registered on the activity, matching the unregister call on the activity in
        // onDestroyView.
        _mActivity.registerReceiver(bluetoothReceiver, createBluetoothStateFilter());
    }

    @Override
    protected void onLazyInit() {
        // Scan callback setup is handed to the presenter at lazy initialisation rather than on
        // each visible event.
        presenter.initScanCallback();
    }

    @Override
    public void showLoading() {
        showLoading(true);
    }

    @Override
    public void stopRippleAnimation() {
        // Stops the ripple by switching the centre image to its still form; each scan start sets
        // the animated image again.
        waterRippleView.setStaticImage(R.mipmap.icon_radar_center_bee_bird);
    }

    @Override
    public void updateScanCount(int count) {
        tvScanCount.setText(buildScanCountText(count));
    }

    @OnClick({R.id.tv_scan_help})
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.tv_scan_help) {
            WebActivity.start(_mActivity, ServerUrls.pocUrlFour);
        }
    }

    @Override
    public void showScanFailedDialog() {
        // A failed scan reuses the options sheet, titled with the no-device text.
        showScanOptionsDialog(UIUtils.getString(R.string.scan_no_device));
    }

    @Override
    public void hideLoading() {
        // Uses the same dismissTip call that the receiver uses to clear the Bluetooth opening tip.
        dismissTip();
    }

    @Override
    public void openConnectPage() {
        // Opens the connect page as a fragment started from this one, not as a new activity.
        start(BeeBirdConnectFragment.newInstance());
    }

    /**
     * Runs on each visible event. With Bluetooth on it goes through the location check before
     * scanning. With it off it shows the Bluetooth prompt, which back and outside touches cannot
     * close, so the user must cancel, which closes the activity, or open. Opening shows a tip and
     * requests Bluetooth; the scan then starts from the receiver's STATE_ON branch, not from here.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (BleManager.getInstance().isBlueEnable()) {
            if (checkLocationEnabled()) { // 判断GPS有没有打开
                waterRippleView.setAnimatedImage(R.mipmap.icon_radar_center_bee_bird);
                presenter.startScan();
            }
        } else { // 检测是否打开蓝牙
            if (bluetoothDialog == null) {
                bluetoothDialog = new AppMessageDialogBuilder(getActivity())
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setMessage(R.string.message_ble_not_open)
                        .addAction(R.string.dlg_cancel, (dialog, index) -> {
                            dialog.dismiss();
                            _mActivity.finish();
                        })
                        .addAction(R.string.common_open, (dialog, index) -> {
                            dialog.dismiss();
                            showLoadingTip(false, getString(R.string.message_ble_opening));
                            BleManager.getInstance().enableBluetooth();
                        })
                        .create(com.qmuiteam.qmui.R.style.QMUI_Dialog);
            }
            if (!bluetoothDialog.isShowing()) {
                bluetoothDialog.show();
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returns true so the press is consumed here: the scan stops and the activity finishes
        // instead of the default back handling.
        closeScanPage();
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the receiver added in initViews before the presenter is released.
        _mActivity.unregisterReceiver(bluetoothReceiver);
        presenter.release();
    }

    /**
     * An inner, non-static class, so it reaches this fragment's dialog, presenter and views
     * directly; it is unregistered in onDestroyView so it does not act after the view is gone.
     */
    public class BluetoothListenerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing extra yields 0, which matches none of the four state cases, so
                    // such a broadcast does nothing.
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_TURNING_ON:
                            Logger.i(logTag, "onReceive--ble opening");
                            // Bluetooth may be switched on from outside the prompt, so the prompt
                            // closes as soon as turning on begins.
                            if (bluetoothDialog != null && bluetoothDialog.isShowing()) {
                                bluetoothDialog.dismiss();
                            }
                            break;
                        case BluetoothAdapter.STATE_ON:
                            Logger.i(logTag, "onReceive--ble opened");
                            if (bluetoothDialog != null && bluetoothDialog.isShowing()) {
                                bluetoothDialog.dismiss();
                            }
                            // Clears the opening tip, then starts the scan like onSupportVisible
                            // does, including the location check.
                            dismissTip();
                            if (checkLocationEnabled()) {
                                waterRippleView.setAnimatedImage(R.mipmap.icon_radar_center_bee_bird);
                                presenter.startScan();
                            }
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            Logger.i(logTag, "onReceive--ble closing");
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            Logger.i(logTag, "onReceive--ble closed");
                            // Bluetooth going off stops the scan; the ripple image is left as it
                            // is.
                            presenter.stopScan();
                            break;
                    }
                    break;
            }
        }
    }
}
