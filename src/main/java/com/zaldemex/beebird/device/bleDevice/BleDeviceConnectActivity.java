/*
 * Hosts the BLE connect flow and picks its first fragment from a numeric device type.
 */
package com.zaldemex.beebird.device.bleDevice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zaldemex.beebird.R;
import com.zaldemex.beebird.device.bleDevice.a108.fragment.A108ConnectFragment;
import com.zaldemex.beebird.device.bleDevice.a308.fragment.A308ConnectFragment;
import com.zaldemex.beebird.device.bleDevice.base.BaseFragmentActivity;
import com.qmuiteam.qmui.arch.QMUIFragmentActivity;

public class BleDeviceConnectActivity extends BaseFragmentActivity {

    @Override
    public int getContextViewId() {
        return R.layout.activity_ble_device_connect;
    }

    /**
     * Type 8 opens A108ConnectFragment with an empty bundle. Types 10 and 12 open
     * A308ConnectFragment with the type stored under key_device_type, so 12 yields an argument of
     * 12. Any other type leaves intent null and nothing starts.
     */
    public static void start(Context context, int type) {
        Intent intent = null;
        Bundle argument = new Bundle();
        switch (type) {
            case 8:
                intent = QMUIFragmentActivity.intentOf(context, BleDeviceConnectActivity.class, A108ConnectFragment.class, argument);
                break;
            case 10:
            case 12:
                argument.putInt("key_device_type", type);
                intent = QMUIFragmentActivity.intentOf(context, BleDeviceConnectActivity.class, A308ConnectFragment.class, argument);
                break;
            default:
        }
        if (intent != null) {
            context.startActivity(intent);
        }
    }

}
