/*
 * Collects a Wi-Fi name and password for a device and delivers them either over BLE or as a talkie
 * message. editWay picks the channel: 1 means BLE through BleDataSender, and anything else means
 * TlManager to userId. editAction picks the mode: 1 adds a given network, 2 adds a typed name, and
 * 3 modifies a network. Action 3 always takes the talkie path. The BLE path shows a non-cancelable
 * wait dialog with a 15-second timeout and finishes when a BleWifiParamInfo event arrives. The
 * talkie path shows tips from its callback and posts an add or modify event.
 */
package com.zaldemex.beebird.device.beebird.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.google.gson.Gson;
import com.zaldemex.baselib.base.BaseApp;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.ui.widget.PasswordToggleEditText;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.CommonUtils;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.DB.AppDBInterface;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ble.cmd.BleDataSender;
import com.zaldemex.beebird.ble.cmd.BleMsgFactory;
import com.zaldemex.beebird.ble.cmd.ProtoMessage;
import com.zaldemex.beebird.ble.cmd.model.BleWifiParamInfo;
import com.zaldemex.beebird.ble.send.LoadingDialogBuilder;
import com.zaldemex.beebird.device.beebird.proto.BeebirdProtos;
import com.zaldemex.beebird.eventbus.DeviceWifiAddEvent;
import com.zaldemex.beebird.eventbus.DeviceWifiModifyEvent;
import com.zaldemex.beebird.util.SimpleTextWatcher;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.talkie.MessageCallback;
import com.zaldemex.talkie.TlManager;
import com.zaldemex.talkie.msgevent.EventMessage;
import com.zaldemex.talkie.msgevent.msgcontent.u2u.DeviceWifiInfoMsgContent;
import com.zaldemex.talkie.msgevent.msgcontent.u2u.WifiInfoEntity;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DeviceWifiEditFragment extends BaseFragment {
    private static final String logTag = DeviceWifiEditFragment.class.getSimpleName();
    @BindView(R.id.topbar) QMUITopBarLayout topbar;
    @BindView(R.id.wifi_name) TextView wifiName;
    @BindView(R.id.et_wifi_name) EditText etWifiName;
    @BindView(R.id.et_password) PasswordToggleEditText etPassword;
    @BindView(R.id.tv_bottom_prompt) TextView tvBottomPrompt;
    @BindView(R.id.btn_bottom) TextView btnBottom;

    /**
     * Read with getInt, so it is 0 when the key is absent, and 0 takes the talkie branch of
     * submitWifi.
     */
    private int editWay; // 1-蓝牙
    private int editAction; // 1-添加Wi-Fi   2-手动输入名称添加Wi-Fi   3-修改Wi-Fi
    /**
     * Set only by newTalkieInstance; otherwise it stays 0 and sendWifiInfo sends nothing.
     */
    private long userId;


    /**
     * Set only by newBleInstance; submitWifi returns early when it is null on the BLE path.
     */
    private BleDevice bleDevice;
    private WifiInfoEntity wifiInfo;
    /**
     * 时间到后判为失败等待对话框
     */
    private QMUIDialog dialog;
    /**
     * 等待结果对话框
     */
    private LoadingDialogBuilder waitDialog;
    /**
     * 时间到后判为失败
     */
    private Runnable timeoutRunnable;

    @Override
    protected void parseArguments(Bundle arguments) {
        if (arguments != null) {
            editWay = arguments.getInt("key_edit_way");
            editAction = arguments.getInt("key_device_wifi_edit_action");
            userId = arguments.getLong("key_device_user_id");
            bleDevice = arguments.getParcelable("key_ble_device");
            wifiInfo = arguments.getParcelable("key_device_wifi_entity");
        }
    }

    @Override
    protected void initViews(View rootView) {
        EventBus.getDefault().register(this);

        topbar.setBottomDividerAlpha(255);
        topbar.addLeftImageButton(R.drawable.ic_topbar_back, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> {
                    hideSoftInput();
                    pop();
                });
        // An editAction outside 1 to 3 leaves the layout's default title and visibility.
        switch (editAction) {
            case 1:// 添加Wi-Fi
                topbar.setTitle(R.string.device_wifi_inout_pwd);
                wifiName.setVisibility(View.VISIBLE);
                etWifiName.setVisibility(View.GONE);
                tvBottomPrompt.setText(UIUtils.getString(R.string.device_wifi_edit_present_2));
                if (wifiInfo != null) {
                    wifiName.setText(wifiInfo.getName());
                }
                break;
            case 2:// 手动输入名称添加Wi-Fi
                topbar.setTitle(R.string.device_wifi_add_other_by_input_name);
                wifiName.setVisibility(View.GONE);
                etWifiName.setVisibility(View.VISIBLE);
                tvBottomPrompt.setText(UIUtils.getString(R.string.device_wifi_edit_present_2));
                // The button starts disabled for an empty name. Both watchers test only the name,
                // so an empty password still enables it.
                btnBottom.setEnabled(!(etWifiName.getText().toString().length() == 0));
                etWifiName.addTextChangedListener(new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        btnBottom.setEnabled(!(etWifiName.getText().toString().length() == 0));
                    }
                });
                etPassword.addTextChangedListener(new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        btnBottom.setEnabled(!(etWifiName.getText().toString().length() == 0));
                    }
                });
                break;
            case 3:// 修改Wi-Fi
                topbar.setTitle(R.string.device_wifi_edit_wifi);
                wifiName.setVisibility(View.VISIBLE);
                etWifiName.setVisibility(View.GONE);
                tvBottomPrompt.setText(UIUtils.getString(R.string.device_wifi_edit_present_1));
                if (wifiInfo != null) {
                    wifiName.setText(wifiInfo.getName());
                    // Modify mode prefills the current password so that it can be edited rather
                    // than retyped.
                    etPassword.setText(wifiInfo.getPassword());
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_wifi_edit;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

        // Only the BLE path posts a timeout, so only it needs to be removed, which stops it from
        // firing after the view is gone.
        if (editWay == 1 && timeoutRunnable != null) {
            BaseApp.getAppHandler().removeCallbacks(timeoutRunnable);
        }
    }

    @OnClick(R.id.btn_bottom)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_bottom:
                switch (editAction) {
                    case 1:
                        String name = wifiName.getText().toString();
                        String password = etPassword.getText().toString();
                        // Invalid input returns before hideSoftInput, so the keyboard stays open
                        // for correction.
                        if (!isValidWifiInput(name, password)) return;
                        submitWifi(name, password);
                        hideSoftInput();
                        break;
                    case 2:
                        name = etWifiName.getText().toString();
                        password = etPassword.getText().toString();
                        if (!isValidWifiInput(name, password)) return;
                        submitWifi(name, password);
                        hideSoftInput();
                        break;
                    case 3:
                        name = wifiName.getText().toString();
                        password = etPassword.getText().toString();
                        if (!isValidWifiInput(name, password)) return;
                        // Modify sends directly and skips the channel choice in submitWifi, even
                        // when editWay is 1.
                        sendWifiInfo(name, password);
                        hideSoftInput();
                        break;
                }
                break;
        }
    }

    /**
     * The name must be non-empty and at most 32 characters, and the password may be empty but at
     * most 64 characters. An empty name fails silently; for example, a 33-character name shows a
     * toast and returns false.
     */
    private boolean isValidWifiInput(String name, String password) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }

        if (name.length() > 32) {
            UIUtils.toast("WLAN名称过长");
            return false;
        }

        if (!TextUtils.isEmpty(password) && password.length() > 64) {
            UIUtils.toast("密码过长");
            return false;
        }

        return true;
    }

    /**
     * Leaves userId unset, so this instance can only deliver over BLE.
     */
    public static BaseFragment newBleInstance(int editWay, int editAction, BleDevice bleDevice, WifiInfoEntity wifiInfoEntity) {
        DeviceWifiEditFragment fragment = new DeviceWifiEditFragment();
        Bundle args = new Bundle();
        args.putInt("key_edit_way", editWay);
        args.putInt("key_device_wifi_edit_action", editAction);
        args.putParcelable("key_ble_device", bleDevice);
        args.putParcelable("key_device_wifi_entity", wifiInfoEntity);
        fragment.setArguments(args);
        return fragment;
    }

    public static BaseFragment newTalkieInstance(int editWay, int editAction, long userId, WifiInfoEntity wifiInfoEntity) {
        DeviceWifiEditFragment fragment = new DeviceWifiEditFragment();
        Bundle args = new Bundle();
        args.putInt("key_edit_way", editWay);
        args.putInt("key_device_wifi_edit_action", editAction);
        args.putLong("key_device_user_id", userId);
        args.putParcelable("key_device_wifi_entity", wifiInfoEntity);
        fragment.setArguments(args);
        return fragment;
    }

    private void submitWifi(String name, String password) {
        // Turns a null password into an empty string so that both channels send a string.
        if (password == null) {
            password = "";
        }
        if (editWay == 1) { // ble
            if (bleDevice == null) {
                return;
            }

            // The wait dialog cannot be dismissed by the user. Only a successful BLE reply
            // dismisses it; a failure or timeout switches it to its failed state.
            waitDialog = new LoadingDialogBuilder(_mActivity);
            dialog = waitDialog.setCancelable(false).setCanceledOnTouchOutside(false).create(R.style.AppDialog);

            dialog.show();

            // The timeout clears its own reference before marking failure. A reply that arrives
            // later is still handled in onEvent.
            timeoutRunnable = () -> {
                timeoutRunnable = null;
                if (waitDialog != null) {
                    waitDialog.showFailed();
                }
            };
            // Fires after 15000 ms unless onEvent or onDestroyView removes it first.
            BaseApp.getAppHandler().postDelayed(timeoutRunnable, 15000);

            // The protobuf update is wrapped with code 1002 and sent with no callback; the result
            // comes back only as a BleWifiParamInfo event.
            ProtoMessage message = ProtoMessage.newInstance(BleMsgFactory.createWifiUpdate(name, password), 1002);
            BleDataSender.send(bleDevice, message, null);
        } else {
            sendWifiInfo(name, password);
        }
    }

    private void sendWifiInfo(String name, String password) {
        // With no device user id, nothing is sent and no loading tip is shown.
        if (userId <= 0) return;
        showLoading(true);

        EventMessage message = new EventMessage();
        message.setVersion(1);
        message.setMsgType(7);
        message.setTimestamp(String.valueOf(System.currentTimeMillis()));
        message.setFromId(String.valueOf(UserCache.getAccount()));
        DeviceWifiInfoMsgContent msgContent = new DeviceWifiInfoMsgContent(new WifiInfoEntity(name, password));
        message.setMsgContent(msgContent);
        TlManager.getInstance().sendMessage(userId, new Gson().toJson(message), new MessageCallback() {
            @Override
            public void onSuccess(String chatMessageJSON) {
                dismissTip();
                switch (editAction) {
                    case 1:
                    case 2:
                        showSuccessToast("添加成功");
                        // The echoed entity carries the name, the password, 0, and 1 when the
                        // password is non-empty or 2 when it is empty; for example, an empty
                        // password yields 2.
                        EventBus.getDefault().post(new DeviceWifiAddEvent(new WifiInfoEntity(name, password, 0, !TextUtils.isEmpty(password) ? 1 : 2)));
                        break;
                    case 3:
                        showSuccessToast("修改成功");
                        EventBus.getDefault().post(new DeviceWifiModifyEvent(new WifiInfoEntity(name, password, 0, !TextUtils.isEmpty(password) ? 1 : 2)));
                        break;
                }
            }

            @Override
            public void onError() {
                dismissTip();
                switch (editAction) {
                    case 1:
                    case 2:
                        showErrorToast("添加失败");
                        break;
                    case 3:
                        // Failure leaves the fragment open, so the user can retry.
                        showErrorToast("修改失败");
                        break;
                }
            }
        });
    }


    private void showErrorToast(String message) {
        showFailTip(false, message);
    }

    private void showSuccessToast(String message) {
        // Pops the fragment only after the done tip's callback runs.
        showDoneTipWithCallback(true, message, () -> pop());
    }

    @Subscribe
    public void onEvent(BleWifiParamInfo wifiParamInfo) {
        BeebirdProtos.BEEBIRD_WIFIPARAM sbmsg = wifiParamInfo.getWifiParam();
        // Only the WIFI_PARAM_UPDATE option is handled, and other options are ignored.
        switch (sbmsg.getOption()) {
            case WIFI_PARAM_UPDATE:
                // The timeout is cancelled whatever the result, so it cannot overwrite this
                // outcome.
                if (timeoutRunnable != null) {
                    BaseApp.getAppHandler().removeCallbacks(timeoutRunnable);
                }
                if (sbmsg.getResult() == BeebirdProtos.BEEBIRD_WIFIPARAM.WIFI_DEV_CODE.WIFI_PARAM_OK) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    Logger.d(logTag, "ble add wifi success");
                    // On success, the BLE link is dropped and the saved device is looked up by its
                    // MAC after removeMacMaohao. The detail screen opens only if the device is
                    // found, but the activity finishes in both cases.
                    BleManager.getInstance().disconnect(bleDevice);
                    UIUtils.toast(UIUtils.getString(R.string.device_wifi_verify_success));
                    BindDeviceEntity deviceEntity = AppDBInterface.instance().loadDeviceByMac(CommonUtils.removeMacMaohao(bleDevice.getMac()));
                    if (deviceEntity != null) {
                        DeviceDetailActivity.start(_mActivity, deviceEntity, false);
                    }
                    _mActivity.finish();
                } else {
                    Logger.e(logTag, "ble add wifi false");
                    // On failure, the dialog stays up in its failed state instead of being
                    // dismissed.
                    if (waitDialog != null) {
                        waitDialog.showFailed();
                    }
                }
                break;
        }
    }
}
