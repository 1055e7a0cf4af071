/*
 * Runs the camera QR scanner and an album-image decoder, then sends a recognised code to the
 * matching screen. Camera scans and picked images both end in the delegate callback, which
 * vibrates and passes the text to handleScanResult. That method accepts only text with the "fy/"
 * prefix, asks the server what the rest of the text points to, and dispatches on the returned code
 * type. User codes are looked up in the friend cache, then the bound-device table, then the
 * server; group codes open the chat for members and fetch the group otherwise; device codes go
 * straight to the result screen.
 */
package com.zaldemex.beebird.ui.qr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.zaldemex.baselib.R;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.imageloder.MatisseGlideEngine;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.AppConstants;
import com.zaldemex.beebird.DB.AppDBInterface;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.zaldemex.beebird.http.entity.QRCodeDataEntity;
import com.zaldemex.beebird.ui.base.BaseActivity;
import com.zaldemex.beebird.ui.base.rxlifecycle.ActivityEvent;
import com.zaldemex.beebird.ui.friend.UserDetailActivity;
import com.zaldemex.beebird.ui.friend.entity.UserDetailEntity;
import com.zaldemex.beebird.ui.talk.TalkActivity;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.DB.entity.GroupMemberEntity;
import com.zaldemex.talkie.DB.entity.UserEntity;
import com.zaldemex.talkie.api.ApiHolder;
import com.zaldemex.talkie.manager.FriendManager;
import com.zaldemex.talkie.manager.GroupManager;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.util.List;

import org.json.JSONArray;

/**
 * Implements the scanner view's delegate, so scan results, camera errors and brightness changes
 * are delivered here once initViews registers it.
 */
public class QrScanActivity extends BaseActivity implements QRCodeView.Delegate {

    protected final String tag = QrScanActivity.class.getSimpleName();

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.zxingview)
    ZXingView mZxingview;

    /**
     * Created on the first album request by getRxPermissions and reused for every later request.
     */
    private RxPermissions rxPermissions;

    private RxPermissions getRxPermissions() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        return rxPermissions;
    }

    /**
     * Opens the picker for images only, in portrait. Request code 2 must match the branch in
     * onActivityResult that decodes the picked file.
     */
    private void openImagePicker() {
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .showSingleMediaType(true)
                .countable(false)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Zhihu)
                .imageEngine(new MatisseGlideEngine())
                .forResult(2);
    }

    @SuppressLint("CheckResult")
    private void requestGalleryPermission() {
        // On grant the picker opens. On denial a dialog offers the app's system details page,
        // where the storage permission can be switched on.
        getRxPermissions().request(AppConstants.storagePermissions)
                .subscribe(granted -> {
                    if (granted) {
                        openImagePicker();
                    } else {
                        new AlertDialog.Builder(this)
                                .setTitle(R.string.permission_apply)
                                .setMessage(R.string.open_storage_permissions_use_gallery)
                                .setNegativeButton(R.string.common_cancel, (dialog, which) -> dialog.dismiss())
                                .setPositiveButton(R.string.go_to_setting, (dialog, which) -> {
                                    dialog.dismiss();

                                    // A package URI for this app makes the settings screen open on
                                    // the app's own details page, and the new-task flag starts
                                    // that page as a separate task.
                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", UIUtils.getPackageName(), null);
                                    intent.setData(uri);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                })
                                .show();
                    }
                });
    }

    private void vibrateDevice() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator != null) {
            // Vibrates for 200 milliseconds so the user feels that a code was read.
            vibrator.vibrate(200);
        }
    }

    /**
     * Launches the scanner screen from any context.
     */
    public static void start(Context context, Bundle extras) {
        Intent intent = new Intent(context, QrScanActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        // Gives the top bar a transparent background and no divider. The back button closes the
        // screen and the right text button starts the album permission and picker flow.
        topbar.setBottomDividerAlpha(0);
        topbar.setBackgroundColor(UIUtils.getColor(R.color.transparent));
        topbar.setTitle(UIUtils.getString(R.string.qr_to_scan));
        topbar.addLeftImageButton(R.drawable.ic_topbar_back_white, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> finish());
        topbar.addRightTextButton(UIUtils.getString(R.string.qr_to_scan_from_album), QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> requestGalleryPermission());

        // Without this delegate, no scan result or camera error would reach this activity.
        mZxingview.setDelegate(this);
    }

    @Override
    protected void onViewReady() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qr_scan;
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(tag, "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
        // Only a successful result with request code 2 is decoded, and only its first path is
        // used. An empty or null list returns and leaves the camera flow unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                List<String> uris = Matisse.obtainPathResult(data);
                if (uris == null || uris.size() == 0) {
                    return;
                }
                // The picked file is decoded by the same view, so its text reaches
                // onScanQRCodeSuccess like a camera scan and goes through the same handling.
                mZxingview.decodeQRCode(uris.get(0));
            }
        } else if (resultCode == RESULT_CANCELED) {
            Logger.w(tag, "onActivityResult#canceled");
        } else {
            Logger.e(tag, "onActivityResult resultCode = " + resultCode);
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        Logger.d(tag, "onCameraAmbientBrightnessChanged " + isDark);
    }

    @Override
    protected void onDestroy() {
        // Releases the scanner view before the base class tears the activity down.
        mZxingview.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Logger.e(tag, "onScanQRCodeOpenCameraError");
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Logger.d(tag, "onScanQRCodeSuccess result:" + result);
        // Every decoded text, from the camera or from an image, first gives haptic feedback and
        // then goes through the same routing.
        vibrateDevice();
        handleScanResult(result);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera runs only while the activity is started. It begins here with spotting and the
        // scan box shown, and it is stopped in onStop.
        mZxingview.startCamera();
        mZxingview.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mZxingview.stopCamera();
    }

    @SuppressLint("CheckResult")
    private void handleScanResult(final String result) {
        // A null or empty result restarts spotting instead of showing an error, so the user can
        // keep scanning.
        if (TextUtils.isEmpty(result)) {
            mZxingview.startSpot();
            return;
        }
        // the app's own codes carry their data key after the "fy/" prefix
        if (!result.startsWith("fy/")) {
            showErrorDialog(UIUtils.getString(R.string.qr_scan_qr_is_not_match));
            return;
        }
        // Example: "fy/ab12" gives the data key "ab12", which is sent with the current account to
        // learn what the code refers to.
        String dataKey = result.replace("fy/", "");
        // The loading tip appears on subscribe and stays up through dispatchByCodeType. Each path
        // that leaves this screen or shows an error calls dismissTip first. The request is dropped
        // if the activity is destroyed.
        ApiProvider.getService().getQrCodeData(UserCache.getAccount(), dataKey)
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(disposable -> showDefaultLoading()).
                subscribe(qrCodeDataEntity -> {
                    Logger.d(tag, "getQRCodeData Success");
                    dispatchByCodeType(qrCodeDataEntity, dataKey);
                }, (Throwable throwable) -> {
                    Logger.e(tag, "getQRCodeData error:" + throwable.getMessage());
                    dismissTip();
                    showErrorDialog(UIUtils.getString(R.string.qr_scan_qr_is_not_match));
                });
    }

    /**
     * The dialog can't be cancelled, so its confirm action is the only way out. That action also
     * restarts spotting, so scanning resumes after every error.
     */
    private void showErrorDialog(String msg) {
        new AppMessageDialogBuilder(this)
                .setMessage(msg)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addAction(R.string.common_confirm, (dialog, index) -> {
                    dialog.dismiss();
                    mZxingview.startSpot();
                })
                .create(R.style.AppDialog)
                .show();
    }

    private void dispatchByCodeType(QRCodeDataEntity qrCodeDataEntity, String qrDataKey) {
        int codeType = qrCodeDataEntity.getCodeType();
        // Any type other than 1, 2 or 3 is treated as a code this app can't use.
        switch (codeType) {
            case 1://个人
                handleUserCode(qrCodeDataEntity.getCodeId());
                break;
            case 2: //群
                //是否已经在群里了
                handleGroupCode(qrCodeDataEntity, qrDataKey);
                break;
            case 3: //对讲机设备
                dismissTip();
                // A device code needs no lookup here. The result screen gets the entity and data
                // key with no group, and the scanner closes.
                QrScanResultActivity.start(this, qrCodeDataEntity, qrDataKey, null);
                finish();
                break;
            default:
                dismissTip();
                showErrorDialog(UIUtils.getString(R.string.qr_scan_qr_is_not_match));
                break;
        }
    }

    /**
     * Resolves a user code in three steps and stops at the first hit: the friend cache, then the
     * locally bound device table, then the server. Each hit fills the same detail entity, opens
     * the user detail screen and closes the scanner.
     */
    @SuppressLint("CheckResult")
    private void handleUserCode(long userId) {
        UserEntity user = FriendManager.getInstance().loadUserById(userId);
        UserDetailEntity userDetail = new UserDetailEntity();
        if (user != null) {
            userDetail.setUserId(user.getUserId());
            userDetail.setThirdUid(user.getThirdUid());
            userDetail.setNickname(user.getNickname());
            userDetail.setAlias(user.getAlias());
            userDetail.setAvatar(user.getAvatar());
            userDetail.setPhone(user.getPhone());
            userDetail.setUserType(user.getUserType());
            // A cached user keeps its own friend flag.
            userDetail.setMyFriend(user.getIsMyFriend());
            dismissTip();
            UserDetailActivity.start(this, 1, userDetail);
            finish();
        } else {
            BindDeviceEntity bindDeviceEntity = AppDBInterface.instance().loadDeviceByUserId(userId);
            if (bindDeviceEntity != null) {
                userDetail.setUserId(bindDeviceEntity.getUserId());
                userDetail.setThirdUid(bindDeviceEntity.getThirdUid());
                userDetail.setNickname(bindDeviceEntity.getDeviceName());
                userDetail.setAvatar(bindDeviceEntity.getDeviceAvatar());
                userDetail.setPhone(bindDeviceEntity.getDevicePhone());
                // A bound device is shown as user type 1 and marked as the account's bound device.
                // It has no alias, and its device name is used as the nickname.
                userDetail.setUserType(1);
                userDetail.setMyBindDevice(true);
                dismissTip();
                UserDetailActivity.start(this, 1, userDetail);
                finish();
            } else {
                // On a server failure the error is logged, loading dismissed and the error dialog
                // shown. The user stays on this screen.
                ApiHolder.getApi().queryUser(UserCache.getAccount(), String.valueOf(userId))
                        .compose(Transformer.applyFuncAndSchedulers())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(profileEntity -> {
                            userDetail.setUserId(profileEntity.getUserId());
                            userDetail.setThirdUid(profileEntity.getThirdUid());
                            userDetail.setNickname(profileEntity.getNickname());
                            userDetail.setAvatar(profileEntity.getAvatar());
                            userDetail.setPhone(profileEntity.getPhone());
                            userDetail.setUserType(profileEntity.getUserType());
                            // Both local lookups missed, so a profile from the server is marked as
                            // neither a friend nor a bound device.
                            userDetail.setMyFriend(false);
                            userDetail.setMyBindDevice(false);
                            dismissTip();
                            UserDetailActivity.start(this, 1, userDetail);
                            finish();
                        }, throwable -> {
                            Logger.e("userQuery", throwable.getMessage());
                            dismissTip();
                            showErrorDialog(UIUtils.getString(R.string.qr_scan_qr_is_not_match));
                        });
            }
        }
    }

    /**
     * Opens the group chat directly when the current account is in the cached group's member list.
     * A group missing from the cache, or one without this account, goes to the server lookup
     * instead.
     */
    @SuppressLint("CheckResult")
    private void handleGroupCode(final QRCodeDataEntity qrCodeDataEntity, final String qrDataKey) {
        GroupEntity groupEntity = GroupManager.getInstance().getGroupById(qrCodeDataEntity.getCodeId());
        boolean isJoined = false;
        if (groupEntity != null) {
            List<GroupMemberEntity> memberEntities = groupEntity.getMemberInfos();
            for (GroupMemberEntity groupMemberEntity : memberEntities) {
                // Members are compared to the cached account with equals, and the loop stops at
                // the first match.
                if (groupMemberEntity.getUserId().equals(UserCache.getAccount())) {
                    isJoined = true;
                    break;
                }
            }
        }
        if (isJoined) {
            dismissTip();
            TalkActivity.start(this, groupEntity);
            finish();
        } else {
            queryGroupById(qrCodeDataEntity, qrDataKey);
        }
    }

    @SuppressLint("CheckResult")
    private void queryGroupById(final QRCodeDataEntity qrCodeDataEntity, final String qrDataKey) {
        // The single group ID is wrapped in a JSON array, so ID 42 is sent as "[42]".
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(qrCodeDataEntity.getCodeId());

        ApiHolder.getApi().queryGroups(UserCache.getAccount(), jsonArray.toString(), 1)
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(groupEntities -> {
                    Logger.d(tag, "queryByGroupId success");
                    dismissTip();
                    // Only the first returned group goes to the result screen. A null or empty
                    // list shows the result-error message, while a failed request shows the
                    // mismatch message.
                    if (groupEntities != null && groupEntities.size() > 0) {
                        QrScanResultActivity.start(this, qrCodeDataEntity, qrDataKey, groupEntities.get(0));
                        finish();
                    } else {
                        showErrorDialog(UIUtils.getString(R.string.qr_scan_qr_result_error));
                    }
                }, throwable -> {
                    Logger.e(tag, "queryByGroupId failed," + throwable.getMessage());
                    dismissTip();
                    showErrorDialog(UIUtils.getString(R.string.qr_scan_qr_is_not_match));
                });
    }
}
