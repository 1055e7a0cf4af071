/*
 * Shows a screen for picking a Wi-Fi network for a device reached over Bluetooth LE, listing the
 * phone's current Wi-Fi and the networks the device finds in its own scan. On lazy init it writes
 * a start-scan message to the device. A scan-start reply with an OK result clears the list, and
 * each scan item that carries Wi-Fi info is acknowledged and appended to the list behind the
 * adapter. Tapping the current network, a scanned row or the footer opens DeviceWifiEditFragment
 * with the same BleDevice. Leaving finishes the activity, writes a stop-scan message and then
 * disconnects.
 */
package com.zaldemex.beebird.device.beebird.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.utils.CommonUtils;
import com.zaldemex.beebird.AppConstants;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ble.cmd.BleDataSender;
import com.zaldemex.beebird.ble.cmd.BleMsgFactory;
import com.zaldemex.beebird.ble.cmd.ProtoMessage;
import com.zaldemex.beebird.ble.cmd.model.BleWifiParamInfo;
import com.zaldemex.beebird.ble.cmd.model.BleWifiScanInfo;
import com.zaldemex.beebird.device.beebird.proto.BeebirdProtos;
import com.zaldemex.beebird.device.beebird.ui.adapter.DeviceAddWifiAdapter;
import com.zaldemex.beebird.device.beebird.ui.entity.DeviceAddWifiAdapterEntity;
import com.zaldemex.beebird.eventbus.SimpleEvent;
import com.zaldemex.beebird.receiver.NetworkChangeReceiver;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.util.HexUtils;
import com.zaldemex.talkie.msgevent.msgcontent.u2u.WifiInfoEntity;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DeviceWifiAddByBleFragment extends BaseFragment {
    private static final String logTag = DeviceWifiAddByBleFragment.class.getSimpleName();

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.tv_phone_cur_not_conn_wifi)
    TextView tvPhoneCurNotConnWifi;
    @BindView(R.id.iv_cur_wifi_rssi)
    ImageView ivCurWifiRssi;
    @BindView(R.id.tv_cur_wifi_name)
    TextView tvCurWifiName;
    @BindView(R.id.tv_cur_wifi_is_added)
    TextView tvCurWifiIsAdded;
    @BindView(R.id.right_arrow)
    ImageView rightArrow;
    @BindView(R.id.layout_cur_wifi)
    RelativeLayout layoutCurWifi;
    @BindView(R.id.rv_nearby_wifi_list)
    RecyclerView rvNearbyWifiList;

    /**
     * Created in registerNetworkReceiver and set back to null in onDestroyView, where the null
     * check keeps unregisterReceiver from running a second time.
     */
    private NetworkChangeReceiver networkReceiver;
    /**
     * Read from the "key_ble_device" argument in parseArguments and stays null when no bundle is
     * given; every send, disconnect and edit-screen launch here uses it.
     */
    private BleDevice bleDevice;
    /**
     * Built in initViews; the EventBus handlers call notifyDataSetChanged on it, so they depend on
     * initViews having already run.
     */
    private DeviceAddWifiAdapter wifiAdapter;
    /**
     * Handed to the adapter as its data, so handlers only change this list and then notify; item
     * clicks index into it by position, and rows are appended in arrival order with no check for
     * repeated names.
     */
    private ArrayList<DeviceAddWifiAdapterEntity> scannedWifiList = new ArrayList<>();

    /**
     * Finishes the host activity first, then writes the stop-scan message; both write callbacks
     * disconnect, so the BLE link is released whether or not the stop command gets through.
     */
    private void cancelAndExit() {
        _mActivity.finish();

        ProtoMessage message = ProtoMessage.newInstance(
                BleMsgFactory.createWifiStopScan(),
                1002);
        BleDataSender.send(bleDevice, message, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                Logger.i(logTag, "onWriteSuccess" + HexUtils.toHexString(justWrite));
                BleManager.getInstance().disconnect(bleDevice);
            }

            @Override
            public void onWriteFailure(BleException exception) {
                Logger.e(logTag, "onWriteFailure " + exception);
                BleManager.getInstance().disconnect(bleDevice);
            }
        });
    }

    /**
     * Inflated against the list's parent with attach set to false, so it gets that parent's layout
     * params while the adapter decides where it is shown.
     */
    private View createEmptyView() {
        return getLayoutInflater().inflate(R.layout.item_device_add_wifi_empty,
                (ViewGroup) rvNearbyWifiList.getParent(), false);
    }

    /**
     * Footer that opens the edit screen with no preset network; setHeaderFooterEmpty in initViews
     * keeps it visible even while the empty view is shown.
     */
    private View createFooterView() {
        View view = getLayoutInflater().inflate(R.layout.item_device_add_wifi_header,
                (ViewGroup) rvNearbyWifiList.getParent(), false);
        view.setOnClickListener(v -> {
            // 手动添加
            start(DeviceWifiEditFragment.newBleInstance(1, 2, bleDevice, null));
        });

        return view;
    }

    /**
     * Registers on the host activity for ethernet, connectivity and Wi-Fi state actions and must
     * be balanced by the unregister in onDestroyView; requireNonNull throws if the fragment has no
     * activity.
     */
    private void registerNetworkReceiver() {
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.ethernet.ETHERNET_STATE_CHANGED");
        filter.addAction("android.net.ethernet.STATE_CHANGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");

        Objects.requireNonNull(this.getActivity()).registerReceiver(networkReceiver, filter);
    }

    /**
     * The notice is hidden exactly when the phone is on Wi-Fi, and that visibility then decides
     * whether name and icon are refreshed; off Wi-Fi they keep whatever they last showed.
     */
    private void updateCurWifiInfo() {
        // 设置当前连接的 wifi 信息
        tvPhoneCurNotConnWifi.setVisibility(CommonUtils.isWifi(getBaseActivity()) ? View.GONE : View.VISIBLE);
        if (tvPhoneCurNotConnWifi.getVisibility() == View.GONE) {
            // 连接了 wifi
            tvCurWifiName.setText(CommonUtils.getConnectWifiSsid(getBaseActivity()));
            int rssi = CommonUtils.getConnectWifiRssi(getBaseActivity());
            // Three signal bands: for example -45 gives ic_wifi_rssi_3, -60 fails the first test
            // and gives ic_wifi_rssi_2, and -80 gives ic_wifi_rssi_1.
            if (rssi >= -50) {
                ivCurWifiRssi.setImageResource(R.drawable.ic_wifi_rssi_3);
            } else if (rssi >= -70) {
                ivCurWifiRssi.setImageResource(R.drawable.ic_wifi_rssi_2);
            } else {
                ivCurWifiRssi.setImageResource(R.drawable.ic_wifi_rssi_1);
            }
        }
    }


    /**
     * Starts the device scan; both callbacks only log, so a failed write is not retried, and scan
     * results come back later through the onEvent handlers.
     */
    @Override
    protected void onLazyInit() {
        ProtoMessage message = ProtoMessage.newInstance(
                BleMsgFactory.createWifiStartScan(),
                1002);
        BleDataSender.send(bleDevice, message, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                Logger.i(logTag, "onWriteSuccess" + HexUtils.toHexString(justWrite));
            }

            @Override
            public void onWriteFailure(BleException exception) {
                Logger.e(logTag, "onWriteFailure " + exception);
            }
        });
    }

    /**
     * Returns true to consume back, so cancelAndExit runs its stop-scan and disconnect instead of
     * the default back handling.
     */
    @Override
    public boolean onBackPressedSupport() {
        cancelAndExit();
        return true;
    }


    /**
     * Undoes what initViews registered: the EventBus subscription and the network receiver.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
        if (networkReceiver != null) {
            Objects.requireNonNull(this.getActivity()).unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    /**
     * Acts only on a scan-start reply whose result is OK, emptying the list so rows from an
     * earlier scan do not mix with the new one; other operations and result codes are ignored.
     */
    @Subscribe
    public void onEvent(BleWifiParamInfo info) {
        BeebirdProtos.BEEBIRD_WIFIPARAM wifiParam = info.getWifiParam();
        BeebirdProtos.BEEBIRD_WIFIPARAM.WIFI_DEV_OPRATION operation = wifiParam.getOption();
        if (operation == BeebirdProtos.BEEBIRD_WIFIPARAM.WIFI_DEV_OPRATION.WIFI_PARAM_SCAN_START) {
            BeebirdProtos.BEEBIRD_WIFIPARAM.WIFI_DEV_CODE code = wifiParam.getResult();
            if (code == BeebirdProtos.BEEBIRD_WIFIPARAM.WIFI_DEV_CODE.WIFI_PARAM_OK) {
                scannedWifiList.clear();
                wifiAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * An item with Wi-Fi info is acknowledged to the device, with no callback, before its row is
     * added. The name bytes are decoded with the app's UTF-8 charset and the password is left
     * null. Items without Wi-Fi info are neither acknowledged nor shown.
     */
    @Subscribe
    public void onEvent(BleWifiScanInfo info) {
        BeebirdProtos.BEEBIRD_WIFI_SCANITEM scanItem = info.getScanItem();
        if (scanItem.hasWifiInfo()) {
            ProtoMessage ack = ProtoMessage.newInstance(BleMsgFactory.createWifiScanItemReceive(),
                    1003);
            BleDataSender.send(bleDevice, ack, null);

            String name = new String(scanItem.getWifiInfo().getWifiName().toByteArray(), AppConstants.UTF8_CHARSET);
            WifiInfoEntity wifiInfo = new WifiInfoEntity(name, null, scanItem.getWifiInfo().getRssi(), 1);
            scannedWifiList.add(new DeviceAddWifiAdapterEntity(false, wifiInfo));
            wifiAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only BROADCAST_RECEIVER_WIFI_CHANGED is handled here.
     */
    @Subscribe
    public void onEvent(SimpleEvent event) {
        // Repeats the refresh that initViews does once, so the current-network row follows Wi-Fi
        // changes while the screen is open.
        if (event.getEvent() == SimpleEvent.BROADCAST_RECEIVER_WIFI_CHANGED) {
            updateCurWifiInfo();
        }
    }

    /**
     * Bound to two views, but only the current-network row acts; the name passed on is the row's
     * text as last set by updateCurWifiInfo.
     */
    @OnClick({R.id.layout_cur_wifi, R.id.tv_phone_cur_not_conn_wifi})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.layout_cur_wifi) {
            // 点击当前 wifi
            WifiInfoEntity wifiInfo = new WifiInfoEntity(tvCurWifiName.getText().toString());
            start(DeviceWifiEditFragment.newBleInstance(1, 1, bleDevice, wifiInfo));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_wifi_add;
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        if (null != bundle) {
            bleDevice = bundle.getParcelable("key_ble_device");
        }
    }

    /**
     * Registers with EventBus and the receiver, builds the adapter over scannedWifiList, then
     * fills the current-network row once.
     */
    @Override
    protected void initViews(View view) {
        EventBus.getDefault().register(this);
        registerNetworkReceiver();

        topbar.setBottomDividerAlpha(255);
        topbar.setTitle(R.string.device_add_wifi);
        topbar.addLeftImageButton(R.drawable.ic_topbar_back, QMUIViewHelper.generateViewId()).setOnClickListener(v -> cancelAndExit());

        wifiAdapter = new DeviceAddWifiAdapter(R.layout.item_device_add_wifi, scannedWifiList);
        wifiAdapter.setEmptyView(createEmptyView());
        wifiAdapter.addFooterView(createFooterView());
        wifiAdapter.setHeaderFooterEmpty(true, true);
        rvNearbyWifiList.setLayoutManager(new LinearLayoutManager(_mActivity));
        rvNearbyWifiList.setAdapter(wifiAdapter);
        // The position is used directly as an index into scannedWifiList.
        wifiAdapter.setOnItemClickListener((adapter, v, position) -> {
            DeviceAddWifiAdapterEntity entity = scannedWifiList.get(position);
            start(DeviceWifiEditFragment.newBleInstance(1, 1, bleDevice, entity.getData()));
        });

        updateCurWifiInfo();
    }

    /**
     * The device is stored under the same key that parseArguments reads back.
     */
    public static BaseFragment newInstance(BleDevice device) {
        DeviceWifiAddByBleFragment fragment = new DeviceWifiAddByBleFragment();
        Bundle args = new Bundle();
        args.putParcelable("key_ble_device", device);
        fragment.setArguments(args);
        return fragment;
    }
}
