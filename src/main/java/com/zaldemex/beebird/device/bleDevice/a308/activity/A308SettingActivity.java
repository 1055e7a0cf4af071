package com.zaldemex.beebird.device.bleDevice.a308.activity;

import android.content.Context;
import android.os.Bundle;

import com.zaldemex.beebird.R;
import com.zaldemex.beebird.device.bleDevice.a308.fragment.A308SettingFragment;
import com.zaldemex.beebird.device.bleDevice.base.BaseFragmentActivity;
import com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity;
import com.qmuiteam.qmui.arch.QMUIFragmentActivity;
import com.qmuiteam.qmui.arch.annotation.DefaultFirstFragment;
import com.qmuiteam.qmui.arch.annotation.FirstFragments;

/**
 * Host of the A308 / A306 setting pages; A308SettingFragment is the first and default fragment.
 */
@FirstFragments(value = {
        A308SettingFragment.class
})
@DefaultFirstFragment(A308SettingFragment.class)
public class A308SettingActivity extends BaseFragmentActivity {

    @Override
    public int getContextViewId() {
        return R.layout.activity_container;
    }

    // The channel travels as a Parcelable under "key_ble_device_channel" in the fragment's argument bundle.
    public static void start(Context context, ConfigChannelEntity channel) {
        Bundle argument = new Bundle();
        argument.putParcelable("key_ble_device_channel", channel);
        context.startActivity(QMUIFragmentActivity.intentOf(context, A308SettingActivity.class, A308SettingFragment.class, argument));
    }
}
