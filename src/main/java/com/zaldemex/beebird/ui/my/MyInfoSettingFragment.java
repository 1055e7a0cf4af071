/*
 * Shows the signed-in user's avatar, nickname, gender and id from UserCache and lets the user
 * change them, open a QR screen, open account settings or log out. An avatar change runs in steps.
 * A bottom-sheet choice asks for camera or storage permission. takePhoto or openGallery then
 * starts an activity for result. onActivityResult passes the returned image to startCrop, and the
 * cropped file is uploaded as multipart form data. The photoPath field and the request codes 1, 2
 * and UCrop.REQUEST_CROP link these steps. Nickname and gender edits call the API service and
 * write the server's value into UserCache before refreshing the label, and each request shows a
 * loading tip that its handlers replace with a done or fail tip.
 */
package com.zaldemex.beebird.ui.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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

import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.imageloder.ImageLoader;
import com.zaldemex.baselib.imageloder.MatisseGlideEngine;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.user.UserInfo;
import com.zaldemex.baselib.utils.FileProviderHelper;
import com.zaldemex.baselib.utils.FileUtils;
import com.zaldemex.baselib.utils.PermisssionUtils;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.AppConstants;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.beebird.dialog.list.BottomSheetListBuilder;
import com.zaldemex.beebird.eventbus.SimpleEvent;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.login.LoginActivity;
import com.zaldemex.beebird.ui.qr.QrShowFragment;
import com.zaldemex.beebird.util.CharacterFilter;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.zaldemex.beebird.dialog.ClearableEditDialogBuilder;
import com.zaldemex.blelib.client.BleClient;
import com.zaldemex.talkie.DB.entity.UserEntity;
import com.zaldemex.talkie.TlManager;
import com.zaldemex.talkie.manager.GroupMemberManager;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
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

public class MyInfoSettingFragment extends BaseFragment {

    /**
     * Log tag for every Logger call in this class, taken from the simple class name.
     */
    protected final String TAG = MyInfoSettingFragment.class.getSimpleName();

    @BindView(R.id.iv_user_info_avatar)
    QMUIRadiusImageView ivUserInfoAvatar;
    @BindView(R.id.tv_user_info_nickname)
    TextView tvUserInfoNickname;
    @BindView(R.id.tv_user_info_sex)
    TextView tvUserInfoSex;
    @BindView(R.id.tv_user_id)
    TextView tvUserId;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.ll_set_user_info_avatar)
    LinearLayout llSetUserInfoAvatar;
    @BindView(R.id.ll_set_user_info_nickname)
    LinearLayout llSetUserInfoNickname;
    @BindView(R.id.ll_set_user_info_sex)
    LinearLayout llSetUserInfoSex;
    @BindView(R.id.ll_set_user_info_qr)
    LinearLayout llSetUserInfoQr;
    @BindView(R.id.ll_set_account_set)
    LinearLayout llSetAccountSet;
    @BindView(R.id.ll_logout)
    LinearLayout llLogout;

    /**
     * Absolute path of the file the camera app is told to write into. takePhoto sets it before the
     * capture starts, and handleTakePhotoResult reads it when request code 1 returns, so a capture
     * result that arrives while it is still unset is logged and dropped.
     */
    private String photoPath;
    /**
     * Created by getRxPermissions on first use and then reused by both the camera and the storage
     * permission requests.
     */
    private RxPermissions rxPermissions;

    /**
     * Sets an empty argument bundle; no arguments are read back by this class.
     */
    public static BaseFragment newInstance() {
        Bundle args = new Bundle();
        MyInfoSettingFragment fragment = new MyInfoSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_info_setting;
    }

    @Override
    protected void initViews(View rootView) {
        // The top bar gets an opaque bottom divider, a white background and a back button that
        // pops this fragment off the stack.
        topbar.setBottomDividerAlpha(0xFF);
        topbar.setBackgroundColor(UIUtils.getColor(R.color.color_topbar_white));
        topbar.setTitle(R.string.my_item_user_info);
        topbar.addLeftImageButton(R.drawable.ic_topbar_back, QMUIViewHelper.generateViewId()).setOnClickListener(view -> pop());

        // When the cache holds no user info, every label keeps its layout default and the avatar
        // is not loaded.
        UserInfo info = UserCache.getUserInfo();
        if (info != null) {
            ImageLoader.loadAvatar(this, ivUserInfoAvatar, Uri.parse(info.getAvatar()));
            tvUserInfoNickname.setText(info.getNickname());
            // Gender 0 shows the unknown label, 1 shows the man label, and any other value shows
            // the unman label; for example gender 2 displays my_info_gender_unman.
            tvUserInfoSex.setText(UIUtils.getString(info.getGender() == 0 ? R.string.my_info_gender_unknown
                    : info.getGender() == 1 ? R.string.my_info_gender_man : R.string.my_info_gender_unman));
            tvUserId.setText(String.valueOf(info.getUserId()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);

        // Request code 1 is the camera capture from takePhoto, 2 is the picker from openGallery,
        // and UCrop.REQUEST_CROP is the crop from startCrop. Any other code with RESULT_OK falls
        // through the switch and is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    handleTakePhotoResult();
                    break;
                case 2:
                    handleGalleryResult(data);
                    break;
                case UCrop.REQUEST_CROP:
                    handleCropResult(data);
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Logger.w(TAG, "onActivityResult#canceled");
        } else {
            Logger.e(TAG, "onActivityResult resultCode = " + resultCode);
        }

    }

    /**
     * The camera wrote into photoPath, so the result intent is not read. The file is wrapped in a
     * FileProvider content Uri before it is handed to the cropper.
     */
    private void handleTakePhotoResult() {
        if (TextUtils.isEmpty(photoPath)) {
            Logger.e(TAG, "handleTakePhotoResult#Current photo path is null,please check");
            return;
        }

        File file = new File(photoPath);
        if (!file.exists()) {
            Logger.e(TAG, "File not exists");
            return;
        }
        Uri fileUri = FileProviderHelper.getUriForFile(getContext(), file);
        startCrop(fileUri);
    }

    /**
     * The picker returns a list of chosen Uris, and only the first one is cropped. A missing
     * intent or an empty list shows the get-picture-failed toast and stops.
     */
    private void handleGalleryResult(Intent data) {
        if (null == data) {
            Logger.e(TAG, "handleGalleryResult#Intent data is null.");
            UIUtils.toast(R.string.get_picture_failed);
            return;
        }

        List<Uri> pathList = Matisse.obtainResult(data);
        if (pathList == null || pathList.size() == 0) {
            Logger.e(TAG, "handleGalleryResult#File uri is null.");
            UIUtils.toast(R.string.get_picture_failed);
            return;
        }

        startCrop(pathList.get(0));

    }

    /**
     * Takes the cropped file's Uri out of the UCrop result. A missing intent or Uri is only
     * logged, with no toast.
     */
    private void handleCropResult(Intent data) {
        if (null == data) {
            Logger.e(TAG, "handleCropResult#Intent data is null.");
            return;
        }

        final Uri resultUri = UCrop.getOutput(data);
        if (resultUri == null) {
            Logger.e(TAG, "handleCropResult#File uri is null.");
            return;
        }

        Logger.i(TAG, String.format("handleCropResult#path:%s", resultUri.getPath()));
        uploadAvatar(resultUri);
    }

    /**
     * upload avatar to server
     *
     * @param uri uri of cropped avatar
     */
    @SuppressLint("CheckResult")
    private void uploadAvatar(Uri uri) {
        // uri.getPath() can be used as a local path because startCrop sets the crop output to a
        // file Uri in the icon directory. The image goes in the form field "portrait" under the
        // file's own name.
        File file = new File(uri.getPath());
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("portrait", file.getName(), requestBody);
        // The loading tip shown when the request is subscribed is dismissed in each handler before
        // the result tip appears. The request is sent under the cached account.
        ApiProvider.getService().uploadUserAvatar(UserCache.getAccount(), body)
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .doOnSubscribe(t -> { showDefaultLoading(); })
                .subscribe(t -> {
                    Logger.d(TAG, "updatePortrait success");
                    // If the response has an empty avatar, the cache and views stay as they were
                    // and the failure tip replaces the loading tip.
                    if (!TextUtils.isEmpty(t.getAvatar())) {
                        UserCache.setAvatar(t.getAvatar());

                        // The avatar is read back from the cache after it is set, so the view
                        // shows exactly the stored value.
                        ImageLoader.loadAvatar(this, ivUserInfoAvatar, Uri.parse(UserCache.getUserInfo().getAvatar()));
                        // This pushes the new avatar into the group member records and posts
                        // USER_AVATAR_MODIFY_SUCCESS, so other screens can refresh.
                        GroupMemberManager.getInstance().updateAvatarAcrossGroups(UserCache.getAccount(), String.valueOf(UserCache.getTLAccount()), UserCache.getUserInfo().getAvatar());
                        EventBus.getDefault().post(new SimpleEvent(SimpleEvent.USER_AVATAR_MODIFY_SUCCESS));

                        dismissTip();
                        showDoneTip(false, UIUtils.getString(R.string.modify_success));
                    } else {
                        dismissTip();
                        showFailTip(false, UIUtils.getString(R.string.modify_fail));
                    }
                }, e -> {
                    // Network or API errors show the same fail tip as an empty avatar in the
                    // response.
                    Logger.e(TAG, "deviceProfileUpdateAvatar fail " + e);
                    dismissTip();
                    showFailTip(false, UIUtils.getString(R.string.modify_fail));
                });
    }

    /**
     * All six rows come through this handler, with click listeners attached by the view binding;
     * unmatched ids do nothing.
     */
    @OnClick({R.id.ll_set_user_info_avatar, R.id.ll_set_user_info_nickname, R.id.ll_set_user_info_sex,
            R.id.ll_set_user_info_qr, R.id.ll_set_account_set, R.id.ll_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_set_user_info_avatar:
                showAvatarSourceDialog();
                break;
            case R.id.ll_set_user_info_nickname:
                showNicknameDialog();
                break;
            case R.id.ll_set_user_info_sex:
                showGenderDialog();
                break;
            case R.id.ll_set_user_info_qr:
                // The QR row builds a UserEntity from the cached account, nickname and avatar,
                // with user type 0, and passes it to QrShowFragment.newInstance with first
                // argument 1.
                UserEntity user = new UserEntity();
                user.setUserId(UserCache.getAccount());
                user.setNickname(UserCache.getUserInfo().getNickname());
                user.setAvatar(UserCache.getUserInfo().getAvatar());
                user.setUserType(0);
                start(QrShowFragment.newInstance(1, user, null));
                break;
            case R.id.ll_set_account_set:
                start(AccountSettingFragment.newInstance());
                break;
            case R.id.ll_logout:
                showLogoutDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Crops into a new file under FileUtils.getIconDir() named by createPhotoFileName. The aspect
     * ratio is 1:1 and the output is capped at 220 by 220 pixels, so a 1000 by 1000 pick comes
     * back as 220 by 220. Passing this fragment to start sends the result to its onActivityResult
     * under UCrop.REQUEST_CROP.
     */
    public void startCrop(@NonNull Uri uri) {
        UCrop.Options options = new UCrop.Options();
        options.setCircleDimmedLayer(false);
        options.setFreeStyleCropEnabled(true);
        options.setShowCropFrame(true);

        // The primary color is applied to the status bar, the toolbar and the active crop widgets.
        int primaryColor = UIUtils.getColor(R.color.color_primary);
        options.setStatusBarColor(primaryColor);
        options.setActiveWidgetColor(primaryColor);
        options.setToolbarColor(primaryColor);

        UCrop.of(uri, Uri.fromFile(new File(FileUtils.getIconDir(), createPhotoFileName())))
                .withMaxResultSize(220, 220)
                .withAspectRatio(1, 1)
                .withOptions(options)
                .start(getActivity(), this, UCrop.REQUEST_CROP);
    }


    /**
     * Cancel only closes the dialog. Confirm logs out of TlManager, clears the user cache,
     * disconnects every device through BleClient, opens LoginActivity and finishes the host
     * activity, in that order.
     */
    private void showLogoutDialog() {
        AppMessageDialogBuilder builder = new AppMessageDialogBuilder(getContext());
        builder.setTitle(UIUtils.getString(R.string.my_item_logout))
                .setMessage(R.string.my_item_is_logout)
                .addAction(0, R.string.common_cancel, (dialog, index) -> dialog.dismiss())
                .addAction(0, R.string.common_sure, (dialog, index) -> {
                    TlManager.getInstance().logout();
                    UserCache.clear();
                    BleClient.getInstance().getDeviceManager().disconnectAll();
                    startActivity(new Intent(_mActivity, LoginActivity.class));
                    _mActivity.finish();
                    dialog.dismiss();
                }).create(R.style.AppDialog).show();
    }


    /**
     * Items are added in array order, so position 0 is take photo, 1 is album and 2 is cancel.
     * Cancel has no case in the switch and only dismisses the sheet.
     */
    private void showAvatarSourceDialog() {
        String[] itemArray = {
                UIUtils.getString(R.string.modify_avatar_take_a_picture),
                UIUtils.getString(R.string.modify_avatar_select_from_album),
                UIUtils.getString(R.string.common_cancel),
        };

        BottomSheetListBuilder builder = new BottomSheetListBuilder(getContext());
        builder.setShowCheck(true);

        builder.setOnItemClickListener((dialog, itemView, position, tag) -> {
            dialog.dismiss();
            switch (position) {
                case 0:
                    // take photo
                    requestCameraPermission();
                    break;
                case 1:
                    // from gallery
                    requestStoragePermission();
                    break;
            }
        });

        for (int i = 0; i < itemArray.length; i++) {
            builder.addItem(itemArray[i]);
        }

        builder.create(R.style.AppDialog).show();
    }

    /**
     * List positions 0 and 1 are sent to the server as gender codes 1 and 2 through position + 1.
     * The checked index is the cached gender minus 1, so gender 1 checks item 0 and gender 2
     * checks item 1.
     */
    @SuppressLint("CheckResult")
    private void showGenderDialog() {
        String[] itemArray = {
                UIUtils.getString(R.string.my_info_gender_man),
                UIUtils.getString(R.string.my_info_gender_unman),
                UIUtils.getString(R.string.common_cancel),
        };

        BottomSheetListBuilder builder = new BottomSheetListBuilder(getContext(), true);
        builder.setCheckedIndex(UserCache.getUserInfo().getGender() - 1);

        builder.setOnItemClickListener((dialog, itemView, position, tag) -> {
            dialog.dismiss();
            switch (position) {
                case 0:
                case 1:
                    // The dialog is dismissed before the request starts, so it closes whether the
                    // update succeeds or fails.
                    ApiProvider.getService().updateUserGender(UserCache.getAccount(), position + 1)
                            .compose(Transformer.applyFunc())
                            .compose(Transformer.applySchedulers())
                            .doOnSubscribe(t -> { showDefaultLoading(); })
                            .subscribe(t -> {
                                // Only a non-negative gender from the response is stored and
                                // shown. The label is rebuilt from the cache using the same 0, 1
                                // or other mapping as initViews.
                                if (t.getGender() >= 0) {
                                    UserCache.setGender(t.getGender());
                                    tvUserInfoSex.setText(UIUtils.getString(
                                            UserCache.getUserInfo().getGender() == 0 ? R.string.my_info_gender_unknown :
                                            UserCache.getUserInfo().getGender() == 1 ? R.string.my_info_gender_man :
                                            R.string.my_info_gender_unman));

                                    dismissTip();
                                    showDoneTip(false, UIUtils.getString(R.string.modify_success));
                                }
                            }, e -> {
                                dismissTip();
                                showFailTip(false,UIUtils.getString(R.string.modify_fail));
                            });
                    break;
            }
        });

        for (int i = 0; i < itemArray.length; i++) {
            builder.addItem(itemArray[i]);
        }

        builder.create(R.style.AppDialog).show();
    }

    /**
     * Sends the nickname and, only when the response carries a non-empty one, stores the server's
     * value in the cache and shows it.
     */
    @SuppressLint("CheckResult")
    private void updateNickname(String nickname) {
        ApiProvider.getService().updateNickname(UserCache.getAccount(), nickname)
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .doOnSubscribe(t -> { showDefaultLoading(); })
                .subscribe(t -> {
                    if (!TextUtils.isEmpty(t.getNickname())) {
                        UserCache.setNickname(t.getNickname());
                        tvUserInfoNickname.setText(UserCache.getUserInfo().getNickname());
                        // This pushes the new nickname into the group member records and posts
                        // USER_NICKNAME_MODIFY_SUCCESS for other screens.
                        GroupMemberManager.getInstance().updateNicknameAcrossGroups(UserCache.getAccount(), String.valueOf(UserCache.getTLAccount()), UserCache.getUserInfo().getNickname());
                        EventBus.getDefault().post(new SimpleEvent(SimpleEvent.USER_NICKNAME_MODIFY_SUCCESS));

                        dismissTip();
                        showDoneTip(false, UIUtils.getString(R.string.modify_success));
                    }
                }, e -> {
                    dismissTip();
                    showFailTip(false, UIUtils.getString(R.string.modify_fail));
                });
    }

    /**
     * The dialog is prefilled with the nickname currently on screen, not the cached value.
     */
    private void showNicknameDialog() {
        String defaultText = tvUserInfoNickname.getText().toString();
        ClearableEditDialogBuilder builder = new ClearableEditDialogBuilder(getContext());
        Dialog dialog = builder
                .setTitle(R.string.my_item_modify_nickname)
                .setPlaceholder(R.string.my_item_input_nickname_pls)
                .setDefaultText(defaultText)
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction(0, R.string.common_cancel, (dialog1, index) -> dialog1.dismiss())
                .addAction(0, R.string.common_sure, (dialog2, index) -> {
                    // The trimmed input is checked. Empty input shows a prompt toast and leaves
                    // the dialog open. More than 30 UTF-8 bytes shows the too-long toast; for
                    // example, 10 three-byte characters make 30 bytes and pass, while 11 make 33
                    // and are rejected. Only input that passes starts updateNickname and closes
                    // the dialog.
                    String message = builder.getEditText().getText().toString().trim();
                    try {
                        if (TextUtils.isEmpty(message)) {
                            UIUtils.toast(R.string.my_item_input_nickname_pls);
                        } else if (message.getBytes("UTF-8").length > 30) {
                            UIUtils.toast(R.string.name_set_too_lang);
                        } else {
                            updateNickname(message);
                            dialog2.dismiss();
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                })
                .setMaxPercent(1)
                .create(R.style.AppDialog);
        // The edit text is taken from the builder after create. Every typed character goes through
        // CharacterFilter.
        EditText editText = builder.getEditText();
        editText.setFilters(new InputFilter[]{new CharacterFilter()});
        // Puts the cursor after the prefilled nickname; the offset matches because the same string
        // was set as the default text.
        editText.setSelection(defaultText.length());

        dialog.show();
    }

    /**
     * The name is "IMG_" plus a timestamp of the current time plus ".jpg". A fixed locale keeps
     * the digits the same on any device, and two calls within the same second produce the same
     * name.
     */
    private String createPhotoFileName() {
        String fileName = "IMG_";
        String timeStamp = new SimpleDateFormat("yyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        fileName += timeStamp + ".jpg";
        return fileName;
    }

    /**
     * Builds the permissions helper on the host activity only on first use, so both request
     * methods share one instance.
     */
    private RxPermissions getRxPermissions() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(getActivity());
        }

        return rxPermissions;
    }

    /**
     * A runtime grant is followed by a separate app-ops camera check. If that check fails, a
     * dialog explains the problem, and both of its buttons only close it. A refusal instead shows
     * a dialog whose go-to-settings button opens this app's system details page. Errors in the
     * request are only printed.
     */
    @SuppressLint("CheckResult")
    private void requestCameraPermission() {
        getRxPermissions()
                .request(AppConstants.cameraPermissions)
                .subscribe(granted -> {
                    if (granted) {
                        if (PermisssionUtils.hasAppOpsPermission(getContext(), "android:camera")) {
                            takePhoto();
                        } else {
                            new AlertDialog.Builder(getContext())
                                    .setTitle(R.string.permission_apply)
                                    .setMessage(R.string.open_camera_permissions_describe)
                                    .setNegativeButton(R.string.common_cancel, (dialog, which) -> dialog.dismiss())
                                    .setPositiveButton(R.string.common_sure, (dialog, which) -> dialog.dismiss())
                                    .show();
                        }
                    } else {
                        new AlertDialog.Builder(getContext())
                                .setTitle(R.string.permission_apply)
                                .setMessage(R.string.open_camera_and_storage_permissions_at_setting_describe)
                                .setNegativeButton(R.string.common_cancel, (dialog, which) -> dialog.dismiss())
                                .setPositiveButton(R.string.go_to_setting, (dialog, which) -> {
                                    dialog.dismiss();
                                    // Opens the system details page for this package. The new-task
                                    // flag lets it start as its own task.
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", UIUtils.getPackageName(), null));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                })
                                .show();
                    }
                }, Throwable::printStackTrace);

    }

    /**
     * Returns without doing anything when no installed app handles the capture intent. Otherwise
     * photoPath is recorded before the camera starts, so the result handler can find the file. The
     * camera gets a FileProvider Uri as EXTRA_OUTPUT and writes the full image there.
     */
    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getContext().getPackageManager()) == null)
            return;

        String photoName = createPhotoFileName();
        File photoFile = new File(FileUtils.getExternalPicturesDir(), photoName);
        photoPath = photoFile.getAbsolutePath();

        Uri uri = FileProviderHelper.getUriForFile(getContext(), photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 1);
    }

    /**
     * The picker offers images only, without selection counters, locked to portrait, with
     * thumbnails at 0.85 scale and loaded by the Glide engine. Its result returns under request
     * code 2.
     */
    private void openGallery() {
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .showSingleMediaType(true)
                .countable(false)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .theme(com.zaldemex.baselib.R.style.Matisse_Zhihu)
                .imageEngine(new MatisseGlideEngine())
                .forResult(2);
    }

    /**
     * A grant opens the gallery picker. A refusal shows a dialog whose go-to-settings button opens
     * this app's system details page.
     */
    @SuppressLint("CheckResult")
    private void requestStoragePermission() {
        getRxPermissions()
                .request(AppConstants.storagePermissions)
                .subscribe(granted -> {
                    if (granted) {
                        openGallery();
                    } else {
                        new AlertDialog.Builder(getContext())
                                .setTitle(R.string.permission_apply)
                                .setMessage(R.string.open_storage_permissions_use_gallery)
                                .setNegativeButton(R.string.common_cancel, (dialog, which) -> dialog.dismiss())
                                .setPositiveButton(R.string.go_to_setting, (dialog, which) -> {
                                    dialog.dismiss();
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", UIUtils.getPackageName(), null));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                })
                                .show();
                    }
                });
    }

}
