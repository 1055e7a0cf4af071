/*
 * Routes a decoded BleMessageCommand to the EventBus default bus by its command id. It wraps the
 * message, together with the device it came from, in a BleConnInfo, BleWifiParamInfo or
 * BleWifiScanInfo event for subscribers to receive. Apart from its lazily created single instance,
 * the class keeps no state.
 */
package com.zaldemex.beebird.ble.cmd;

import android.util.Log;

import com.clj.fastble.data.BleDevice;
import com.google.protobuf.Message;
import com.zaldemex.beebird.ble.cmd.model.BleConnInfo;
import com.zaldemex.beebird.ble.cmd.model.BleWifiParamInfo;
import com.zaldemex.beebird.ble.cmd.model.BleWifiScanInfo;
import com.zaldemex.beebird.device.beebird.proto.BeebirdProtos;

import org.greenrobot.eventbus.EventBus;

public class BleDataDispatcher {
    private static BleDataDispatcher instance;

    private BleDataDispatcher() {
    }

    public static BleDataDispatcher getInstance() {
        if (instance == null) {
            instance = new BleDataDispatcher();
        }

        return instance;
    }

    public void dispatch(BleDevice bleDevice, BleMessageCommand command) {
        Log.v("BleDataService", "onMessageCommandReceived");
        Message message = command.getMessage();

        // An id without a case, including an id that BleMessageCommand.parse did not decode,
        // produces no event.
        switch (command.getCmdId()) {

            case BleMessageCommand.CMD_BLE_CONN:
                postConn(bleDevice, message);
                break;
            case BleMessageCommand.CMD_BEEBIRD_WIFIPARAM:
                postWifiParam(bleDevice, message);
                break;
            case BleMessageCommand.CMD_BLE_WIFI_SCANITEM:
                postWifiScanItem(bleDevice, message);
                break;
        }
    }

    /**
     * Each post method's instanceof check also filters out a null message, so a command whose
     * payload was never parsed posts nothing instead of failing on the cast.
     */
    private void postWifiScanItem(BleDevice bleDevice, Message message) {
        if (message instanceof BeebirdProtos.BEEBIRD_WIFI_SCANITEM) {
            BeebirdProtos.BEEBIRD_WIFI_SCANITEM wifiscanitem = (BeebirdProtos.BEEBIRD_WIFI_SCANITEM) message;
            EventBus.getDefault().post(new BleWifiScanInfo(bleDevice, wifiscanitem));
        }
    }

    private void postWifiParam(BleDevice bleDevice, Message message) {
        if (message instanceof BeebirdProtos.BEEBIRD_WIFIPARAM) {
            BeebirdProtos.BEEBIRD_WIFIPARAM wifiparam = (BeebirdProtos.BEEBIRD_WIFIPARAM) message;
            EventBus.getDefault().post(new BleWifiParamInfo(bleDevice, wifiparam));
        }
    }

    private void postConn(BleDevice bleDevice, Message message) {
        if (message instanceof BeebirdProtos.BLE_CONN) {
            BeebirdProtos.BLE_CONN ble_conn = (BeebirdProtos.BLE_CONN) message;
            EventBus.getDefault().post(new BleConnInfo(bleDevice, ble_conn));
        }
    }
}
