/*
 * Shows a bound device's avatar, nickname, id and phone number, and lets the user change the
 * avatar and nickname, open a QR screen or dial the device. A new avatar comes from the camera or
 * the gallery. Each pick returns through onActivityResult and goes into startCrop, whose output
 * comes back through onActivityResult again to reach uploadAvatar. A nickname edit is checked in
 * its dialog and sent to the server by updateDeviceName. Only after the server accepts a change
 * are the local entity, database, views, group members and event bus brought up to date. The
 * shared deviceEntity must be set from the arguments by parseArguments before any click handler or
 * update runs.
 */
package com.zaldemex.beebird.device.beebird.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zaldemex.baselib.R;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.imageloder.ImageLoader;
import com.zaldemex.baselib.imageloder.MatisseGlideEngine;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.FileProviderHelper;
import com.zaldemex.baselib.utils.FileUtils;
import com.zaldemex.baselib.utils.PermisssionUtils;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.AppConstants;
import com.zaldemex.beebird.DB.AppDBInterface;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.beebird.dialog.list.BottomSheetListBuilder;
import com.zaldemex.beebird.eventbus.BeeBirdDeviceUpdatedEvent;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.qr.QrShowFragment;
import com.zaldemex.beebird.util.CharacterFilter;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.zaldemex.beebird.dialog.ClearableEditDialogBuilder;
import com.zaldemex.talkie.DB.entity.UserEntity;
import com.zaldemex.talkie.TlManager;
import com.zaldemex.talkie.manager.GroupMemberManager;
import com.zaldemex.talkie.msgevent.EventMessage;
import com.zaldemex.talkie.msgevent.msgcontent.u2u.ChangeDeviceNameMsgContent;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Request codes 1 (camera) and 2 (gallery) are literals here and must match the cases in
 * onActivityResult; the crop step uses UCrop.REQUEST_CROP.
 */
public class DeviceInfoSettingFragment extends BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;

    @BindView(R.id.ll_sevice_info_avatar)
    LinearLayout llSeviceInfoAvatar;

    @BindView(R.id.device_info_avatar)
    QMUIRadiusImageView deviceInfoAvatar;

    @BindView(R.id.ll_device_info_nickname)
    LinearLayout llDeviceInfoNickname;

    @BindView(R.id.tv_device_info_nickname)
    TextView tvDeviceInfoNickname;

    @BindView(R.id.ll_device_info_qr)
    LinearLayout llDeviceInfoQr;

    @BindView(R.id.tv_device_info_id)
    TextView tvDeviceInfoId;

    @BindView(R.id.ll_device_info_device_phone)
    LinearLayout llDeviceInfoDevicePhone;

    @BindView(R.id.tv_device_info_phone)
    TextView tvDeviceInfoPhone;


    /**
     * Set once from the fragment arguments and then changed in place after each successful update
     * before being written back through AppDBInterface. The click handlers and the two update
     * methods read it without a null check.
     */
    private BindDeviceEntity deviceEntity;
    protected final String logTag = DeviceInfoSettingFragment.class.getSimpleName();

    /**
     * Created on first use by getRxPermissions and reused for both the camera and the gallery
     * requests.
     */
    private RxPermissions rxPermissions;
    /**
     * Absolute path of the file the camera app is asked to write. launchCamera sets it before
     * starting the capture, and handleTakePhotoResult reads it back. The returned intent is not
     * read for this request, so this field is the only link to the photo.
     */
    private String photoPath;

    /**
     * Offers three items in a bottom sheet whose positions match the array order: 0 starts the
     * camera permission flow, 1 starts the gallery permission flow, and 2 (cancel) falls to
     * default.
     */
    private void showAvatarSourceDialog() {
        String[] avatarSources = {
                UIUtils.getString(R.string.myinfo_change_avatar_item_camera),
                UIUtils.getString(R.string.myinfo_change_avatar_item_gallery),
                UIUtils.getString(R.string.cancel)
        };

        BottomSheetListBuilder builder = new BottomSheetListBuilder(getContext());
        builder.setShowCheck(true);
        // The sheet is dismissed first for every choice, so cancel ends with nothing more than the
        // dismissal.
        builder.setOnItemClickListener((dialog, tag, position, text) -> {
            dialog.dismiss();
            switch (position) {
                case 0:
                    requestCameraPermission();
                    break;

                case 1:
                    requestGalleryPermission();
                    break;

                default:
            }

        });
        for (String item : avatarSources) {
            builder.addItem(item);
        }
        builder.create(R.style.Dialog).show();
    }


    /**
     * Builds a name from the current time to the second. For example, a call at 14:05:09 gives
     * IMG_<date part>_140509.jpg, so two calls within the same second return the same name. The
     * camera file and the crop output both use this, but in different directories.
     */
    private String generatePhotoFileName() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyMMdd_HHmmss", Locale.CHINA);
        String timeStamp = dateFormat.format(new Date());
        String imageFileName = String.format("IMG_%s.jpg", timeStamp);
        return imageFileName;
    }

    /**
     * Lazily binds RxPermissions to the host activity; getActivity must be non-null on the first
     * call.
     */
    private RxPermissions getRxPermissions() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(getActivity());
        }
        return rxPermissions;
    }

    /**
     * Runs after the camera returns RESULT_OK for request code 1. It stops with only a log if no
     * path was recorded or the camera wrote no file. Otherwise it wraps the file in a FileProvider
     * URI and hands it to the cropper.
     */
    private void handleTakePhotoResult() {
        if (TextUtils.isEmpty(photoPath)) {
            Logger.e(logTag, "handleTakePhotoResult#Current photo path is null,please check");
            return;
        }

        File imageFile = new File(photoPath);
        if (!imageFile.exists()) {
            Logger.e(logTag, "File not exists");
            return;
        }

        Uri uri = FileProviderHelper.getUriForFile(getContext(), imageFile);
        startCrop(uri);
    }

    /**
     * If no app handles ACTION_IMAGE_CAPTURE, nothing happens and no message is shown. photoPath
     * is assigned before the activity starts, so it is ready when the result arrives.
     */
    private void launchCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null) {
            String imageFileName = generatePhotoFileName();
            File imageFile = new File(FileUtils.getExternalPicturesDir(), imageFileName);
            photoPath = imageFile.getAbsolutePath();
            // The camera writes the full image to this FileProvider URI instead of returning it in
            // the result intent.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProviderHelper.getUriForFile(getContext(), imageFile));
            startActivityForResult(takePictureIntent, 1);
        }
    }

    /**
     * Opens the Matisse image picker, limited to images, in portrait, themed, with Glide
     * thumbnails. Its result comes back as request code 2, and handleGalleryResult uses only the
     * first URI.
     */
    private void launchGalleryPicker() {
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

    /**
     * The subscription is not kept, which is why CheckResult is suppressed. When storage
     * permission is granted the picker opens; otherwise an alert offers to open this app's system
     * settings page.
     */
    @SuppressLint("CheckResult")
    private void requestGalleryPermission() {
        getRxPermissions()
                .request(AppConstants.storagePermissions)
                .subscribe(granted -> {
                    if (granted) {
                        launchGalleryPicker();
                    } else {
                        // Oups permission denied
                        new AlertDialog.Builder(getContext())
                                .setTitle(R.string.alert)
                                .setMessage(R.string.storage_permission_alert_message)
                                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                                    dialog.dismiss();
                                })
                                .setPositiveButton(R.string.go_settings, (dialog, which) -> {
                                    dialog.dismiss();
                                    // Builds a package: URI for this app so the system opens its
                                    // details page, where permissions can be granted by hand.
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    String pkg = UIUtils.getPackageName();
                                    Uri uri = Uri.fromParts("package", pkg, null);
                                    intent.setData(uri);
                                    // startActivity is called with NEW_TASK set on the settings
                                    // intent.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                })
                                .show();
                    }
                });
    }

    /**
     * The camera opens only when both the runtime permission is granted and the app-ops check for
     * android:camera passes. If the runtime grant passes but app-ops does not, the alert has no
     * link to settings; both of its buttons just dismiss. A runtime denial shows the same
     * go-to-settings alert as the gallery path, and errors are only printed.
     */
    @SuppressLint("CheckResult")
    private void requestCameraPermission() {
        getRxPermissions()
                .request(AppConstants.cameraPermissions)
                .subscribe(granted -> {
                    if (granted) {
                        if (PermisssionUtils.hasAppOpsPermission(getContext(), "android:camera")) {
                            launchCamera();
                        } else {
                            new AlertDialog.Builder(getContext())
                                    .setTitle(R.string.alert)
                                    .setMessage(R.string.camera_permission_alert_message2)
                                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                                        dialog.dismiss();
                                    })
                                    .setPositiveButton(R.string.confirm, (dialog, which) -> {
                                        dialog.dismiss();
                                    })
                                    .show();
                        }

                    } else {
                        // Oups permission denied
                        new AlertDialog.Builder(getContext())
                                .setTitle(R.string.alert)
                                .setMessage(R.string.camera_permission_alert_message3)
                                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                                    dialog.dismiss();
                                })
                                .setPositiveButton(R.string.go_settings, (dialog, which) -> {
                                    dialog.dismiss();
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    String pkg = UIUtils.getPackageName();
                                    Uri uri = Uri.fromParts("package", pkg, null);
                                    intent.setData(uri);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                })
                                .show();
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * The bundle key must match the one read in parseArguments, or deviceEntity stays null.
     */
    public static BaseFragment newInstance(BindDeviceEntity deviceEntity) {
        BaseFragment fragment = new DeviceInfoSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_bind_device_entity", deviceEntity);
        fragment.setArguments(bundle);
        return fragment;
    }


    @SuppressLint("CheckResult")
    private void updateDeviceName(String deviceName) {
        // The loading tip appears on subscribe, and each outcome dismisses it. On failure nothing
        // local changes, so the label keeps the old name.
        ApiProvider.getService()
                .updateDeviceNickname(UserCache.getAccount(), deviceEntity.getDeviceId(), deviceName)
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .doOnSubscribe(disposable -> {
                    showDefaultLoading();
                })
                .subscribe(userInfo -> {
                    // On success the new name is stored on the entity, its spelling field is
                    // rebuilt, and the entity is saved. Then the label, the nickname in every
                    // group, the event bus (event code 2) and the device itself are updated in
                    // that order.
                    deviceEntity.setDeviceName(deviceName);
                    deviceEntity.initDeviceNameSpelling();
                    AppDBInterface.instance().insertOrUpdateBeeBirdDevice(deviceEntity);
                    tvDeviceInfoNickname.setText(deviceName);

                    // 更新群组用户昵称
                    GroupMemberManager.getInstance().updateNicknameAcrossGroups(
                            deviceEntity.getUserId(), deviceEntity.getThirdUid(), deviceEntity.getDeviceName());
                    // 通知设备信息已更新
                    EventBus.getDefault().post(new BeeBirdDeviceUpdatedEvent(deviceEntity, 2));
                    // 发送设备昵称修改消息
                    sendDeviceNameChangeMessage(deviceName);
                    dismissTip();
                    showDoneTip(false, UIUtils.getString(R.string.update_nickname_complete));
                }, throwable -> {
                    dismissTip();
                    showFailTip(false, UIUtils.getString(R.string.update_nickname_fail));
                });
    }


    /**
     * Wraps the new name in an EventMessage with version 1, type 13, the current time in
     * milliseconds as a string and the current account as sender. It is sent as Gson JSON to the
     * device's user id, with null as the third argument.
     */
    private void sendDeviceNameChangeMessage(String deviceName) {
        EventMessage<ChangeDeviceNameMsgContent> eventMessage = new EventMessage<>();
        eventMessage.setVersion(1);
        eventMessage.setMsgType(13);
        eventMessage.setTimestamp(String.valueOf(System.currentTimeMillis()));
        eventMessage.setFromId(String.valueOf(UserCache.getAccount()));
        eventMessage.setMsgContent(new ChangeDeviceNameMsgContent(deviceName));

        TlManager.getInstance().sendMessage(deviceEntity.getUserId(),
                new Gson().toJson(eventMessage), null);
    }

    /**
     * Opens an edit dialog prefilled with the current name. Confirm trims the text and checks it
     * before calling updateDeviceName.
     */
    private void showEditNicknameDialog(String oldName) {
        ClearableEditDialogBuilder builder = new ClearableEditDialogBuilder(getContext());
        QMUIDialog qmuiDialog = builder.setTitle(R.string.setting_nickname2)
                .setPlaceholder(R.string.alias_cannot_be_empty)
                .setDefaultText(oldName)
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction(0, R.string.cancel, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, R.string.confirm, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // An empty name or an over-long name only shows a toast and leaves the
                        // dialog open; the dialog closes only when the update is sent.
                        String nickname = builder.getEditText().getText().toString().trim();
                        try {
                            if (TextUtils.isEmpty(nickname)) {
                                UIUtils.toast(R.string.alias_cannot_be_empty);

                            } else if (nickname.getBytes("utf-8").length > 24) {
                                // 昵称长度限制
                                UIUtils.toast(R.string.nickname_limit);

                            } else {
                                updateDeviceName(nickname);
                                dialog.dismiss();
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                    }
                })
                .setMaxPercent(1f)
                .create(R.style.Dialog);

        // The filter array below replaces any filters already on the field, so CharacterFilter(24)
        // is its only input filter. The cursor is then placed after the prefilled old name.
        EditText editText = builder.getEditText();

        // 设置输入过滤InputFilter
        InputFilter emojiFilter = new CharacterFilter(24);
        editText.setFilters(new InputFilter[]{emojiFilter});

        // 设置初始光标
        editText.setSelection(oldName.length());

        qmuiDialog.show();
    }

    /**
     * With null arguments, deviceEntity stays null and initViews leaves the rows unfilled.
     */
    @Override
    protected void parseArguments(Bundle arguments) {
        if (arguments != null) {
            deviceEntity = arguments.getParcelable("key_bind_device_entity");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_beebird_setting;
    }

    /**
     * The back button pops this fragment. The avatar is loaded from the stored URI string, and an
     * empty phone number shows the "not bound" text instead.
     */
    @Override
    protected void initViews(View rootView) {
        mTopbar.setBottomDividerAlpha(0);
        mTopbar.setTitle(R.string.device_info);
        mTopbar.addLeftImageButton(R.drawable.icon_topbar_back_selector, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> pop());

        if (deviceEntity != null) {
            ImageLoader.loadDeviceAvatar(this, deviceInfoAvatar, Uri.parse(deviceEntity.getDeviceAvatar()));
            tvDeviceInfoNickname.setText(deviceEntity.getDeviceName());
            tvDeviceInfoId.setText(String.valueOf(deviceEntity.getUserId()));
            tvDeviceInfoPhone.setText(TextUtils.isEmpty(deviceEntity.getDevicePhone()) ? UIUtils.getString(R.string.not_bind_phone) : deviceEntity.getDevicePhone());
        }
    }


    /**
     * Only RESULT_OK dispatches; cancel and other codes are just logged. Camera (1) and gallery
     * (2) results both go to startCrop, and the crop result returns here as UCrop.REQUEST_CROP and
     * leads to the upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(logTag, "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    handleGalleryResult(data);
                    break;

                case 1:
                    handleTakePhotoResult();
                    break;

                case UCrop.REQUEST_CROP:
                    handleCropResult(data);
                    break;

                default:
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Logger.w(logTag, "onActivityResult#canceled");
        } else {
            Logger.e(logTag, "onActivityResult resultCode = " + resultCode);
        }

    }


    /**
     * The generated view binding calls this through a debouncing listener on each of the four
     * rows.
     */
    @OnClick({R.id.ll_sevice_info_avatar, R.id.ll_device_info_nickname, R.id.ll_device_info_qr, R.id.ll_device_info_device_phone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_sevice_info_avatar:
                showAvatarSourceDialog();
                break;

            case R.id.ll_device_info_nickname:
                showEditNicknameDialog(deviceEntity.getDeviceName());
                break;

            // Builds a UserEntity from the device's id, name and avatar, with user type 1, and
            // opens the QR screen with mode 1 and a null third argument.
            case R.id.ll_device_info_qr:
                UserEntity userEntity = new UserEntity();
                userEntity.setUserId(deviceEntity.getUserId());
                userEntity.setNickname(deviceEntity.getDeviceName());
                userEntity.setAvatar(deviceEntity.getDeviceAvatar());
                userEntity.setUserType(1); // 设置设备用户类型
                start(QrShowFragment.newInstance(1, userEntity, null));
                break;

            case R.id.ll_device_info_device_phone:
                // A row with no phone number does nothing. ACTION_DIAL only opens the dialer with
                // the number filled in; the user still starts the call there.
                if (!TextUtils.isEmpty(deviceEntity.getDevicePhone())){
                    new AppMessageDialogBuilder(getActivity())
                            .setTitle(R.string.to_dial_title)
                            .setMessage(UIUtils.getString(R.string.device_will_dial_phone_number, deviceEntity.getDevicePhone()))
                            .addAction(R.string.cancel, (dialog, index) -> dialog.dismiss())
                            .addAction(R.string.confirm, (dialog, index) -> {
                                // 直接拔打设备手机
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:" + deviceEntity.getDevicePhone()));
                                startActivity(intent);
                                dialog.dismiss();
                            }).create(R.style.Dialog).show();
                }
                break;


            default:
                break;
        }
    }


    /**
     * Reads the cropped image from the file path of the URI made in startCrop and sends it as the
     * multipart field "portrait".
     */
    @SuppressLint("CheckResult")
    private void uploadAvatar(Uri resultUri) {
        File imageFile = new File(resultUri.getPath());
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
        MultipartBody.Part imgPart = MultipartBody.Part.createFormData("portrait", imageFile.getName(), requestBody);
        ApiProvider.getService()
                .uploadDeviceAvatar(UserCache.getAccount(), deviceEntity.getDeviceId(), imgPart)
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .doOnSubscribe(disposable -> {
                    showDefaultLoading();
                })
                .subscribe(userInfo -> {
                    Logger.d(logTag, "deviceProfileUpdateAvatar success");
                    // Success needs an "avatar" value in the reply. Without it, the failure tip is
                    // shown and nothing local changes. With it, the entity is saved, the view
                    // reloads, event code 3 is posted and the avatar is updated in every group.
                    if (userInfo.get("avatar") != null) {
                        deviceEntity.setDeviceAvatar((String) userInfo.get("avatar"));
                        AppDBInterface.instance().insertOrUpdateBeeBirdDevice(deviceEntity);
                        // 更新头像
                        ImageLoader.loadDeviceAvatar(this, deviceInfoAvatar, Uri.parse(deviceEntity.getDeviceAvatar()));
                        // 通知设备头像已更新
                        EventBus.getDefault().post(new BeeBirdDeviceUpdatedEvent(deviceEntity, 3));
                        // 更新群组成员头像
                        GroupMemberManager.getInstance().updateAvatarAcrossGroups(
                                deviceEntity.getUserId(), deviceEntity.getThirdUid(), deviceEntity.getDeviceAvatar());
                        dismissTip();
                        showDoneTip(false, UIUtils.getString(R.string.update_nickname_complete));
                    } else {
                        dismissTip();
                        showFailTip(false, UIUtils.getString(R.string.update_nickname_fail));
                    }
                }, throwable -> {
                    Logger.e(logTag, "deviceProfileUpdateAvatar fail " + throwable);
                    dismissTip();
                    showFailTip(false, UIUtils.getString(R.string.update_nickname_fail));
                });
    }

    /**
     * A null intent or an empty picker result shows an invalid-image toast. Otherwise only the
     * first URI is cropped.
     */
    private void handleGalleryResult(Intent data) {
        if (data == null) {
            Logger.e(logTag, "handleGalleryResult#Intent data is null.");
            UIUtils.toast(R.string.invalid_image_describe);
            return;
        }

        List<Uri> uriList = Matisse.obtainResult(data);
        if (uriList == null || uriList.size() == 0) {
            Logger.e(logTag, "handleGalleryResult#File uri is null.");
            UIUtils.toast(R.string.invalid_image_describe);
            return;
        }

        startCrop(uriList.get(0));
    }

    /**
     * A missing intent or output URI is only logged, with no message to the user.
     */
    private void handleCropResult(Intent data) {
        if (data == null) {
            Logger.e(logTag, "handleCropResult#Intent data is null.");
            return;
        }

        Uri resultUri = UCrop.getOutput(data);
        if (resultUri == null) {
            Logger.e(logTag, "handleCropResult#File uri is null.");
            return;
        }

        Logger.i(logTag, String.format("handleCropResult#path:%s", resultUri.getPath()));
        uploadAvatar(resultUri);
    }

    /**
     * Crops any source URI into a new timestamp-named file in the icon directory. The crop is
     * square (1:1), scaled to at most 220 by 220 pixels, with the frame shown and freestyle
     * resizing enabled.
     */
    public void startCrop( @NonNull Uri sourceUri) {

        String destinationFileName = generatePhotoFileName();
        UCrop.Options options = new UCrop.Options();
        options.setCircleDimmedLayer(false);
        options.setFreeStyleCropEnabled(true);
        options.setShowCropFrame(true);
        // One theme colour is used for the status bar, the active widgets and the toolbar of the
        // crop screen.
        int toolbarUiColor = UIUtils.getColor(R.color.app_color_theme_2_2);
        options.setStatusBarColor(toolbarUiColor);
        options.setActiveWidgetColor(toolbarUiColor);
        options.setToolbarColor(toolbarUiColor);


        UCrop uCrop = UCrop.of(sourceUri,
                Uri.fromFile(new File(FileUtils.getIconDir(), destinationFileName)))
                .withMaxResultSize(220, 220)
                .withAspectRatio(1f, 1f)
                .withOptions(options);

        // It starts with this fragment as the target, so the result reaches this fragment's
        // onActivityResult with UCrop.REQUEST_CROP.
        uCrop.start(getActivity(), this, UCrop.REQUEST_CROP);
    }
}
