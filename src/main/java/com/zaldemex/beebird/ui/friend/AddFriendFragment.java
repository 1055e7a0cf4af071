/*
 * Entry screen for adding a friend, with three views wired to one click handler. Search-by-id
 * opens SearchFriendToAddFragment, the QR image opens QrShowFragment with an entity built from the
 * cached current user, and scan opens QrScanActivity only after the camera checks pass. Those
 * checks cover both the runtime grant and the app-ops camera state; a refusal offers a jump to the
 * app's system settings page.
 */
package com.zaldemex.beebird.ui.friend;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.PermisssionUtils;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.qr.QrScanActivity;
import com.zaldemex.beebird.ui.qr.QrShowFragment;
import com.zaldemex.talkie.DB.entity.UserEntity;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class AddFriendFragment extends BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.ll_search_friend_by_id)
    LinearLayout mLlSearchFriendById;
    @BindView(R.id.tv_my_id)
    TextView mTvMyId;
    @BindView(R.id.im_my_qr)
    ImageView mImMyQr;
    @BindView(R.id.ll_add_friend_by_scan)
    LinearLayout mLlAddFriendByScan;

    /**
     * A new RxPermissions is built for each request and bound to the host activity, not to this
     * fragment.
     */
    private RxPermissions createRxPermissions() {
        return new RxPermissions(_mActivity);
    }


    /**
     * The returned Disposable is discarded, which the CheckResult suppression covers; stream
     * errors are only printed.
     */
    @SuppressLint("CheckResult")
    private void requestCameraPermission() {
        createRxPermissions()
                .request(Manifest.permission.CAMERA)
                .subscribe(isGranted -> {
                    if (isGranted) {
                        // A runtime grant alone is not enough: the app-ops camera check must also
                        // pass. When it fails, the dialog's buttons both only dismiss it.
                        if (PermisssionUtils.hasAppOpsPermission(getContext(), AppOpsManager.OPSTR_CAMERA)) {
                            QrScanActivity.start(getContext(), null);
                        } else {
                            new AlertDialog.Builder(getContext())
                                    .setTitle(R.string.permission_apply)
                                    .setMessage(R.string.open_camera_permissions_describe)
                                    .setNegativeButton(R.string.common_cancel, (dialog, which) -> dialog.dismiss())
                                    .setPositiveButton(R.string.common_sure, (dialog, which) -> dialog.dismiss())
                                    .show();
                        }
                    } else {
                        // Runtime permission refused: the positive button opens this app's details
                        // page in system settings.
                        new AlertDialog.Builder(getContext())
                                .setTitle(R.string.permission_apply)
                                .setMessage(R.string.open_camera_permissions_at_setting_describe)
                                .setNegativeButton(R.string.common_cancel, (dialog, which) -> dialog.dismiss())
                                .setPositiveButton(R.string.go_to_setting, (dialog, which) -> {
                                    dialog.dismiss();
                                    // Targets this app's details page through a package: URI;
                                    // FLAG_ACTIVITY_NEW_TASK starts it as its own task.
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", UIUtils.getPackageName(), null);
                                    intent.setData(uri);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                })
                                .show();
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Attaches an empty arguments bundle; the fragment takes no parameters.
     */
    public static BaseFragment newInstance() {
        AddFriendFragment fragment = new AddFriendFragment();
        final Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_friend;
    }

    @Override
    protected void initViews(View rootView) {
        mTopbar.setBottomDividerAlpha(255);
        mTopbar.setTitle(R.string.add_friend);
        mTopbar.addLeftImageButton(R.drawable.ic_topbar_back, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> _mActivity.finish());

        // Shows the cached account id, the same value put into the QR entity below.
        mTvMyId.setText(String.valueOf(UserCache.getAccount()));
    }

    @OnClick({R.id.ll_search_friend_by_id, R.id.im_my_qr, R.id.ll_add_friend_by_scan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_search_friend_by_id:
                start(SearchFriendToAddFragment.newInstance());
                break;
            case R.id.im_my_qr:
                // The QR entity comes from cached values with no server call: the account id as
                // user id, the cached nickname and avatar, and user type 0.
                UserEntity user = new UserEntity();
                user.setUserId(UserCache.getAccount());
                user.setNickname(UserCache.getUserInfo().getNickname());
                user.setAvatar(UserCache.getUserInfo().getAvatar());
                user.setUserType(0);
                start(QrShowFragment.newInstance(1, user, null));
                break;
            case R.id.ll_add_friend_by_scan:
                requestCameraPermission();
                break;
            default:
                break;
        }
    }

}
