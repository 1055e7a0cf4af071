/*
 * Hosts SystemMsgFragment and passes it the boolean array that start() puts in the intent under
 * key_system_msg_type_array. checkArguments stores that array in msgTypes, and initViews hands it
 * to the fragment it loads into R.id.container. The root fragment is created only when none is
 * found, so an existing instance is reused.
 */
package com.zaldemex.beebird.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zaldemex.baselib.utils.StatusBarHelper;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.base.BaseActivity;

public class SystemMsgActivity extends BaseActivity {

    /**
     * Null when the intent carries no extras. In that case it is passed to the fragment as null.
     */
    private boolean[] msgTypes;

    @Override
    protected void initViews() {
        SystemMsgFragment fragment = findFragment(SystemMsgFragment.class);
        // Skips loading when a SystemMsgFragment already exists, so the fragment is not added a
        // second time.
        if (fragment == null) {
            loadRootFragment(loadUserInfo(), SystemMsgFragment.newInstance(msgTypes));
        }
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();
        StatusBarHelper.setStatusBarLightMode(this);
    }

    @Override
    protected boolean checkArguments(Bundle arguments) {
        if (arguments != null) {
            msgTypes = arguments.getBooleanArray("key_system_msg_type_array");
        }
        // Always returns true; missing arguments simply leave msgTypes null.
        return true;
    }

    public static void start(Context context, boolean[] booleans) {
        Intent starter = new Intent(context, SystemMsgActivity.class);
        // The same key is read back in checkArguments.
        starter.putExtra("key_system_msg_type_array", booleans);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_root;
    }

    /**
     * Returns only the container id that the root fragment is loaded into.
     */
    protected int loadUserInfo() {
        return R.id.container;
    }
}
