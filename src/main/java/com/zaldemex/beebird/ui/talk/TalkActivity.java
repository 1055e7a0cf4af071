/*
 * Hosts the group talk screen. start launches MainActivity and then this activity, passing a group
 * in the intent, and initViews looks that group up again in GroupManager and loads a TalkFragment
 * for it into the container. Whether or not a group loads, initViews also registers a
 * NetworkChangeReceiver for Ethernet, connectivity and Wi-Fi state broadcasts, and onDestroy
 * unregisters it.
 */
package com.zaldemex.beebird.ui.talk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.zaldemex.baselib.utils.StatusBarHelper;
import com.zaldemex.beebird.receiver.NetworkChangeReceiver;
import com.zaldemex.beebird.ui.MainActivity;
import com.zaldemex.beebird.ui.base.BaseActivity;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.manager.GroupManager;
import com.qmuiteam.qmui.R;

/**
 * =====================================================================
 * <p>
 * 功能描述：聊天fragment创建存放的activity
 * <p>
 * 打开聊天页面前先打开Main
 * =====================================================================
 */
public class TalkActivity extends BaseActivity {

    /**
     * Held so onDestroy can unregister the receiver; null means nothing is registered.
     */
    private NetworkChangeReceiver networkReceiver;

    /**
     * Builds a filter from five actions and registers a new receiver, which onDestroy later
     * removes.
     */
    private void showForceLogoutDialog() {
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.ethernet.ETHERNET_STATE_CHANGED");
        filter.addAction("android.net.ethernet.STATE_CHANGE");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    public static void start(Context context, GroupEntity g) {
        // MainActivity is started first with a null argument, then this activity, so the talk
        // screen is launched after Main.
        MainActivity.start(context, null);
        Intent intent = new Intent(context, TalkActivity.class);
        intent.putExtra("key_group_entity", g);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    protected void initViews() {
        GroupEntity gEntity = getIntent().getParcelableExtra("key_group_entity");
        if (gEntity != null) {
            // The intent's copy only supplies the id. The fragment gets the entity GroupManager
            // currently holds, and a group the manager does not know loads nothing.
            GroupEntity g = GroupManager.getInstance().getGroupById(gEntity.getGroupId());
            if (g != null) {
                TalkFragment talkFragment = findFragment(TalkFragment.class);
                // Skips loading when a TalkFragment is already present, so the container never
                // receives a second one.
                if (talkFragment == null) {
                    loadRootFragment(loadUserInfo(), TalkFragment.newInstance(g));
                }
            }
        }
        showForceLogoutDialog();
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();
        StatusBarHelper.setStatusBarLightMode(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reset to null after unregistering so the field again means that nothing is registered.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Container view id that initViews passes to loadRootFragment.
     */
    protected int loadUserInfo() {
        return R.id.container;
    }

}
