/*
 * Turns batch broadcast configuration on and off on the connected device and reports each outcome
 * through LiveData: null means success, and a string carries the failure text. A successful enable
 * or disable also sets or clears the encrypted flag on the DeviceConnectManager instance, which is
 * shared through getManager. The device's pushes of the batch FSK state reach fskEnabled through
 * the BleCallback listener that is registered in the constructor and removed in onCleared.
 */
package com.zaldemex.beebird.device.bleDevice.a108.viewmodels;

import android.app.Application;
import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.device.bleDevice.a108.proto.A108Protos;
import com.zaldemex.beebird.device.bleDevice.connect.DeviceConnectManager;
import com.zaldemex.blelib.callback.BleCallback;
import com.zaldemex.blelib.callback.TimedRequest;
import com.zaldemex.blelib.protocol.Command;

import java.util.List;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

public class BatchConfigViewModel extends AndroidViewModel implements BleCallback {

    /**
     * Holds no value until the device pushes its first FSK state.
     */
    private MutableLiveData<Boolean> fskEnabled = new MutableLiveData<>();

    private MutableLiveData<String> configMessage = new MutableLiveData<>();

    private MutableLiveData<String> disableMessage = new MutableLiveData<>();

    private final DeviceConnectManager manager;

    public BatchConfigViewModel(@NonNull Application application) {
        super(application);
        manager = DeviceConnectManager.getInstance();
        manager.getBleManager().addListener(this);
    }

    /**
     * Sends the request through manager.requestBattery and reads the reply as
     * BatchBrodCfgResponse. The encrypted flag is set only after a SUCCESS result, so a failed or
     * timed-out request leaves it unchanged.
     */
    public void configBatch() {
        manager.requestBattery(new TimedRequest() {
            @Override
            public void onCommand(int commandId, Command command) {
                A108Protos.BatchBrodCfgResponse response = (A108Protos.BatchBrodCfgResponse) command.getMessage();
                if (response.getResult() == A108Protos.RESULT.SUCCESS) {
                    manager.setEncrypted(true);
                    configMessage.postValue(null);
                } else {
                    configMessage.postValue(UIUtils.getString(R.string.batch_config_failed));
                }
            }

            @Override
            public void onStatus(int commandId, int status) {
                configMessage.postValue(UIUtils.getString(R.string.batch_config_failed));
            }
        });
    }

    /**
     * Mirrors configBatch, but sends through requestDeviceInfo and clears the encrypted flag on
     * success.
     */
    public void disableBatch() {
        manager.requestDeviceInfo(new TimedRequest() {
            @Override
            public void onCommand(int commandId, Command command) {
                A108Protos.BatchBrodCfgResponse response = (A108Protos.BatchBrodCfgResponse) command.getMessage();
                if (response.getResult() == A108Protos.RESULT.SUCCESS) {
                    manager.setEncrypted(false);
                    disableMessage.postValue(null);
                } else {
                    disableMessage.postValue(UIUtils.getString(R.string.batch_config_failed));
                }
            }

            @Override
            public void onStatus(int commandId, int status) {
                disableMessage.postValue(UIUtils.getString(R.string.batch_config_failed));
            }
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        manager.getBleManager().removeListener(this);
    }

    public MutableLiveData<String> getConfigMessage() {
        return configMessage;
    }

    public MutableLiveData<String> getDisableMessage() {
        return disableMessage;
    }

    @Override
    public void onResponse(int eventId, @NonNull BluetoothDevice device, @NonNull Command result) {
        // Only event id 8 with command 20024 is handled. SWITCH.ON posts true, and any other
        // switch value posts false.
        if (eventId != 8) {
            return;
        }
        // batch broadcast FSK state reported by the device
        if (result.getCommandId() == 20024) {
            A108Protos.BatchBrodFskResponse response = (A108Protos.BatchBrodFskResponse) result.getMessage();
            if (response.getResult() == A108Protos.SWITCH.ON) {
                getFskEnabled().postValue(true);
            } else {
                getFskEnabled().postValue(false);
            }
        }
    }

    @Override
    public void onDeviceFailedToConnect(@NonNull BluetoothDevice device, int code) {

    }

    @Override
    public void onDeviceConnecting(@NonNull BluetoothDevice device) {

    }

    @Override
    public void onDeviceConnected(@NonNull BluetoothDevice device) {

    }

    @Override
    public void onDeviceDisconnected(@NonNull BluetoothDevice device, int type) {

    }

    @Override
    public void onScanFailed(int status) {

    }

    @Override
    public void onBatchScanResults(List<ScanResult> scanResults) {

    }

    @Override
    public void onScanResult(int status, ScanResult scanResult) {

    }

    @Override
    public void onDeviceReady(@NonNull BluetoothDevice device) {

    }

    @Override
    public void onDeviceDisconnecting(@NonNull BluetoothDevice device) {

    }

    @Override
    public void onScanStart() {
    }

    /**
     * Returns the instance obtained from DeviceConnectManager.getInstance(), so callers see the
     * encrypted flag set by the two batch methods.
     */
    public DeviceConnectManager getManager() {
        return manager;
    }

    public MutableLiveData<Boolean> getFskEnabled() {
        return fskEnabled;
    }
}
