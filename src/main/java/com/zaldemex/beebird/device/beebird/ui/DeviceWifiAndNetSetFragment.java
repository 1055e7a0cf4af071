/*
 * Shows a bound device's preferred network type and lets the user change it by sending JSON
 * messages to the device's user id through TlManager. When the views are set up, the fragment
 * registers with EventBus and, if a device came in the arguments, sends a query message. The reply
 * arrives as a DeviceNetInfoResponseEvent, which stores netType and sets the label. The netType
 * field is shared by the event handler and the bottom sheet: it decides which item is checked and
 * whether choosing an item sends an update. The Wi-Fi row opens DeviceWifiSetFragment for the same
 * device.
 */
package com.zaldemex.beebird.device.beebird.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.dialog.list.BottomSheetListBuilder;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.talkie.TlManager;
import com.zaldemex.talkie.msgevent.EventMessage;
import com.zaldemex.talkie.msgevent.eventbus.DeviceNetInfoResponseEvent;
import com.zaldemex.talkie.msgevent.msgcontent.u2u.DeviceNetInfoMsgContent;
import com.zaldemex.talkie.msgevent.msgcontent.u2u.EmptyMsgContent;
import com.zaldemex.talkie.msgevent.msgcontent.u2u.NetInfoEntity;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 无线与网络设置
 */
public class DeviceWifiAndNetSetFragment extends BaseFragment {
    @BindView(R.id.topbar) QMUITopBarLayout topbar;
    @BindView(R.id.first_net_type_value) TextView firstNetTypeValue;
    @BindView(R.id.ll_first_net_type) LinearLayout llFirstNetType;
    @BindView(R.id.mobile_network_value) TextView mobileNetworkValue;
    @BindView(R.id.ll_mobile_network) LinearLayout llMobileNetwork;
    @BindView(R.id.ll_wifi_setting) LinearLayout llWifiSetting;

    /**
     * Comes from the arguments; when it is null, no query is sent and sendNetType returns early.
     */
    private BindDeviceEntity bindDevice;
    /**
     * Stays 0 until a reply carries netinfo; 2 maps to the Wi-Fi label and 1 to the mobile label.
     */
    private int netType;

    @Override
    protected void parseArguments(Bundle arguments) {
        if (arguments != null) {
            bindDevice = arguments.getParcelable("key_bind_device_entity");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_wifi_and_net_set;
    }

    @Override
    protected void initViews(View rootView) {
        // Registration is paired with the unregister in onDestroyView, so onEvent only touches the
        // views while they exist.
        EventBus.getDefault().register(this);

        topbar.setBottomDividerAlpha(255);
        topbar.setTitle(R.string.device_set_net);
        topbar.addLeftImageButton(R.drawable.ic_topbar_back, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> pop());

        // Without a device, no query is sent, netType stays 0, and the dialog opens with no item
        // checked.
        if (bindDevice != null) {
            requestNetInfo();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(DeviceNetInfoResponseEvent event) {
        DeviceNetInfoMsgContent msgContent = event.getMsgContent();
        NetInfoEntity netinfo = msgContent.getNetinfo();
        // A reply without netinfo keeps the previous netType and redraws the label from it.
        if (netinfo != null) {
            this.netType = netinfo.getNettype();
        }
        // For example, nettype 2 sets the Wi-Fi text and 1 sets the mobile text; any other value,
        // such as 0, clears the label.
        switch (netType) {
            case 2:
                firstNetTypeValue.setText(UIUtils.getString(R.string.device_first_net_type_wifi));
                break;
            case 1:
                firstNetTypeValue.setText(UIUtils.getString(R.string.device_first_net_type_mobile));
                break;
            default:
                firstNetTypeValue.setText(null);
                break;
        }
    }

    @OnClick({R.id.ll_first_net_type, R.id.ll_mobile_network, R.id.ll_wifi_setting}) public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_first_net_type:// 首选网络
                showNetTypeDialog();
                break;
            case R.id.ll_mobile_network:// 移动网络
                break;
            case R.id.ll_wifi_setting:// 连接Wi-Fi
                // Passes bindDevice as it is, which may be null if the arguments lacked it.
                start(DeviceWifiSetFragment.newInstance(bindDevice));
                break;
        }
    }

    /**
     * Builds a version-1 message of type 9 with a millisecond timestamp, the current account as
     * sender and empty content, then serializes it with Gson. It is sent with no callback, so the
     * answer is only seen through onEvent.
     */
    private void requestNetInfo() {
        EventMessage eventMessage = new EventMessage();
        eventMessage.setVersion(1);
        eventMessage.setMsgType(9);
        eventMessage.setTimestamp(String.valueOf(System.currentTimeMillis()));
        eventMessage.setFromId(String.valueOf(UserCache.getAccount()));
        eventMessage.setMsgContent(new EmptyMsgContent());
        TlManager.getInstance().sendMessage(bindDevice.getUserId(), new Gson().toJson(eventMessage), null);
    }

    private void showNetTypeDialog() {
        BottomSheetListBuilder builder = new BottomSheetListBuilder(getContext());
        // Positions follow the addItem order below: 0 is Wi-Fi (type 2) and 1 is mobile (type 1).
        // Picking the type already in effect sends nothing.
        builder.setOnItemClickListener((dialog, itemView, position, tag) -> {
            dialog.dismiss();
            switch (position) {
                case 0:
                    if (netType != 2) {
                        sendNetType(2);
                    }
                    break;
                case 1:
                    if (netType != 1) {
                        sendNetType(1);
                    }
                    break;
            }
        });

        builder.addItem(UIUtils.getString(R.string.device_first_net_type_wifi));
        builder.addItem(UIUtils.getString(R.string.device_first_net_type_mobile));
        // The check icons are shown only when netType is known as 1 or 2; otherwise the list
        // appears with no checked item.
        switch (netType) {
            case 2:
                builder.setShowIcons(true);
                builder.setCheckedIndex(0);
                break;
            case 1:
                builder.setShowIcons(true);
                builder.setCheckedIndex(1);
                break;
        }
        builder.create(R.style.AppDialog).show();

    }

    /**
     * The parameter shadows the field, and the field is not changed here; only onEvent updates
     * netType.
     */
    private void sendNetType(int netType) {
        if (bindDevice == null) {
            return;
        }
        EventMessage eventMessage = new EventMessage();
        eventMessage.setVersion(1);
        eventMessage.setMsgType(11);
        eventMessage.setTimestamp(String.valueOf(System.currentTimeMillis()));
        eventMessage.setFromId(String.valueOf(UserCache.getAccount()));
        // The chosen type is wrapped as netinfo in a type-11 message, which is built the same way
        // as the query apart from its content.
        NetInfoEntity infoEntity = new NetInfoEntity(netType);
        eventMessage.setMsgContent(new DeviceNetInfoMsgContent(infoEntity));
        TlManager.getInstance().sendMessage(bindDevice.getUserId(), new Gson().toJson(eventMessage), null);
    }
}
