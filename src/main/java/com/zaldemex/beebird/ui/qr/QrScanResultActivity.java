/*
 * Shows the target of a scanned group or device code and lets the user act on it. start packs the
 * code entity, data key and optional group into the intent, and checkArguments reads them back
 * into the fields used by initViews and the click handler. A group code shows the group's avatars
 * and member count and offers to join. A device code shows local data if the account already has
 * it bound; otherwise it loads the profile and offers to request manager permission. After a join
 * request, the screen waits for a group-added event before opening the chat.
 */
package com.zaldemex.beebird.ui.qr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.imageloder.ImageLoader;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.StatusBarHelper;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.DB.AppDBInterface;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.beebird.http.entity.QRCodeDataEntity;
import com.zaldemex.beebird.ui.base.BaseActivity;
import com.zaldemex.beebird.ui.base.rxlifecycle.ActivityEvent;
import com.zaldemex.beebird.ui.talk.TalkActivity;
import com.zaldemex.beebird.ui.widget.AvatarLoader;
import com.zaldemex.beebird.ui.widget.NineGridImageView;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.DB.entity.GroupMemberEntity;
import com.zaldemex.talkie.api.ApiHolder;
import com.zaldemex.talkie.msgevent.eventbus.GroupAddedEvent;
import com.just.agentweb.R;
import com.qmuiteam.qmui.layout.QMUIFrameLayout;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class QrScanResultActivity extends BaseActivity {

    protected final String tag = QrScanResultActivity.class.getSimpleName();

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.rl_bottom_shadow)
    QMUIFrameLayout rlBottomShadow;
    @BindView(R.id.iv_group_avatar)
    NineGridImageView ivGroupAvatar;
    @BindView(R.id.iv_user_avatar)
    QMUIRadiusImageView ivUserAvatar;
    @BindView(R.id.layout_user_avatar)
    RelativeLayout layoutUserAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_id_or_count)
    TextView tvIdOrCount;
    @BindView(R.id.tv_sure_to_add_this_group)
    TextView tvSureToAddThisGroup;
    @BindView(R.id.tv_self_had_bind_this_device)
    TextView tvSelfHadBindThisDevice;
    @BindView(R.id.btn_bottom)
    TextView btnBottom;

    /**
     * Filled from the intent extras in checkArguments. groupEntity is null when the scanner passes
     * none, as it does for device codes.
     */
    private QRCodeDataEntity codeEntity;
    private String qrDataKey;
    private GroupEntity groupEntity;

    /**
     * Fetches the scanned device's profile by its code ID when the device isn't bound locally. A
     * failure only logs and hides the loading tip, leaving the fields as the layout set them.
     */
    @SuppressLint("CheckResult")
    private void loadUserInfo() {
        ApiHolder.getApi().queryUser(UserCache.getAccount(), String.valueOf(codeEntity.getCodeId()))
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(disposable -> showDefaultLoading()).
                subscribe(profileEntity -> {
                    Logger.d(tag, "userQuery success");
                    dismissTip();
                    ImageLoader.loadAvatar(this, ivUserAvatar, Uri.parse(profileEntity.getAvatar()));
                    tvName.setText(profileEntity.getNickname());
                    tvIdOrCount.setText(UIUtils.getString(R.string.friend_or_device_id_s, profileEntity.getUserId()));
                }, throwable -> {
                    Logger.e(tag, "userQuery failed," + throwable.getMessage());
                    dismissTip();
                });
    }

    public static void start(Context context, final QRCodeDataEntity qrCodeDataEntity,
                             final String qrDataKey, final GroupEntity groupEntity) {
        Intent intent = new Intent(context, QrScanResultActivity.class);
        intent.putExtra("extra_qr_code_data_entity", qrCodeDataEntity);
        intent.putExtra("extra_qr_data_key", qrDataKey);
        intent.putExtra("key_group_entity", groupEntity);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        // Registered here and unregistered in onDestroy, so onEvent receives group-added events
        // only while this screen exists.
        EventBus.getDefault().register(this);
        topbar.setBottomDividerAlpha(0);
        topbar.setBackgroundColor(UIUtils.getColor(R.color.white));
        topbar.addLeftImageButton(R.drawable.ic_topbar_back, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> finish());

        rlBottomShadow.setRadiusAndShadow(UIUtils.dp2px(0f), UIUtils.dp2px(5f),
                0.15f);

        // Without a code entity, the bar and shadow are still set up but the content keeps its
        // layout state.
        if (codeEntity == null)
            return;

        switch (codeEntity.getCodeType()) {
            // A user code gets no extra setup here; the scanner sends user codes to the detail
            // screen instead.
            case 1://user
                break;
            case 2://group
                layoutUserAvatar.setVisibility(View.GONE);
                ivGroupAvatar.setVisibility(View.VISIBLE);
                tvSureToAddThisGroup.setVisibility(View.VISIBLE);

                btnBottom.setText(UIUtils.getString(R.string.qr_add_to_this_group));
                // Without a group, only the avatar views and labels switch to the join layout.
                if (groupEntity != null) {
                    showGroupInfo(groupEntity);
                }
                break;
            case 3://device
                layoutUserAvatar.setVisibility(View.VISIBLE);
                ivGroupAvatar.setVisibility(View.GONE);
                tvSureToAddThisGroup.setVisibility(View.INVISIBLE);

                BindDeviceEntity bindDeviceEntity = AppDBInterface.instance().loadDeviceByUserId(codeEntity.getCodeId());
                // An already bound device needs no request. The bottom button is hidden, and the
                // local name, avatar and ID are shown instead of a server fetch.
                if (bindDeviceEntity != null) {
                    btnBottom.setVisibility(View.GONE);
                    tvSelfHadBindThisDevice.setVisibility(View.VISIBLE);

                    ImageLoader.loadAvatar(this, ivUserAvatar, Uri.parse(bindDeviceEntity.getDeviceAvatar()));
                    tvName.setText(bindDeviceEntity.getDeviceName());
                    tvIdOrCount.setText(UIUtils.getString(R.string.friend_or_device_id_s, bindDeviceEntity.getUserId()));
                } else {
                    tvSelfHadBindThisDevice.setVisibility(View.GONE);
                    btnBottom.setText(UIUtils.getString(R.string.qr_apply_manager_device_permission));
                    loadUserInfo();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qr_scan_result;
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();
        StatusBarHelper.setStatusBarLightMode(this);
    }

    @Override
    protected boolean checkArguments(Bundle extras) {
        // The keys match those written by start. Returning true accepts the extras even if some
        // are missing.
        codeEntity = extras.getParcelable("extra_qr_code_data_entity");
        qrDataKey = extras.getString("extra_qr_data_key");
        groupEntity = extras.getParcelable("key_group_entity");
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(GroupAddedEvent groupAddedEvent) {
        Logger.d(tag, "GroupAddedEvent");
        // The event's content isn't read. The screen opens the chat whenever a group-added event
        // arrives and the held group's ID equals the scanned code's ID, and dismissTip closes the
        // tip left up by applyEnterGroup.
        if (groupEntity != null && groupEntity.getGroupId() == codeEntity.getCodeId()) {
            dismissTip();
            TalkActivity.start(this, groupEntity);
            finish();
        }
    }

    @OnClick(R.id.btn_bottom)
    public void onViewClicked() {
        // Nothing happens unless both the entity and the data key are present. Group codes send
        // the group ID, creator and data key; device codes send the device ID, not the code ID.
        if (codeEntity != null && qrDataKey != null) {
            switch (codeEntity.getCodeType()) {
                case 2://group
                    applyEnterGroup(codeEntity.getCodeId(), codeEntity.getCreatorId(), qrDataKey);
                    break;
                case 3://device
                    applyDeviceManager(codeEntity.getDeviceId());
                    break;
                default:
                    break;
            }
        }
    }

    @SuppressLint("CheckResult")
    private void applyEnterGroup(long groupId, long creatorId, String dataKey) {
        ApiHolder.getApi().applyEnterGroup(UserCache.getAccount(), groupId, creatorId, dataKey)
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(disposable -> showLoading(true)).
                subscribe(result -> {
                    Logger.d(tag, "applyEnterGroup success");
                }, throwable -> {
                    Logger.e(tag, "applyEnterGroup failed," + throwable.getMessage());
                    dismissTip();
                    UIUtils.toast(R.string.qr_add_to_this_group_fail);
                });
    }

    @SuppressLint("CheckResult")
    private void applyDeviceManager(String deviceId) {
        ApiProvider.getService().applyDeviceManager(UserCache.getAccount(), deviceId)
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(disposable -> showLoading(true)).
                subscribe(result -> {
                    Logger.d(tag, "deviceManagerApply success");
                    dismissTip();
                    showDoneTip(false, UIUtils.getString(R.string.qr_apply_manager_device_send_success));
                }, throwable -> {
                    Logger.e(tag, "deviceManagerApply failed," + throwable.getMessage());
                    dismissTip();
                    UIUtils.toast(R.string.qr_apply_manager_device_send_fail);
                });
    }

    private void showGroupInfo(GroupEntity groupEntity) {
        groupEntity.initGroupNameAndSpelling();

        AvatarLoader adapter = new AvatarLoader(this);
        List<GroupMemberEntity> list = groupEntity.getMemberInfos();
        // The grid shows at most nine member avatars, while the count label uses the full list.
        // For example, 12 members give 9 avatars and a count of 12, and 4 members give 4 avatars.
        String[] groupAvatarArr = new String[list.size() <= 9 ? list.size() : 9];
        for (int i = 0; i < groupAvatarArr.length; i++) {
            groupAvatarArr[i] = list.get(i).getAvatar();
        }
        ivGroupAvatar.setAdapter(adapter);
        ivGroupAvatar.setImagesData(groupAvatarArr);
        tvName.setText(groupEntity.getDisplayGroupName());
        tvIdOrCount.setText(UIUtils.getString(R.string.qr_this_group_count, groupEntity.getMemberInfos().size()));
    }
}
