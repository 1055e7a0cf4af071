/*
 * Shows a device-type picker whose four shadowed cards each open a different add or connect flow,
 * but only once the permissions in AppConstants.locationPermissions are held. A click goes to
 * onViewClicked. Without the permissions, it shows an explanatory dialog whose settings action
 * calls requestRequiredPermissions, and a refusal there leads to a second dialog that opens the
 * app's system settings page. With the permissions held, the clicked card's id picks the next
 * screen and this activity finishes, so back navigation skips the picker. The bound card views are
 * only styled in initViews; all behaviour lives in the click handler.
 */
package com.zaldemex.beebird.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldemex.baselib.utils.StatusBarHelper;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.AppConstants;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.device.beebird.ui.BeeBirdDeviceAddActivity;
import com.zaldemex.beebird.device.bleDevice.BleDeviceConnectActivity;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.zaldemex.beebird.ui.base.BaseActivity;
import com.zaldemex.beebird.util.PermissionUtils;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * 添加设备
 */
public class AddDeviceActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.a306_bottom_shadow)
    QMUILinearLayout a306BottomShadow;
    @BindView(R.id.a308_bottom_shadow)
    QMUILinearLayout a308BottomShadow;
    @BindView(R.id.beeBird_bottom_shadow)
    QMUILinearLayout beeBirdBottomShadow;
    /**
     * Created lazily by getRxPermissions and then reused for the activity's lifetime.
     */
    private RxPermissions rxPermissions;
    @BindView(R.id.a108_bottom_shadow)
    QMUILinearLayout a108BottomShadow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device;
    }

    /**
     * Returns the shared RxPermissions instance, creating it on first use so every request goes
     * through the same object bound to this activity.
     */
    private RxPermissions getRxPermissions() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        return rxPermissions;
    }

    /**
     * The Disposable returned by subscribe is discarded, which the CheckResult suppression covers.
     */
    @SuppressLint("CheckResult")
    private void requestRequiredPermissions() {
        // RxPermissions.request emits one boolean that is true only if every listed permission was
        // granted, so refusing any single one leads to the settings dialog.
        getRxPermissions().request(AppConstants.locationPermissions).subscribe(granted -> {
            if (!granted) {
                new AlertDialog.Builder(AddDeviceActivity.this)
                        .setTitle(R.string.tv_soft_need_open_permission_title)
                        .setMessage(R.string.tv_soft_need_open_permission_msg)
                        .setNegativeButton(R.string.cancel, (di, i) -> di.dismiss())
                        .setPositiveButton(R.string.tv_soft_ensure, (di, i) -> {
                            di.dismiss();
                            // A package URI built from the app's own package name opens the system
                            // settings on this app's details page, where the user can turn the
                            // permissions on by hand.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", UIUtils.getPackageName(), null));
                            // NEW_TASK starts the settings screen in its own task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        })
                        .show();
            }
        });
    }

    /**
     * Explains the need for permissions before the system request is made; cancelling only
     * dismisses, and only the settings action goes on to requestRequiredPermissions.
     */
    private void showPermissionDialog() {
        new AppMessageDialogBuilder(this)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setMessage(R.string.dialog_message_add_device)
                .addAction(R.string.cancel, (dialog, index) -> dialog.dismiss())
                .addAction(R.string.dialog_message_to_setting, (dialog, index) -> {
                    dialog.dismiss();
                    requestRequiredPermissions();
                })
                .create(R.style.QMUI_Dialog).show();
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();
        StatusBarHelper.setStatusBarLightMode(this);
    }

    @Override
    protected void initViews() {
        // A zero alpha hides the top bar's bottom divider, and the back button's id comes from
        // generateViewId so it does not clash with layout ids.
        mTopbar.setBottomDividerAlpha(0);
        mTopbar.setTitle(R.string.add_device);
        mTopbar.setBackgroundColor(UIUtils.getColor(R.color.common_blue_1));
        mTopbar.addLeftImageButton(R.drawable.icon_back, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> finish());

        // All four cards get the same look: 6 dp corner radius, 5 dp shadow elevation and 0.15
        // shadow alpha.
        beeBirdBottomShadow.setRadiusAndShadow(UIUtils.dp2px(6), UIUtils.dp2px(5), 0.15f);
        a108BottomShadow.setRadiusAndShadow(UIUtils.dp2px(6), UIUtils.dp2px(5), 0.15f);
        a308BottomShadow.setRadiusAndShadow(UIUtils.dp2px(6), UIUtils.dp2px(5), 0.15f);
        a306BottomShadow.setRadiusAndShadow(UIUtils.dp2px(6), UIUtils.dp2px(5), 0.15f);
    }

    @Override
    protected void onViewReady() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * One handler serves all four cards and tells them apart by view id.
     */
    @OnClick({R.id.beeBird_bottom_shadow, R.id.a108_bottom_shadow, R.id.a308_bottom_shadow, R.id.a306_bottom_shadow})
    public void onViewClicked(View view) {
        // Checked again on every click, so a permission revoked after the screen opened still
        // blocks every flow.
        if (!PermissionUtils.hasPermissions(this, AppConstants.locationPermissions)) {
            showPermissionDialog();
            return;
        }
        switch (view.getId()) {
            case R.id.beeBird_bottom_shadow:
                // The BeeBird card opens its own add screen; the other three share
                // BleDeviceConnectActivity and differ only in the integer passed to start.
                startActivity(new Intent(this, BeeBirdDeviceAddActivity.class));
                // Finishing after each launch removes the picker from the back stack.
                finish();
                break;
            case R.id.a308_bottom_shadow:
                BleDeviceConnectActivity.start(this, 10);
                finish();
                break;
            case R.id.a306_bottom_shadow:
                BleDeviceConnectActivity.start(this, 12);
                finish();
                break;
            case R.id.a108_bottom_shadow:
                BleDeviceConnectActivity.start(this, 8);
                finish();
                break;
        }
    }
}
