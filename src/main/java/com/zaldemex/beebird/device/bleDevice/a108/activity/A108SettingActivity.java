/*
 * Hosts A108SettingFragment as its only and default first fragment, launched with the channel to
 * configure.
 */
package com.zaldemex.beebird.device.bleDevice.a108.activity;

import android.content.Context;
import android.os.Bundle;

import com.zaldemex.beebird.R;
import com.zaldemex.beebird.device.bleDevice.a108.fragment.A108SettingFragment;
import com.zaldemex.beebird.device.bleDevice.base.BaseFragmentActivity;
import com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity;
import com.qmuiteam.qmui.arch.QMUIFragmentActivity;
import com.qmuiteam.qmui.arch.annotation.DefaultFirstFragment;
import com.qmuiteam.qmui.arch.annotation.FirstFragments;

@FirstFragments(value = {
        A108SettingFragment.class
})
@DefaultFirstFragment(A108SettingFragment.class)
public class A108SettingActivity extends BaseFragmentActivity {

    @Override
    public int getContextViewId() {
        return R.layout.activity_container;
    }

    // The channel travels as a Parcelable under the key "channel" in the fragment's arguments.
    public static void start(Context context, ConfigChannelEntity channel) {
        Bundle argument = new Bundle();
        argument.putParcelable("channel", channel);
        context.startActivity(QMUIFragmentActivity.intentOf(context, A108SettingActivity.class, A108SettingFragment.class, argument));
    }
}
