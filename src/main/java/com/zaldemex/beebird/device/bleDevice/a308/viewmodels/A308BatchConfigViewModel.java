/*
 * Drives the batch broadcast FSK setting of an A308 device over BLE and shows it to the UI as two
 * LiveData values: fskEnabled holds the last known switch state, and resultCode holds a numeric
 * outcome code. startBatchConfig and stopBatchConfig each send one timed request, and its
 * callbacks post a success or a failure code. onResponse listens on the shared BleDeviceManager
 * client for FSK state reports in group 10. The view model registers as a listener in the
 * constructor and unregisters in onCleared, so reports reach it only between those two points.
 */
package com.zaldemex.beebird.device.bleDevice.a308.viewmodels;

import android.app.Application;
import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.zaldemex.beebird.device.bleDevice.a308.proto.A308Protos;
import com.zaldemex.beebird.device.bleDevice.codec.BleDeviceManager;
import com.zaldemex.blelib.callback.BleCallback;
import com.zaldemex.blelib.callback.TimedRequest;
import com.zaldemex.blelib.protocol.Command;

import java.util.List;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

public class A308BatchConfigViewModel extends AndroidViewModel implements BleCallback {

    /**
     * Starts false before any report arrives. It is set by a successful start or stop reply and by
     * each command 20028 report.
     */
    private final MutableLiveData<Boolean> fskEnabled = new MutableLiveData<>(false);
    /**
     * Stays 0 until an operation finishes, then holds one of 130 to 135 as posted below. postValue
     * keeps only the latest value, so if two codes are posted before the main thread runs,
     * observers see just the second.
     */
    private final MutableLiveData<Integer> resultCode = new MutableLiveData<>(0);

    private final BleDeviceManager bleManager;

    public A308BatchConfigViewModel(@NonNull Application application) {
        super(application);
        // The manager comes from a getInstance singleton and outlives this view model, so the
        // listener added next has to be removed again in onCleared.
        bleManager = BleDeviceManager.getInstance();
        bleManager.getBleClient().addListener(this);
    }

    public MutableLiveData<Integer> getResultCode() {
        return resultCode;
    }

    public void startBatchConfig() {
        // A SUCCESS reply sets fskEnabled and posts 130. Any other result, or a status callback
        // from the timed request, posts 131 and leaves fskEnabled unchanged.
        bleManager.sendBatchBroadFsk(new TimedRequest() {
            @Override
            public void onCommand(int index, Command command) {
                if (((A308Protos.BatchBrodCfgResponse) command.getMessage()).getResult() == A308Protos.RESULT.SUCCESS) {
                    fskEnabled.postValue(true);
                    resultCode.postValue(130);
                } else {
                    resultCode.postValue(131);
                }
            }

            @Override
            public void onStatus(int index, int status) {
                resultCode.postValue(131);
            }
        });
    }

    public void stopBatchConfig() {
        // Mirrors startBatchConfig with different codes: SUCCESS clears fskEnabled and posts 132,
        // while any other result or a status callback posts 133. The reply is cast to
        // BatchBrodCfgResponse, the same type the start path expects.
        bleManager.sendOtaQuery(new TimedRequest() {
            @Override
            public void onCommand(int index, Command command) {
                if (((A308Protos.BatchBrodCfgResponse) command.getMessage()).getResult() == A308Protos.RESULT.SUCCESS) {
                    fskEnabled.postValue(false);
                    resultCode.postValue(132);
                } else {
                    resultCode.postValue(133);
                }
            }

            @Override
            public void onStatus(int index, int status) {
                resultCode.postValue(133);
            }
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Without this removal, the singleton client would keep a reference to this cleared view
        // model and keep calling it.
        bleManager.getBleClient().removeListener(this);
    }

    @Override
    public void onResponse(int groupId, @NonNull BluetoothDevice device, @NonNull Command command) {
        // only group 10 carries the batch broadcast FSK state (command 20028)
        switch (groupId) {
            case 10:
                if (command.getCommandId() == 20028) {
                    // Any SWITCH value other than ON is treated as off and posts 135. ON posts
                    // 134.
                    if (((A308Protos.BatchBrodFskResponse) command.getMessage()).getResult() == A308Protos.SWITCH.ON) {
                        fskEnabled.postValue(true);
                        resultCode.postValue(134);
                    } else {
                        fskEnabled.postValue(false);
                        resultCode.postValue(135);
                    }
                }
                break;
        }
    }

    @Override
    public void onScanStart() {

    }

    @Override
    public void onScanFailed(int errorCode) {

    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {

    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {

    }

    @Override
    public void onDeviceConnecting(@NonNull BluetoothDevice device) {

    }

    @Override
    public void onDeviceFailedToConnect(@NonNull BluetoothDevice device, int errorCode) {

    }

    @Override
    public void onDeviceConnected(@NonNull BluetoothDevice device) {

    }

    @Override
    public void onDeviceDisconnected(@NonNull BluetoothDevice device, int errorCode) {

    }

    @Override
    public void onDeviceDisconnecting(@NonNull BluetoothDevice device) {

    }

    @Override
    public void onDeviceReady(@NonNull BluetoothDevice device) {

    }

    /**
     * Returned as MutableLiveData, so callers can also write the state directly.
     */
    public MutableLiveData<Boolean> getFskEnabled() {
        return fskEnabled;
    }
}
