/*
 * Runs the scan-and-connect screen for this device. The base fragment's scan start, scan stop and
 * row selection are forwarded to A108ConnectViewModel. Scan results come back through LiveData and
 * are sorted into the shared adapter. Connection progress arrives as RxBus events: a ChannelOffset
 * equal to ChannelOffset.multiplier opens A108SettingActivity and closes this screen, and
 * ChannelIndex codes set titles and help dialogs. All of these listeners are registered in
 * initContent.
 */
package com.zaldemex.beebird.device.bleDevice.a108.fragment;

import android.bluetooth.BluetoothDevice;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.zaldemex.baselib.base.BaseApp;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.device.bleDevice.BleDeviceConnBaseFragment;
import com.zaldemex.beebird.device.bleDevice.a108.activity.A108SettingActivity;
import com.zaldemex.beebird.device.bleDevice.a108.viewmodels.A108ConnectViewModel;
import com.zaldemex.beebird.device.bleDevice.adapter.entity.ScanResultEntity;
import com.zaldemex.beebird.device.bleDevice.channelvalue.ChannelIndex;
import com.zaldemex.beebird.device.bleDevice.channelvalue.ChannelOffset;
import com.zaldemex.beebird.device.bleDevice.helper.RxBus;

import java.util.ArrayList;
import java.util.Collections;

public class A108ConnectFragment extends BleDeviceConnBaseFragment {

    private A108ConnectViewModel connectViewModel;

    @Override
    protected void onHelpRetry() {
        // Retrying from the help dialog drops the current connection.
        connectViewModel.disconnect();
    }

    @Override
    protected void initContent() {
        connectViewModel = ViewModelProviders.of(this).get(A108ConnectViewModel.class);

        connectViewModel.getScanResultsLiveData().observe(this, new Observer<ArrayList<ScanResultEntity>>() {
            @Override
            public void onChanged(ArrayList<ScanResultEntity> list) {
                // Any non-empty result switches the screen to its scanning state.
                if (list != null && list.size() > 0) {
                    showScanning();
                }

                Collections.sort(list);

                adapter.setNewData(list);
            }
        });

        RxBus.getInstance().register(this, ChannelOffset.class, event -> {
            if (event.getOffset() == ChannelOffset.multiplier) {
                // 接收到连接状态，跳转
                showScanFailed();
                adapter.setNewData(null);
                // The settings screen opens half a second later, and this fragment is then popped.
                BaseApp.getAppHandler().postDelayed(() -> {
                    A108SettingActivity.start(getContext(), null);
                    popBackStack();
                }, 500);
            }
        });

        // 连接过程状态码
        RxBus.getInstance().register(this, ChannelIndex.class, event -> {
            int channelIndex = event.getIndex();
            // Every code except 3 ends the wait: the loading dialog closes and all rows return to
            // state 0, undoing the state 1 mark set in onDeviceSelected.
            if (channelIndex != 3) {
                dismissLoadingDialog();
                if (connectViewModel.getScanResultsLiveData().getValue() != null) {
                    for (ScanResultEntity entity : connectViewModel.getScanResultsLiveData().getValue()) {
                        entity.setState(0);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            // Code 3 only changes the titles. Codes 2, 4, 6 and 7 set error titles and show help,
            // code 8 stops scanning and shows help, and any other code does nothing more.
            switch (channelIndex) {
                case 2: {
                    setTitles(R.string.a108_error, R.string.a108_error_2);
                    showHelpDialog(R.string.a108_error_2);
                    break;
                }
                case 3: {
                    setTitles(R.string.a108_check_config, R.string.a108_check_config_tip);
                    break;
                }
                case 4: {
                    setTitles(R.string.a108_error, R.string.a108_error_4);
                    showHelpDialog(R.string.a108_error_4);
                    break;
                }
                case 6: {
                    setTitles(R.string.a108_error, R.string.a108_error_6);
                    showHelpDialog(R.string.a108_error_6);
                    break;
                }
                case 7: {
                    setTitles(R.string.a108_error, R.string.a108_error);
                    showHelpDialog(R.string.a108_error);
                    break;
                }
                case 8: {
                    onScanStopped();
                    showHelpDialog(R.string.a108_error_8);
                    break;
                }
                default:
                    break;
            }
        });
    }

    @Override
    protected void onScanStarted() {
        connectViewModel.startScan();
    }

    @Override
    protected void onScanStopped() {
        connectViewModel.stopScanning();
    }

    @Override
    protected void onDeviceSelected(int position) {
        ArrayList<ScanResultEntity> list = (ArrayList<ScanResultEntity>) adapter.getData();
        // The adapter list is sorted in place, so position refers to the sorted order, the same
        // order shown after onChanged.
        Collections.sort(list);
        if (list != null) {
            BluetoothDevice device = list.get(position).getScanResult().getDevice();
            for (ScanResultEntity entity : list) {
                // Rows are matched by device address: the chosen one gets state 1 and all others
                // 0.
                if (entity.getScanResult().getDevice().getAddress().equals(device.getAddress())) {
                    entity.setState(1);
                } else {
                    entity.setState(0);
                }
            }

            adapter.notifyDataSetChanged();

            // Any earlier connection is dropped before the chosen device is connected.
            connectViewModel.disconnect();
            connectViewModel.connectDevice(device);
        }
    }

    @Override
    protected int getRippleStartColor() {
        // Both ripple methods return the same device drawable.
        return R.drawable.ic_device_a108;
    }

    @Override
    protected int getRippleStopColor() {
        return R.drawable.ic_device_a108;
    }
}
