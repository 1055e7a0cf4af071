package com.zaldemex.beebird.device.bleDevice.a108.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.device.bleDevice.a108.dto.UpgradeInfoDTO;
import com.zaldemex.beebird.device.bleDevice.a108.event.A108Event;
import com.zaldemex.beebird.device.bleDevice.a108.upgrade.UpgradeViewModel;
import com.zaldemex.beebird.device.bleDevice.base.BaseFragment;
import com.zaldemex.beebird.device.bleDevice.helper.RxBus;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * A108 firmware upgrade: shows the current and the available version with its change log, and
 * runs UpgradeViewModel's upgrade (states 1 start, 2 upgrading, 3 success, 4 failed, 5 low
 * power). On success A108Event.UPGRADE_SUCCESS is posted so the settings page clears its badge.
 */
public class FirmwareUpgradeFragment extends BaseFragment {
    private static final String KEY_DEVICE = "key_device";
    private static final String KEY_UPGRADE_INFO = "key_upgrade_info";

    private QMUITopBarLayout mTopBar;
    private TextView mVersionText;
    private TextView mDetailText;
    private TextView mChangeLogText;
    private ProgressBar mProgressBar;
    private Button mUpgradeButton;

    private UpgradeViewModel viewModel;
    private BindDeviceEntity bindDevice;
    private boolean upgrading;

    public static FirmwareUpgradeFragment newInstance(BindDeviceEntity bindDevice, UpgradeInfoDTO upgradeInfo) {
        FirmwareUpgradeFragment fragment = new FirmwareUpgradeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_DEVICE, bindDevice);
        bundle.putParcelable(KEY_UPGRADE_INFO, upgradeInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_firmware_upgrade, null);
        mTopBar = root.findViewById(R.id.top_bar);
        mVersionText = root.findViewById(R.id.tv_version);
        mDetailText = root.findViewById(R.id.tv_detail);
        mChangeLogText = root.findViewById(R.id.tv_change_log);
        mProgressBar = root.findViewById(R.id.progress_bar);
        mUpgradeButton = root.findViewById(R.id.btn_upgrade);

        mTopBar.setTitle(R.string.a108_upgrade_title);
        mTopBar.addLeftBackImageButton().setOnClickListener(view -> onBackPressed());
        mProgressBar.setMax(100);
        mProgressBar.setVisibility(View.GONE);

        Bundle bundle = getArguments();
        UpgradeInfoDTO upgradeInfo = null;
        if (bundle != null) {
            bindDevice = bundle.getParcelable(KEY_DEVICE);
            upgradeInfo = bundle.getParcelable(KEY_UPGRADE_INFO);
        }

        viewModel = ViewModelProviders.of(this).get(UpgradeViewModel.class);
        viewModel.getUpgradeInfoLiveData().observe(this, this::showUpgradeInfo);
        viewModel.getProgressLiveData().observe(this, progress -> {
            if (progress != null) {
                mProgressBar.setProgress(progress);
            }
        });
        viewModel.getStateLiveData().observe(this, this::onStateChanged);
        if (upgradeInfo != null) {
            viewModel.getUpgradeInfoLiveData().setValue(upgradeInfo);
        } else if (bindDevice != null) {
            viewModel.loadFirmwareInfo(bindDevice);
        }

        mUpgradeButton.setOnClickListener(view -> {
            if (bindDevice != null && !upgrading) {
                viewModel.startUpgrade(bindDevice);
            }
        });
        return root;
    }

    private void showUpgradeInfo(UpgradeInfoDTO info) {
        if (info == null) {
            return;
        }
        mVersionText.setText(getString(R.string.a108_upgrade_tip_current_version, info.getCurrentVersionName()));
        if (info.isNewVersion()) {
            mDetailText.setText(getString(R.string.a108_upgrade_detail_detected_latest_version, info.getNewVersionName()));
            mChangeLogText.setText(info.getChangeLog());
            mChangeLogText.setVisibility(View.VISIBLE);
            mUpgradeButton.setVisibility(View.VISIBLE);
            mUpgradeButton.setText(R.string.a108_upgrade_btn_start_update);
        } else {
            mDetailText.setText(R.string.a108_upgrade_tip_is_latest_version);
            mChangeLogText.setVisibility(View.GONE);
            mUpgradeButton.setVisibility(View.GONE);
        }
    }

    private void onStateChanged(Integer state) {
        if (state == null) {
            return;
        }
        switch (state) {
            case 1:
            case 2:
                upgrading = true;
                mProgressBar.setVisibility(View.VISIBLE);
                mDetailText.setText(R.string.a108_upgrade_detail_upgrading);
                mUpgradeButton.setText(R.string.a108_upgrade_tip_upgrading);
                mUpgradeButton.setEnabled(false);
                break;
            case 3:
                upgrading = false;
                mProgressBar.setProgress(100);
                mDetailText.setText(R.string.a108_upgrade_detail_success);
                mUpgradeButton.setVisibility(View.GONE);
                showSuccessTip(R.string.a108_upgrade_tip_success);
                RxBus.getInstance().post(A108Event.UPGRADE_SUCCESS);
                break;
            case 4:
            case 5:
                upgrading = false;
                mProgressBar.setVisibility(View.GONE);
                mUpgradeButton.setEnabled(true);
                mUpgradeButton.setText(R.string.a108_upgrade_btn_start_update);
                showErrorTip(state == 5 ? R.string.a108_upgrade_tips_failed_low_power : R.string.a108_upgrade_tips_failed);
                break;
        }
    }

    @Override
    protected void onBackPressed() {
        // Leaving mid-upgrade would cut the transfer, so it is confirmed first.
        if (upgrading) {
            new AppMessageDialogBuilder(getContext())
                    .setMessage(R.string.a108_upgrade_interrupt_dialog_message)
                    .addAction(0, R.string.cancel_common, (dialog, which) -> dialog.dismiss())
                    .addAction(0, R.string.action_got_it, (dialog, which) -> {
                        dialog.dismiss();
                        FirmwareUpgradeFragment.super.onBackPressed();
                    })
                    .create(R.style.dialog)
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean canDragBack(Context context, int x, int y) {
        return !upgrading;
    }
}
