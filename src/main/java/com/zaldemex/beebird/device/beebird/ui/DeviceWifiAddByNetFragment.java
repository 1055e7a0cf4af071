/*
 * Shows a screen for picking a Wi-Fi network for a bound device reached through TlManager
 * messages. It starts from the device's saved networks passed in the arguments and keyed by name
 * in savedWifiMap. On lazy init it asks the device for its scanned networks, and the reply fills
 * wifiEntities, flagging rows whose name is saved and copying the saved password in. Add and
 * modify events keep the map and the rows in step, and the map's size caps new networks at five.
 * Taps open DeviceWifiEditFragment with the chosen network or show a limit dialog.
 */
package com.zaldemex.beebird.device.beebird.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.CommonUtils;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.device.beebird.ui.adapter.DeviceAddWifiAdapter;
import com.zaldemex.beebird.device.beebird.ui.entity.DeviceAddWifiAdapterEntity;
import com.zaldemex.beebird.eventbus.DeviceWifiAddEvent;
import com.zaldemex.beebird.eventbus.DeviceWifiModifyEvent;
import com.zaldemex.beebird.eventbus.SimpleEvent;
import com.zaldemex.beebird.receiver.NetworkChangeReceiver;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.zaldemex.talkie.TlManager;
import com.zaldemex.talkie.msgevent.EventMessage;
import com.zaldemex.talkie.msgevent.eventbus.DeviceScanedWifiListResponseEvent;
import com.zaldemex.talkie.msgevent.msgcontent.u2u.EmptyMsgContent;
import com.zaldemex.talkie.msgevent.msgcontent.u2u.WifiInfoEntity;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DeviceWifiAddByNetFragment extends BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.tv_phone_cur_not_conn_wifi)
    TextView tvPhoneCurNotConnWifi;
    @BindView(R.id.iv_cur_wifi_rssi)
    ImageView ivCurWifiRssi;
    @BindView(R.id.tv_cur_wifi_name)
    TextView tvCurWifiName;
    @BindView(R.id.tv_cur_wifi_is_added)
    TextView tvCurWifiIsAdded;
    @BindView(R.id.right_arrow)
    ImageView rightArrow;
    @BindView(R.id.layout_cur_wifi)
    RelativeLayout layoutCurWifi;
    @BindView(R.id.rv_nearby_wifi_list)
    RecyclerView rvNearbyWifiList;

    private NetworkChangeReceiver networkReceiver;
    /**
     * Read in parseArguments; its user id addresses the outgoing message and every edit-screen
     * launch, so it must be set before onLazyInit or any tap.
     */
    private BindDeviceEntity bindDevice;
    private DeviceAddWifiAdapter wifiAdapter;
    /**
     * Saved networks keyed by name, so a repeated name keeps only the last entry; its size is the
     * count checked against the limit of five, and lookups by name decide whether a row is saved.
     */
    private HashMap<String, WifiInfoEntity> savedWifiMap = new HashMap<>();
    /**
     * Handed to the adapter as its data; rows from each reply are appended after any existing
     * ones, and item clicks index into it by position.
     */
    private ArrayList<DeviceAddWifiAdapterEntity> wifiEntities = new ArrayList<>();

    /**
     * Finishes the whole host activity, not just this fragment.
     */
    private void finishFragment() {
        _mActivity.finish();
    }

    private View createEmptyView() {
        return getLayoutInflater().inflate(R.layout.item_device_add_wifi_empty,
                (ViewGroup) rvNearbyWifiList.getParent(), false);
    }

    /**
     * Manual entry follows the same limit: with four saved networks the edit screen opens, and
     * with five the limit dialog is shown.
     */
    private View createFooterView() {
        View view = getLayoutInflater().inflate(R.layout.item_device_add_wifi_header,
                (ViewGroup) rvNearbyWifiList.getParent(), false);
        view.setOnClickListener(v -> {
            // 可以添加Wifi.
            if (savedWifiMap.size() < 5) {
                // 手动添加
                start(DeviceWifiEditFragment.newTalkieInstance(2, 2, bindDevice.getUserId(), null));
            } else {
                // 已经达到上限
                showMaxWifiDialog();
            }
        });

        return view;
    }
    /**
     * Registers on the host activity for ethernet, connectivity and Wi-Fi actions, balanced by the
     * unregister in onDestroyView; requireNonNull throws if the fragment has no activity.
     */
    private void registerNetworkReceiver() {
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.ethernet.ETHERNET_STATE_CHANGED");
        filter.addAction("android.net.ethernet.STATE_CHANGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");

        Objects.requireNonNull(this.getActivity()).registerReceiver(networkReceiver, filter);
    }

    /**
     * The notice's visibility decides whether name and signal are refreshed; off Wi-Fi the row
     * keeps its last values. RSSI -60, for instance, fails the first test and shows
     * ic_wifi_rssi_2.
     */
    private void updateCurWifiInfo() {
        // 设置当前连接的 wifi 信息
        tvPhoneCurNotConnWifi.setVisibility(CommonUtils.isWifi(getBaseActivity()) ? View.GONE : View.VISIBLE);
        if (tvPhoneCurNotConnWifi.getVisibility() == View.GONE) {
            // 连接了 wifi
            tvCurWifiName.setText(CommonUtils.getConnectWifiSsid(getBaseActivity()));
            int rssi = CommonUtils.getConnectWifiRssi(getBaseActivity());
            if (rssi >= -50) {
                ivCurWifiRssi.setImageResource(R.drawable.ic_wifi_rssi_3);
            } else if (rssi >= -70) {
                ivCurWifiRssi.setImageResource(R.drawable.ic_wifi_rssi_2);
            } else {
                ivCurWifiRssi.setImageResource(R.drawable.ic_wifi_rssi_1);
            }
        }
    }

    /**
     * Its single confirm action only dismisses the dialog, and no state changes.
     */
    private void showMaxWifiDialog() {
        final AppMessageDialogBuilder maxWifiDialog = new AppMessageDialogBuilder(getActivity());
        maxWifiDialog.setTitle(R.string.device_wifi_add_fail);
        maxWifiDialog.setMessage(UIUtils.getString(R.string.device_wifi_add_fail_content));
        maxWifiDialog.addAction(R.string.common_confirm, (dialog, index) -> {
            dialog.dismiss();
        });
        maxWifiDialog.create(R.style.AppDialog).show();
    }

    /**
     * The saved list goes under the key that parseArguments reads to fill savedWifiMap; if that
     * list is null, the map stays empty.
     */
    public static BaseFragment newInstance(BindDeviceEntity device, ArrayList<WifiInfoEntity> savedWifiList) {
        DeviceWifiAddByNetFragment fragment = new DeviceWifiAddByNetFragment();
        Bundle args = new Bundle();
        args.putParcelable("key_bind_device_entity", device);
        args.putParcelableArrayList("device_local_saved_wifi_info", savedWifiList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sends a JSON message of type 15 with empty content, the account id as sender and the current
     * milliseconds as a string to the device's user id, with no callback; the rows arrive later in
     * the DeviceScanedWifiListResponseEvent handler.
     */
    @Override
    protected void onLazyInit() {
        EventMessage<EmptyMsgContent> eventMessage = new EventMessage<>();
        eventMessage.setVersion(1);
        eventMessage.setMsgType(15);
        eventMessage.setTimestamp(String.valueOf(System.currentTimeMillis()));
        eventMessage.setFromId(String.valueOf(UserCache.getAccount()));
        eventMessage.setMsgContent(new EmptyMsgContent());

        TlManager.getInstance().sendMessage(bindDevice.getUserId(),
                new Gson().toJson(eventMessage), null);
    }

    /**
     * Consumes back and finishes the activity.
     */
    @Override
    public boolean onBackPressedSupport() {
        finishFragment();
        return true;
    }


    /**
     * Undoes what initViews registered: the EventBus subscription and the network receiver.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
        if (networkReceiver != null) {
            Objects.requireNonNull(this.getActivity()).unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    /**
     * Each reported network is matched by name against savedWifiMap. If the map holds "Home" and
     * the reply lists "Home" and "Cafe", Home gets the saved password and is flagged saved, while
     * Cafe is added unsaved.
     */
    @Subscribe
    public void onEvent(DeviceScanedWifiListResponseEvent event) {
        ArrayList<WifiInfoEntity> wifiList = event.getMsgContent().getWifiinfo();
        for (WifiInfoEntity wifiEntity : wifiList) {
            WifiInfoEntity savedWifi = savedWifiMap.get(wifiEntity.getName());
            if (savedWifi != null) {
                wifiEntity.setPassword(savedWifi.getPassword());
                wifiEntities.add(new DeviceAddWifiAdapterEntity(true, wifiEntity));
            } else {
                wifiEntities.add(new DeviceAddWifiAdapterEntity(false, wifiEntity));
            }
        }
        wifiAdapter.notifyDataSetChanged();
    }

    /**
     * Refreshes the current-network row on Wi-Fi change events after the first fill in initViews.
     */
    @Subscribe
    public void onEvent(SimpleEvent event) {
        if (event.getEvent() == SimpleEvent.BROADCAST_RECEIVER_WIFI_CHANGED) {
            updateCurWifiInfo();
        }
    }

    /**
     * Only the first row with the same name is updated. The map always records the network, so one
     * absent from the list still counts toward the limit.
     */
    @Subscribe
    public void onEvent(DeviceWifiAddEvent event) {
        WifiInfoEntity wifiInfo = event.getWifiInfoEntity();
        savedWifiMap.put(wifiInfo.getName(), wifiInfo);
        for (DeviceAddWifiAdapterEntity item : wifiEntities) {
            // Names are compared with equals, so a match must be exact and case-sensitive.
            if (item.getData().getName().equals(wifiInfo.getName())) {
                item.setSavedAtDevice(true);
                item.getData().setPassword(wifiInfo.getPassword());

                wifiAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Unlike the add handler, the map changes only when a row of the same name exists; a modified
     * network missing from the list leaves savedWifiMap as it was.
     */
    @Subscribe
    public void onEvent(DeviceWifiModifyEvent event) {
        WifiInfoEntity wifiInfo = event.getWifiInfoEntity();
        for (DeviceAddWifiAdapterEntity item : wifiEntities) {
            if (item.getData().getName().equals(wifiInfo.getName())) {
                item.setSavedAtDevice(true);
                item.getData().setPassword(wifiInfo.getPassword());

                savedWifiMap.put(wifiInfo.getName(), wifiInfo);
                wifiAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Checks run in order: a phone not on 2.4 GHz gets a toast and stops. Next, a saved network of
     * the same name opens with its saved entry whatever the count. Only an unsaved one faces the
     * five-network limit.
     */
    @OnClick({R.id.layout_cur_wifi, R.id.tv_phone_cur_not_conn_wifi})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.layout_cur_wifi) {
            // 点击当前 wifi
            // 判断是否连接 2.4G
            if (!CommonUtils.isConnectWifiSupport24G(getBaseActivity())) {
                UIUtils.toast(R.string.device_not_support_5g_wifi);
                return;
            }

            WifiInfoEntity savedWifi = savedWifiMap.get(tvCurWifiName.getText().toString());
            if (savedWifi != null) {
                start(DeviceWifiEditFragment.newTalkieInstance(2, 3, bindDevice.getUserId(), savedWifi));
            } else if (savedWifiMap.size() < 5) {
                WifiInfoEntity wifiInfo = new WifiInfoEntity(tvCurWifiName.getText().toString());
                start(DeviceWifiEditFragment.newTalkieInstance(2, 1, bindDevice.getUserId(), wifiInfo));
            } else {
                showMaxWifiDialog();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_wifi_add;
    }

    /**
     * The map is cleared before refilling so that only the passed list counts; duplicate names in
     * it reduce to the last entry.
     */
    @Override
    protected void parseArguments(Bundle bundle) {
        if (bundle != null) {
            bindDevice = bundle.getParcelable("key_bind_device_entity");
            ArrayList<WifiInfoEntity> localList = bundle.getParcelableArrayList("device_local_saved_wifi_info");

            if (localList != null) {
                savedWifiMap.clear();
                for (WifiInfoEntity entity : localList) {
                    savedWifiMap.put(entity.getName(), entity);
                }
            }
        }
    }

    /**
     * Registers with EventBus and the receiver, builds the adapter over wifiEntities, then fills
     * the current-network row once.
     */
    @Override
    protected void initViews(View view) {
        EventBus.getDefault().register(this);
        registerNetworkReceiver();

        topbar.setBottomDividerAlpha(255);
        topbar.setTitle(R.string.device_add_wifi);
        topbar.addLeftImageButton(R.drawable.ic_topbar_back, QMUIViewHelper.generateViewId()).setOnClickListener(v -> finishFragment());

        wifiAdapter = new DeviceAddWifiAdapter(R.layout.item_device_add_wifi, wifiEntities);
        wifiAdapter.setEmptyView(createEmptyView());
        wifiAdapter.addFooterView(createFooterView());
        wifiAdapter.setHeaderFooterEmpty(true, true);
        rvNearbyWifiList.setLayoutManager(new LinearLayoutManager(_mActivity));
        rvNearbyWifiList.setAdapter(wifiAdapter);

        // Saved rows always open with their entry; an unsaved row opens only while fewer than five
        // networks are saved, so with five it shows the dialog.
        wifiAdapter.setOnItemClickListener((adapter, v, position) -> {
            DeviceAddWifiAdapterEntity entity = wifiEntities.get(position);
            if (entity.isSavedAtDevice()) {
                // 编辑wifi
                start(DeviceWifiEditFragment.newTalkieInstance(2, 3, bindDevice.getUserId(), entity.getData()));
            } else {
                // 添加wifi
                if (savedWifiMap.size() < 5) {
                    start(DeviceWifiEditFragment.newTalkieInstance(2, 1, bindDevice.getUserId(), entity.getData()));
                } else {
                    showMaxWifiDialog();
                }
            }
        });

        updateCurWifiInfo();
    }
}
