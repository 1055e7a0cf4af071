/*
 * Scans for and connects to a BLE device whose type comes from the fragment arguments, filling the
 * base class's hooks for scanning, selection, retry and ripple drawables. Scan results arrive
 * through the view model's LiveData and go to the adapter in sorted order. Connection progress
 * arrives as RxBus events: a ChannelIndex status sets the titles and help dialogs, and a
 * ChannelOffset equal to ChannelOffset.multiplier ends the scan, opens the settings activity after
 * 500 ms and leaves this page.
 */
package com.zaldemex.beebird.device.bleDevice.a308.fragment;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.zaldemex.baselib.base.BaseApp;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.device.bleDevice.BleDeviceConnBaseFragment;
import com.zaldemex.beebird.device.bleDevice.a308.activity.A308SettingActivity;
import com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308ConnectViewModel;
import com.zaldemex.beebird.device.bleDevice.adapter.entity.ScanResultEntity;
import com.zaldemex.beebird.device.bleDevice.channelvalue.ChannelIndex;
import com.zaldemex.beebird.device.bleDevice.channelvalue.ChannelOffset;
import com.zaldemex.beebird.device.bleDevice.helper.RxBus;

import java.util.ArrayList;
import java.util.Collections;

public class A308ConnectFragment extends BleDeviceConnBaseFragment {
    private A308ConnectViewModel connectViewModel;
    /**
     * Read from the "key_device_type" argument. It is passed to startScan, and the value 12
     * selects the alternate ripple drawable.
     */
    private int deviceType;

    @Override
    protected void onScanStarted() {
        connectViewModel.startScan(deviceType);
    }

    @Override
    protected void onScanStopped() {
        connectViewModel.stopScanning();
    }

    @Override
    protected void onDeviceSelected(int index) {
        ArrayList<ScanResultEntity> data = (ArrayList<ScanResultEntity>) adapter.getData();
        // The list is sorted in place before indexing. Since every results update is also sorted
        // before display, the index lines up with the rows as shown.
        Collections.sort(data);
        if (data != null) {
            BluetoothDevice device = data.get(index).getScanResult().getDevice();
            // Rows are matched by device address: the chosen device gets state 1 and every other
            // row gets 0.
            for (ScanResultEntity resultEntity : data) {
                if (resultEntity.getScanResult().getDevice().getAddress().equals(device.getAddress())) {
                    resultEntity.setState(1);
                } else {
                    resultEntity.setState(0);
                }
            }
            adapter.notifyDataSetChanged();
            // Any earlier connection attempt is stopped before the new one starts.
            connectViewModel.stopConnecting();
            connectViewModel.connectDevice(device);
        }
    }

    @Override
    protected void onHelpRetry() {
        connectViewModel.stopConnecting();
    }

    @Override
    protected int getRippleStartColor() {
        if (deviceType == 12) {
            return R.drawable.ic_ble_ripple_center_12;
        }
        return R.drawable.ic_ble_ripple_center;
    }

    @Override
    protected int getRippleStopColor() {
        if (deviceType == 12) {
            return R.drawable.ic_ble_ripple_center_12;
        }
        return R.drawable.ic_ble_ripple_center;
    }

    @Override
    protected void initViews() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Set before super.initViews() so anything the base class does there already sees the
            // device type.
            deviceType = arguments.getInt("key_device_type");
        }
        super.initViews();
    }

    @Override
    protected void initContent() {
        connectViewModel = new ViewModelProvider(this).get(A308ConnectViewModel.class);
        connectViewModel.getResultsLiveData().observe(this, list -> {
            // A non-empty result list switches the page to its scanning display. Every list is
            // sorted before it replaces the adapter data.
            if (list != null && list.size() > 0) {
                showScanning();
            }
            Collections.sort(list);
            adapter.setNewData(list);
        });
        RxBus.getInstance().register(this, ChannelOffset.class, channelOffset -> {
            // Clears the results and, after a 500 ms delay, opens the settings activity and pops
            // this page.
            if (channelOffset.getOffset() == ChannelOffset.multiplier) {
                showScanFailed();
                adapter.setNewData(null);
                BaseApp.getAppHandler().postDelayed(() -> {
                    A308SettingActivity.start(getContext(), null);
                    popBackStack();
                }, 500L);
            }
        });
        RxBus.getInstance().register(this, ChannelIndex.class, index -> {
            int status = index.getIndex();
            // Any status other than 3 closes the loading dialog and resets every result row to
            // state 0. Status 3 only shows the connecting prompt.
            if (status != 3) {
                dismissLoadingDialog();
                if (connectViewModel.getResultsLiveData().getValue() != null) {
                    for (ScanResultEntity resultEntity : connectViewModel.getResultsLiveData().getValue()) {
                        resultEntity.setState(0);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            switch (status) {
                case 2:
                    setTitles(R.string.connect_fail, R.string.connect_failed_device_reject);
                    showHelpDialog(R.string.connect_failed_device_reject);
                    break;
                case 3:
                    setTitles(R.string.connect_device, R.string.a308_connect_device_prompt);
                    break;
                case 4:
                    setTitles(R.string.connect_fail, R.string.connect_failed_low_power);
                    showHelpDialog(R.string.connect_failed_low_power);
                    break;
                case 6:
                    setTitles(R.string.connect_fail, R.string.connect_time_out);
                    showHelpDialog(R.string.connect_time_out);
                    break;
                case 7:
                    setTitles(R.string.connect_fail, R.string.connect_fail);
                    showHelpDialog(R.string.connect_fail);
                    break;
                // Status 8 stops scanning and shows a help dialog saying nothing was found.
                case 8:
                    onScanStopped();
                    showHelpDialog(R.string.scan_device_nothing);
                    break;
            }
        });
    }
}
