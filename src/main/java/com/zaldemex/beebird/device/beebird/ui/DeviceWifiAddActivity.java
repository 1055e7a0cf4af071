/*
 * Hosts a Wi-Fi setup screen for a device and picks one of two fragments from the `actionWay`
 * extra. The static starters put the action, BLE device, device entity and optional saved Wi-Fi
 * list into the intent. `initViews` reads them back and loads the Bluetooth fragment or the
 * network fragment into the container. Before loading, it checks that no fragment of that type is
 * already present.
 */
package com.zaldemex.beebird.device.beebird.ui;

import android.content.Context;
import android.content.Intent;

import com.clj.fastble.data.BleDevice;
import com.zaldemex.baselib.utils.StatusBarHelper;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.ui.base.BaseActivity;
import com.zaldemex.talkie.msgevent.msgcontent.u2u.WifiInfoEntity;
import com.qmuiteam.qmui.R;

import java.util.ArrayList;

public class DeviceWifiAddActivity extends BaseActivity {

    /**
     * Same as the full starter but with no saved Wi-Fi list, so the extra is put as null.
     */
    public static void startDeviceWifiAdd(
        Context context,
        int actionWay,
        BleDevice bleDevice,
        BindDeviceEntity bindDeviceEntity
        ) {
        DeviceWifiAddActivity.startDeviceWifiAddWithWifi(
            context,
            actionWay,
            bleDevice,
            bindDeviceEntity,
            null
        );
    }

    public static void startDeviceWifiAddWithWifi(
        Context context,
        int actionWay,
        BleDevice bleDevice,
        BindDeviceEntity bindDeviceEntity,
        ArrayList<WifiInfoEntity> localWifiInfo
    ) {
        Intent intent = new Intent(context, DeviceWifiAddActivity.class);
        // These keys must match the ones read in `initViews`. A null `localWifiInfo` is still put
        // and then read back as null.
        intent.putExtra("key_action_by_what_way", actionWay);
        intent.putExtra("key_ble_device", bleDevice);
        intent.putExtra("key_bind_device_entity", bindDeviceEntity);
        intent.putExtra("device_local_saved_wifi_info", localWifiInfo);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        // 获取传递过来的参数
        int actionWay = getIntent().getIntExtra("key_action_by_what_way", 0);
        BleDevice bleDevice = getIntent().getParcelableExtra("key_ble_device");
        BindDeviceEntity bindDeviceEntity = getIntent().getParcelableExtra("key_bind_device_entity");
        ArrayList<WifiInfoEntity> localSavedWifiInfos = getIntent().getParcelableArrayListExtra("device_local_saved_wifi_info");

        // 1 loads the Bluetooth fragment with `bleDevice`, and 2 loads the network fragment with
        // the entity and saved list. Any other value, including the default 0 when the extra is
        // absent, loads nothing and leaves the container empty.
        if (actionWay == 1) {
            // ble
            DeviceWifiAddByBleFragment addWifiAddFragment = findFragment(DeviceWifiAddByBleFragment.class);
            // The root fragment is loaded only when none of this type exists, so a fragment
            // restored after recreation is not stacked a second time.
            if (addWifiAddFragment == null) {
                loadRootFragment(loadUserInfo(), DeviceWifiAddByBleFragment.newInstance(bleDevice));
            }
        } else if (actionWay == 2) {
            // net
            DeviceWifiAddByNetFragment addWifiFragment = findFragment(DeviceWifiAddByNetFragment.class);
            if (addWifiFragment == null) {
                loadRootFragment(loadUserInfo(), DeviceWifiAddByNetFragment.newInstance(bindDeviceEntity, localSavedWifiInfos));
            }
        }
    }

    //Fragment build
    protected int loadUserInfo() {
        // Returns the id of the container view in `activity_container` that holds the root
        // fragment.
        return R.id.container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    protected void setupWindow() {
        // The base setup runs first, then the status bar switches to light mode, which uses dark
        // icons.
        super.setupWindow();
        // 设置状态栏为亮色模式
        StatusBarHelper.setStatusBarLightMode(this);
    }
}
