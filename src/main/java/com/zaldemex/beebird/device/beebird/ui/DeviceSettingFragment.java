/*
 * Shows the settings screen for one bound device and runs its unbind and voice-assistant
 * authorization flows. The BindDeviceEntity comes from the fragment arguments and drives the
 * header, row visibility and every sub-screen opened from a row click. Unbinding goes from a
 * confirm dialog to a server call; only on success is the local database row removed, an event
 * posted and the host activity finished. Authorization gets an OAuth code from XiaomiOAuthorize,
 * sends it to the device as a JSON EventMessage through TlManager, and waits for a
 * DeviceOauthResponseEvent while a 15 second timeout runs on the app handler. EventBus
 * registration in initViews is paired with unregistration in onDestroyView, which also cancels any
 * pending timeout.
 */
package com.zaldemex.beebird.device.beebird.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zaldemex.baselib.base.BaseApp;
import com.zaldemex.baselib.http.exception.ApiException;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.imageloder.ImageLoader;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.EnocdeUtil;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.DB.AppDBInterface;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.beebird.eventbus.BeeBirdDeviceUpdatedEvent;
import com.zaldemex.beebird.eventbus.SimpleEvent;
import com.zaldemex.beebird.ui.base.BaseActivity;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.login.CustomizedAuthorizedActivity;
import com.zaldemex.beebird.analytics.AnalyticsUtils;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.zaldemex.talkie.MessageCallback;
import com.zaldemex.talkie.TlManager;
import com.zaldemex.talkie.msgevent.EventMessage;
import com.zaldemex.talkie.msgevent.eventbus.DeviceOauthResponseEvent;
import com.zaldemex.talkie.msgevent.msgcontent.u2u.DeviceOauthMsgContent;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiaomi.account.openauth.XiaomiOAuthFuture;
import com.xiaomi.account.openauth.XiaomiOAuthResults;
import com.xiaomi.account.openauth.XiaomiOAuthorize;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DeviceSettingFragment extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.setDeviceUserInfo)
    LinearLayout setDeviceUserInfo;
    @BindView(R.id.deviceAvatar)
    QMUIRadiusImageView deviceAvatar;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.tv_device_id)
    TextView tvDeviceId;
    @BindView(R.id.setDeviceNet)
    LinearLayout setDeviceNet;
    @BindView(R.id.setDeviceSosContact)
    LinearLayout setDeviceSosContact;
    @BindView(R.id.layout_share_device_and_xiao_ai)
    LinearLayout layoutShareDeviceAndXiaoAi;
    @BindView(R.id.setDeviceShare)
    LinearLayout setDeviceShare;
    @BindView(R.id.ll_device_auth_xiaoai)
    LinearLayout llDeviceAuthXiaoai;
    @BindView(R.id.setDeviceUpdate)
    LinearLayout setDeviceUpdate;
    @BindView(R.id.ll_have_update_layout)
    LinearLayout llHaveUpdateLayout;
    @BindView(R.id.device_unbind)
    LinearLayout device_unbind;


    /**
     * Used as the log tag for the authorization messages.
     */
    protected final String pageTag = DeviceSettingFragment.class.getSimpleName();
    /**
     * Set from the arguments and replaced by matching BeeBirdDeviceUpdatedEvents; unbindDevice and
     * initViews skip their work when it is null.
     */
    private BindDeviceEntity deviceEntity;
    // 授权消息发出后，设备未在规定时间内回复时提示超时
    private Runnable authTimeoutRunnable =  new Runnable() {
        // The same instance is posted in sendOauthMessage and removed in onDestroyView and on a
        // device response, so each of those calls cancels exactly this pending timeout.
        @Override
        public void run() {
            // Clears the loading tip that sendOauthMessage showed before the fail tip appears.
            dismissTip();
            showFailTip(false, "授权超时");
        }
    };

    /**
     * The key must match the one read back in parseArguments, or the fragment starts with a null
     * entity.
     */
    public static BaseFragment newInstance(BindDeviceEntity entity) {
        DeviceSettingFragment fragment = new DeviceSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_bind_device_entity", entity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("CheckResult")
    private void unbindDevice() {
        if (deviceEntity != null) {
            // doOnSubscribe shows the loading tip before the request goes out, and both the
            // success and error branches dismiss it before showing their own tip.
            ApiProvider.getService().unbindDevice(UserCache.getAccount(), UserCache.getAccount(), deviceEntity.getDeviceId())
                    .compose(Transformer.applyFuncAndSchedulers())
                    .doOnSubscribe(disposable -> showDefaultLoading())
                    .subscribe(s -> {
                        // The local row is removed and UNBIND_A_DEVICE_BY_SELF posted only after
                        // the server accepts the unbind, so a failed request leaves the device in
                        // the database. The activity finishes once the done tip ends.
                        AppDBInterface.instance().removeBeeBirdDevice(deviceEntity);
                        EventBus.getDefault().post(new SimpleEvent(SimpleEvent.UNBIND_A_DEVICE_BY_SELF));
                        dismissTip();
                        // The callback finishes the host activity rather than popping this
                        // fragment, so the whole settings flow closes once the device is gone.
                        showDoneTipWithCallback(false, UIUtils.getString(R.string.device_unbind_success), new BaseActivity.DoneCallback() {
                            @Override
                            public void onFinished() {
                                _mActivity.finish();
                            }
                        });
                    }, error -> {
                        dismissTip();
                        showFailTip(false, UIUtils.getString(R.string.device_unbind_fail));
                    });
        }
    }

    @SuppressLint("CheckResult")
    private void authorizeXiaoAi() {
        // Observable.just takes an already built value, so the OAuth screen is started when
        // buildAuthObservable runs, not when the chain is subscribed.
        buildAuthObservable(getBaseActivity())
                .map(XiaomiOAuthFuture::getResult)
                .map(results -> {
                    // Turning an error result into an ApiException sends it to the error consumer,
                    // which only logs it; no tip is shown and no message goes to the device.
                    if (results.hasError()) {
                        throw new ApiException(results.getErrorMessage(), results.getErrorCode());
                    } else {
                        return results.getCode();
                    }
                })
                .compose(Transformer.applySchedulers())
                .subscribe(s -> {
                    Logger.d(pageTag, "xiaoaiAuth code :" + s);
                    // Only a code that came through without error reaches the device message step.
                    sendOauthMessage(s);
                }, error -> Logger.e(pageTag, "xiaoaiAuth failed, error = " + error.getMessage()));
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        // With no bundle the entity stays null and the header keeps its layout defaults.
        if (bundle != null) {
            deviceEntity = bundle.getParcelable("key_bind_device_entity");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_setting;
    }

    @Override
    protected void initViews(View view) {
        // Registration happens each time the view is created and is undone in onDestroyView, so
        // the two calls must stay paired.
        EventBus.getDefault().register(this);
        mTopbar.setBottomDividerAlpha(0);
        mTopbar.setTitle(R.string.device_set);
        mTopbar.addLeftImageButton(R.drawable.ic_topbar_back, QMUIViewHelper.generateViewId()).setOnClickListener(view1 -> pop());

        if (deviceEntity != null) {
            ImageLoader.loadDeviceAvatar(this, deviceAvatar, Uri.parse(deviceEntity.getDeviceAvatar()));
            tvDeviceName.setText(deviceEntity.getDeviceName());
            tvDeviceId.setText(UIUtils.getString(R.string.friend_or_device_id_s, String.valueOf(deviceEntity.getUserId())));
            // Permission 0 hides the whole container that holds the share and authorization rows,
            // so neither can be clicked for such a device.
            if (deviceEntity.getPermission() == 0) {
                layoutShareDeviceAndXiaoAi.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.setDeviceUserInfo, R.id.setDeviceNet, R.id.setDeviceSosContact, R.id.setDeviceShare,
            R.id.ll_device_auth_xiaoai, R.id.setDeviceUpdate, R.id.device_unbind})
    public void onClick(View view) {
        // Each row passes the entity held at click time, so a screen opened after an update event
        // gets the newest data.
        switch (view.getId()) {
            case R.id.setDeviceUserInfo:
                start(DeviceInfoSettingFragment.newInstance(deviceEntity));
                break;
            case R.id.setDeviceNet:
                start(DeviceWifiSetFragment.newInstance(deviceEntity));
                break;
            case R.id.setDeviceSosContact:
                start(DeviceSosContactFragment.newInstance(deviceEntity));
                break;
            case R.id.setDeviceShare:
                start(DeviceShareContactFragment.newInstance(deviceEntity));
                break;
            case R.id.ll_device_auth_xiaoai:
                authorizeXiaoAi();
                break;
            case R.id.setDeviceUpdate:
                break;
            case R.id.device_unbind:
                // The unbind request runs only from the confirm action; permission 1 picks one
                // prompt and any other value picks the shared-device prompt.
                new AppMessageDialogBuilder(getActivity())
                        .setTitle(R.string.device_unbind)
                        .setMessage(deviceEntity.getPermission() == 1 ? R.string.device_unbind_prompt : R.string.device_unbind_prompt_from_share)
                        .addAction(R.string.common_cancel, (dialog, index) -> {
                            dialog.dismiss();
                        })
                        .addAction(R.string.common_sure, (dialog, index) -> {
                            unbindDevice();
                            dialog.dismiss();
                        })
                        .create(R.style.AppDialog)
                        .show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the timeout here keeps it from calling the tip methods after the view is gone.
        BaseApp.getAppHandler().removeCallbacks(authTimeoutRunnable);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(BeeBirdDeviceUpdatedEvent event) {
        // Events without an entity or for another device are ignored. Any other event replaces the
        // held entity, even when updateWhat is neither 3 nor 2, so later screens get the newest
        // data. Only 3 reloads the avatar and only 2 the name.
        if (event.getEntity() != null && (deviceEntity == null
                || deviceEntity.getDeviceId().equals(event.getEntity().getDeviceId()))) {
            deviceEntity = event.getEntity();
            switch (event.getUpdateWhat()) {
                case 3:
                    ImageLoader.loadDeviceAvatar(this, deviceAvatar, Uri.parse(deviceEntity.getDeviceAvatar()));
                    break;
                case 2:
                    tvDeviceName.setText(deviceEntity.getDeviceName());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The message carries version 1, type 12, the send time in milliseconds as a string, the
     * current account as sender and the OAuth code as content. It is serialized with Gson and
     * addressed to the device's user id.
     */
    private void sendOauthMessage (String code) {
        // The loading tip stays up until a device response, the timeout or a send error dismisses
        // it.
        showDefaultLoading();
        EventMessage message = new EventMessage();
        message.setVersion(1);
        message.setMsgType(12);
        message.setTimestamp(String.valueOf(System.currentTimeMillis()));
        message.setFromId(String.valueOf(UserCache.getAccount()));
        message.setMsgContent(new DeviceOauthMsgContent(code));
        TlManager.getInstance().sendMessage(deviceEntity.getUserId(), new Gson().toJson(message), new MessageCallback() {
            @Override
            public void onSuccess(String tag) {
                // The 15000 ms timeout starts only once the send is acknowledged, so the device
                // has 15 seconds from then to answer.
                BaseApp.getAppHandler().postDelayed(authTimeoutRunnable, 15000L);
            }

            @Override
            public void onError() {
                // A failed send shows the fail tip at once and starts no timeout.
                dismissTip();
                showFailTip(false, "授权失败");
            }
        });
    }

    @Subscribe
    public void onEvent(DeviceOauthResponseEvent event) {
        // The timeout is cancelled first so it cannot fire after the result tip is shown. Status 0
        // shows the fail tip and status 1 the done tip, each logging an analytics count; any other
        // status leaves the current tip as it is.
        BaseApp.getAppHandler().removeCallbacks(authTimeoutRunnable);
        switch (event.getMsgContent().getStatus()) {
            case 0:
                dismissTip();
                showFailTip(true, "授权失败");
                AnalyticsUtils.logCountEvent(AnalyticsUtils.authXiaoaiAction, "authXiaoai", "fail");
                break;
            case 1:
                dismissTip();
                showDoneTip(true, "授权成功");
                AnalyticsUtils.logCountEvent(AnalyticsUtils.authXiaoaiAction, "authXiaoai", "success");
                break;
            default:
                break;
        }
    }

    private Observable<XiaomiOAuthFuture<XiaomiOAuthResults>> buildAuthObservable(Activity activity) {
        // The raw device id is never passed on. Its MD5 is sent as the device ID, and the state is
        // the SHA1 of "d=" followed by that MD5.
        String deviceId = EnocdeUtil.encodeStrMd5(deviceEntity.getDeviceId());
        return Observable.just(
                new XiaomiOAuthorize()
                        //使用系统帐户登录
                        .setUseSystemAccountLogin(true)
                        //设置 appid
                        .setAppId(0L)
                        //设置回调CALLBACK
                        .setRedirectUrl("http://www.app-vendor.example")
                        //所选平台
                        .setPlatform(1)
                        //设备 deviceId 的 MD5 值
                        .setDeviceID(deviceId)
                        .setState(EnocdeUtil.encodeStrSHA1("d=" + deviceId))
                        .setKeepCookies(true)
                        .setCustomizedAuthorizeActivityClass(CustomizedAuthorizedActivity.class)
                        .startGetOAuthCode(activity)
        );
    }

}
