/*
 * Drives a BLE device scan-and-connect screen whose actual scanning and connecting are left to
 * subclasses. onCreateView inflates the layout, binds views, then runs initViews, initContent and
 * initScan in that order. startScan either prompts the user to switch Bluetooth on, or resets the
 * list, titles and ripple and calls onScanStarted. A registered BluetoothListenerReceiver ties
 * scanning to adapter state: turning on resumes a scan, turning off stops it. Tapping a found
 * device, or picking an entry in the help sheet, stops the scan before handing control to a
 * subclass hook.
 */
package com.zaldemex.beebird.device.bleDevice;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clj.fastble.BleManager;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.api.ServerUrls;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.zaldemex.beebird.device.bleDevice.adapter.BleDeviceScanListAdapter;
import com.zaldemex.beebird.device.bleDevice.base.BaseFragment;
import com.zaldemex.beebird.device.bleDevice.helper.RxBus;
import com.zaldemex.beebird.dialog.list.BottomSheetListBuilder;
import com.zaldemex.beebird.ui.WebActivity;
import com.zaldemex.beebird.ui.widget.WaterRippleView;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.lang.ref.WeakReference;
import java.util.Objects;

/**
 * Subclasses supply the ripple images and the work behind onScanStarted, onScanStopped,
 * onDeviceSelected, onHelpRetry and initContent; this class only manages the views and when those
 * hooks are called.
 */
public abstract class BleDeviceConnBaseFragment extends BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_subtitle)
    TextView tvSubTitle;
    @BindView(R.id.ripple)
    WaterRippleView waterRippleView;
    @BindView(R.id.ll_founded_device_count)
    LinearLayout foundedDeviceHeaderLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_scan_help)
    TextView tvScanHelp;
    /**
     * Created in initViews with no data; startScan empties it each time, so subclasses must refill
     * it with results from the current scan.
     */
    protected BleDeviceScanListAdapter adapter;
    /**
     * Keeps the last help sheet so that opening a new one first dismisses any copy still showing.
     */
    private QMUIDialog dialog;
    /**
     * Created and registered in initViews, unregistered in onDestroy.
     */
    private BluetoothListenerReceiver receiver;

    /**
     * A static nested class holds no implicit reference to the fragment, and the weak reference
     * lets the fragment be collected while the receiver is still registered.
     */
    public static class BluetoothListenerReceiver extends BroadcastReceiver {
        WeakReference<BleDeviceConnBaseFragment> fragmentRef;

        public BluetoothListenerReceiver(BleDeviceConnBaseFragment fragment) {
            super();
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // requireNonNull throws a NullPointerException if a broadcast arrives without an
            // action.
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(Objects.requireNonNull(intent.getAction()))) {
                // A missing extra yields 0, which matches no case below, so that broadcast is
                // ignored; STATE_OFF is not handled either.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                // The fragment may already be gone, so each case that uses it checks for null
                // first.
                BleDeviceConnBaseFragment fragment = fragmentRef.get();
                switch (state) {
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Logger.i("BleDeviceConnectFragment", "onReceive--ble opening");
                        break;
                    // Ends the enable flow begun in startScan: the loading dialog shown after the
                    // user chose to open Bluetooth is dismissed and the scan starts.
                    case BluetoothAdapter.STATE_ON:
                        Logger.i("BleDeviceConnectFragment", "onReceive--ble opened");
                        if (fragment != null) {
                            fragment.dismissLoadingDialog();
                            fragment.startScan();
                        }
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Logger.i("BleDeviceConnectFragment", "onReceive--ble closing");
                        if (fragment != null) {
                            fragment.dismissLoadingDialog();
                            fragment.stopScan();
                        }
                        break;
                }
            }
        }
    }

    private IntentFilter createBluetoothStateFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return filter;
    }

    /**
     * When Bluetooth is off this only shows the prompt and returns; the scan then starts through
     * the receiver's STATE_ON branch, not here.
     */
    private void startScan() {
        if (!BleManager.getInstance().isBlueEnable()) {
            new AppMessageDialogBuilder(getContext())
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setMessage(R.string.ble_open_blue_switch_prompt)
                    .addAction(R.string.common_cancel, (dialog, index) -> {
                        dialog.dismiss();
                    })
                    .addAction(R.string.common_open, (dialog, index) -> {
                        dialog.dismiss();
                        showLoadingDialog();
                        BleManager.getInstance().enableBluetooth();
                    }).create(R.style.AppDialog).show();
            return;
        }
        // Passing null clears the old results so entries from an earlier scan never mix with new
        // ones.
        adapter.setNewData(null);
        foundedDeviceHeaderLayout.setVisibility(View.INVISIBLE);
        tvTitle.setText(R.string.scan_device);
        tvSubTitle.setText(R.string.ble_scan_device_prompt);
        waterRippleView.setAnimatedImage(getRippleStartColor());

        // The subclass hook runs last, after the list and titles are reset for the new scan.
        onScanStarted();
    }

    /**
     * Called from the receiver, an item click, the help sheet and onDestroy; it only freezes the
     * ripple and delegates the real stop to onScanStopped.
     */
    private void stopScan() {
        waterRippleView.setStaticImage(getRippleStopColor());
        onScanStopped();
    }

    /**
     * Overridable entry point used by onCreateView; by default it scans at once.
     */
    protected void initScan() {
        startScan();
    }

    @Override
    protected View onCreateView() {
        // Views must be bound before initViews uses them, and initContent runs before initScan, so
        // whatever a subclass sets up there exists when onScanStarted is first called.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_ble_device_conn, null);
        ButterKnife.bind(this, root);
        initViews();
        initContent();
        initScan();
        return root;
    }

    protected void initViews() {
        mTopbar.setBottomDividerAlpha(0);
        mTopbar.setBackgroundColor(UIUtils.getColor(com.zaldemex.baselib.R.color.transparent));
        mTopbar.addLeftImageButton(R.drawable.ic_topbar_back_white, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> onBackPressed());

        // The ripple animates from the start, even if startScan later returns early because
        // Bluetooth is off.
        waterRippleView.setAnimatedImage(getRippleStartColor());

        adapter = new BleDeviceScanListAdapter(R.layout.item_scan_ble_device, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // position indexes the adapter's current list; scanning stops before the subclass begins
        // connecting to that device.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            stopScan();

            tvTitle.setText(R.string.connect_device_found);
            tvSubTitle.setText(R.string.connect_device_ing_prompt);

            onDeviceSelected(position);
        });

        tvScanHelp.setOnClickListener(v -> {
            showHelpDialog(R.string.ble_can_not_scan_device_to_help);
        });

        // 注册蓝牙状态观察者
        receiver = new BluetoothListenerReceiver(this);
        // Registered on the host activity, so onDestroy must unregister on that same activity.
        getActivity().registerReceiver(receiver, createBluetoothStateFilter());
    }

    /**
     * Uses a fixed static drawable rather than getRippleStopColor, and hides the found-device
     * header and the help link.
     */
    protected void showScanFailed() {
        setTitles(R.string.connect_device_success, R.string.connect_device_success_prompt);
        waterRippleView.setStaticImage(R.drawable.ic_ble_scan_static);
        foundedDeviceHeaderLayout.setVisibility(View.INVISIBLE);
        tvScanHelp.setVisibility(View.INVISIBLE);
    }

    protected void showScanning() {
        setTitles(R.string.connect_device_found, R.string.connect_device_found_prompt);
        foundedDeviceHeaderLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the sheet from the ble_conn_retry_items array. Tapping row 0 stops scanning, calls
     * onHelpRetry and restarts the scan. Row 1 stops scanning and opens the device help page. Any
     * other row only dismisses the sheet.
     */
    protected void showHelpDialog(int title) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        String[] items = UIUtils.getStringArr(R.array.ble_conn_retry_items);
        BottomSheetListBuilder builder = new BottomSheetListBuilder(getContext());
        for (String item : items) {
            builder.addItem(item);
        }
        builder.setShowCheck(true);
        BottomSheetListBuilder titledBuilder = builder.setTitle(title);
        titledBuilder.setOnItemClickListener((dialog, view, item, text) -> {
                    // item is the tapped row's index in the array order; the lambda's dialog
                    // parameter shadows the field of the same name.
                    switch (item) {
                        case 0:
                            stopScan();
                            onHelpRetry();
                            startScan();
                            break;
                        case 1:
                            stopScan();
                            WebActivity.start(getContext(), ServerUrls.deviceHelpUrl);
                            break;
                    }
                    dialog.dismiss();
                });
        dialog = titledBuilder.create(R.style.AppDialog_List);

        dialog.show();
    }

    protected void setTitles(int resMain, int resMinor) {
        tvTitle.setText(resMain);
        tvSubTitle.setText(resMinor);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any subscriptions that subclasses registered on RxBus under this fragment.
        RxBus.getInstance().unregister(this);
        // 注销蓝牙状态观察者
        getActivity().unregisterReceiver(receiver);

        // Gives the subclass a final onScanStopped call so no scan outlives the fragment.
        stopScan();
    }

    protected abstract void onHelpRetry();

    /**
     * Passed to waterRippleView.setAnimatedImage in initViews and startScan.
     */
    protected abstract int getRippleStartColor();

    /**
     * Passed to waterRippleView.setStaticImage whenever stopScan runs.
     */
    protected abstract int getRippleStopColor();

    protected abstract void initContent();

    protected abstract void onScanStarted();

    protected abstract void onScanStopped();

    /**
     * Receives the adapter position of the tapped device.
     */
    protected abstract void onDeviceSelected(int position);
}
