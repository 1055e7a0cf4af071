/*
 * Builds the protobuf messages the app sends to the device over BLE: Wi-Fi scan start and stop, a
 * scan-item acknowledgement, a Wi-Fi credential update, a connect request, and the bind error and
 * bind finish notices. Each method sets version 1, fills in its own fields, builds the message and
 * logs its text form at verbose level before returning it. The connect and bind messages carry the
 * account read from UserCache at call time, encoded as UTF-8 bytes.
 */
package com.zaldemex.beebird.ble.cmd;

import com.google.protobuf.ByteString;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.beebird.AppConstants;
import com.zaldemex.beebird.device.beebird.proto.BeebirdProtos.BEEBIRD_BIND_ERROR;
import com.zaldemex.beebird.device.beebird.proto.BeebirdProtos.BEEBIRD_BIND_FINISH;
import com.zaldemex.beebird.device.beebird.proto.BeebirdProtos.BEEBIRD_WIFIPARAM;
import com.zaldemex.beebird.device.beebird.proto.BeebirdProtos.BEEBIRD_WIFI_INFO;
import com.zaldemex.beebird.device.beebird.proto.BeebirdProtos.BEEBIRD_WIFI_SCANITEM;
import com.zaldemex.beebird.device.beebird.proto.BeebirdProtos.BLE_CONN;

/**
 * Ble数据包辅助类
 */

public class BleMsgFactory {

    /**
     * wifi配置 - 开始扫描
     */
    public static BEEBIRD_WIFIPARAM createWifiStartScan() {
        BEEBIRD_WIFIPARAM.Builder builder = BEEBIRD_WIFIPARAM.newBuilder();
        builder.setVersion(1);
        // Only the option is set; unlike createWifiUpdate, no Wi-Fi info is attached.
        builder.setOption(BEEBIRD_WIFIPARAM.WIFI_DEV_OPRATION.WIFI_PARAM_SCAN_START);
        BEEBIRD_WIFIPARAM wifiParam = builder.build();

        Logger.v("BleMsgCmdHelper", "getWifiStartScan:\n" + wifiParam.toString());
        return wifiParam;
    }

    /**
     * wifi配置 - 应答扫描到的wifi项
     */
    public static BEEBIRD_WIFI_SCANITEM createWifiScanItemReceive() {
        BEEBIRD_WIFI_SCANITEM.Builder builder = BEEBIRD_WIFI_SCANITEM.newBuilder();
        builder.setVersion(1);
        // Carries only an OK result code and no scan data, as the reply to an item the device
        // reported.
        builder.setResult(BEEBIRD_WIFI_SCANITEM.WIFI_SCANITEM_CODE.WIFI_PARAM_OK);
        BEEBIRD_WIFI_SCANITEM scanItem = builder.build();

        Logger.v("BleMsgCmdHelper", "getWifiScanItemReceive:\n" + scanItem.toString());
        return scanItem;
    }

    /**
     * wifi配置 - 停止扫描
     */
    public static BEEBIRD_WIFIPARAM createWifiStopScan() {
        BEEBIRD_WIFIPARAM.Builder builder = BEEBIRD_WIFIPARAM.newBuilder();
        builder.setVersion(1);
        // Same shape as createWifiStartScan; only the option value differs.
        builder.setOption(BEEBIRD_WIFIPARAM.WIFI_DEV_OPRATION.WIFI_PARAM_SCAN_STOP);
        BEEBIRD_WIFIPARAM wifiParam = builder.build();

        Logger.v("BleMsgCmdHelper", "getWifiStopScan:\n" + wifiParam.toString());
        return wifiParam;
    }

    /**
     * wifi配置 - 更新WiFi
     */
    public static BEEBIRD_WIFIPARAM createWifiUpdate(String ssid, String password) {
        // Both ssid and password must be non-null, since getBytes is called on each of them.
        BEEBIRD_WIFIPARAM.Builder builder = BEEBIRD_WIFIPARAM.newBuilder();
        builder.setVersion(1);
        builder.setOption(BEEBIRD_WIFIPARAM.WIFI_DEV_OPRATION.WIFI_PARAM_UPDATE);

        BEEBIRD_WIFI_INFO.Builder wifiInfoBuilder = BEEBIRD_WIFI_INFO.newBuilder();
        // The name is sent as raw UTF-8 bytes, so non-ASCII names keep their exact encoding; a
        // two-character Chinese SSID, for example, becomes 6 bytes.
        wifiInfoBuilder.setWifiName(ByteString.copyFrom(ssid.getBytes(AppConstants.UTF8_CHARSET)));
        wifiInfoBuilder.setWifiPwd(ByteString.copyFrom(password.getBytes(AppConstants.UTF8_CHARSET)));
        builder.setWifiInfo(wifiInfoBuilder);
        // The returned message still holds the credentials; only the copy written to the log has
        // them removed.
        BEEBIRD_WIFIPARAM wifiParam = builder.build();

        // 日志中不输出wifi信息（含密码）
        Logger.v("BleMsgCmdHelper", "getWifiUpdate:\n" + wifiParam.toBuilder().clearWifiInfo().build().toString());
        return wifiParam;
    }

    /**
     * 蓝牙连接请求
     */
    public static BLE_CONN createConnRequest() {
        BLE_CONN.Builder builder = BLE_CONN.newBuilder();
        builder.setVersion(1);
        builder.setConnCode(BLE_CONN.BEEBIRD_CONNCODE.BEEBIRD_CONNECT);
        // A fixed device type value sent with every connect request.
        builder.setDeviceType(7);
        builder.setAppMode(BLE_CONN.CONN_APPTYPE.BEEBIRD_OWN_APP);
        // String.valueOf turns the cached account into text first, and that text is encoded as
        // UTF-8 for the user id.
        builder.setUserId(ByteString.copyFrom(String.valueOf(UserCache.getAccount()).getBytes(AppConstants.UTF8_CHARSET)));
        BLE_CONN bleConn = builder.build();

        Logger.v("BleMsgCmdHelper", "getConnReq:\n" + bleConn.toString());
        return bleConn;
    }

    /**
     * 蓝牙绑定时的错误
     */
    public static BEEBIRD_BIND_ERROR createBindError() {
        BEEBIRD_BIND_ERROR.Builder builder = BEEBIRD_BIND_ERROR.newBuilder();
        builder.setVersion(1);
        // Uses the same user-id encoding as createConnRequest.
        builder.setUserId(ByteString.copyFrom(String.valueOf(UserCache.getAccount()).getBytes(AppConstants.UTF8_CHARSET)));
        BEEBIRD_BIND_ERROR error = builder.build();

        Logger.v("BleMsgCmdHelper", "getBindError:\n" + error.toString());
        return error;
    }

    /**
     * 蓝牙绑定完成
     */
    public static BEEBIRD_BIND_FINISH createBindFinish() {
        BEEBIRD_BIND_FINISH.Builder builder = BEEBIRD_BIND_FINISH.newBuilder();
        builder.setVersion(1);
        // Same user-id encoding as createConnRequest and createBindError.
        builder.setUserId(ByteString.copyFrom(String.valueOf(UserCache.getAccount()).getBytes(AppConstants.UTF8_CHARSET)));
        BEEBIRD_BIND_FINISH finish = builder.build();

        Logger.v("BleMsgCmdHelper", "getBindFinish:\n" + finish.toString());
        return finish;
    }
}
