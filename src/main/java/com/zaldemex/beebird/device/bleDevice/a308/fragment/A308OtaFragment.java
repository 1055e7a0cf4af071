/*
 * Runs the firmware upgrade screen from an activity-scoped A308OtaViewModel, the same instance the
 * settings screen uses to check versions before opening it. Three LiveData streams drive the
 * views. Firmware info either starts the upgrade at once or fills in the version text. The integer
 * state picks one of several fixed layouts, and progress moves the donut. The bottom button reads
 * the current state and info to decide whether to close, start the upgrade or download first.
 * While the state is 65, swipe-back is refused and back presses raise a dialog instead of leaving.
 */
package com.zaldemex.beebird.device.bleDevice.a308.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.databinding.FragmentA308OtaBinding;
import com.zaldemex.beebird.device.bleDevice.a308.models.A308FirmwareInfo;
import com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308OtaViewModel;
import com.zaldemex.beebird.device.bleDevice.base.BaseFragment;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIViewHelper;

import java.util.Objects;

/**
 * @Description: 设备固件升级界面
 */
public class A308OtaFragment extends BaseFragment {
    /**
     * Taken from the activity's ViewModelProvider, so it is the same instance A308SettingFragment
     * obtains. Its data lives as long as the activity, not this fragment.
     */
    private A308OtaViewModel viewModel;
    private QMUIAlphaImageButton backButton;
    /**
     * Top-bar button that opens the release notes; updateVersionInfo shows it only when the info
     * reports a new version.
     */
    private Button rightTextButton;

    private FragmentA308OtaBinding binding;

    @Override
    protected View onCreateView() {

        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.fragment_a308_ota, null, false);
        binding.setLifecycleOwner(this);
        // Observers are registered before initViews creates rightTextButton. This works because
        // LiveData delivers values only once the owner is started, after onCreateView has
        // returned.
        observeViewModel();
        initViews();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Asks the shared model to reset because, being activity-scoped, it would otherwise keep
        // this run's info, state and progress for the next time the screen opens.
        viewModel.reset();
    }

    private void observeViewModel() {
        viewModel = new ViewModelProvider(getActivity()).get(A308OtaViewModel.class);

        viewModel.getFirmwareInfo().observe(getViewLifecycleOwner(), new Observer<A308FirmwareInfo>() {
            @Override
            public void onChanged(A308FirmwareInfo info) {
                // A new version with a local path starts the upgrade without a tap and skips the
                // version text. Anything else, including a new version not yet downloaded, only
                // refreshes the text and the button label.
                if (info.isHaveNewVersion() && info.getLocalPath() != null) {
                    viewModel.beginOta();
                } else {
                    updateVersionInfo(info);
                }
            }
        });
        viewModel.getState().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                updateUiForState(integer);
            }
        });
        // Each progress value is cast to int before it reaches the donut.
        viewModel.getProgress().observe(getViewLifecycleOwner(), progress -> updateProgress((int)progress));
    }

    /**
     * The dialog's only action dismisses it, so the user stays on this screen.
     */
    private void showExitConfirmDialog() {
        AppMessageDialogBuilder builder = new AppMessageDialogBuilder(getContext());
        builder.setMessage(R.string.exit_on_confirm)
                .addAction(0, R.string.confirm, (dialog, index) -> dialog.dismiss())
                .create(R.style.AppMessageDialogTheme).show();
    }

    /**
     * Picks what the bottom button does. Info without a new version, or state 66 or 68 (the
     * layouts labelled confirm), closes the screen. Otherwise, for example in state 67, a set
     * local path calls beginOta again, and a null local path downloads first.
     */
    private void onPrimaryButtonClick() {
        if (!viewModel.getFirmwareInfo().getValue().isHaveNewVersion()) {
            popBackStack();
            return;
        }

        if (Objects.equals(viewModel.getState().getValue(), 66)
                || Objects.equals(viewModel.getState().getValue(), 68)) {
            popBackStack();
        } else {
            // 已下载
            if (viewModel.getFirmwareInfo().getValue().getLocalPath() != null) {
                viewModel.beginOta();
            } else {
                // 开始下载
                viewModel.downloadFirmware();
            }
        }
    }

    private void initViews() {
        backButton = binding.topBar.addLeftBackImageButton();
        // Routed through onBackPressed so the top-bar arrow gets the same state-65 guard as the
        // system back key.
        backButton.setOnClickListener(v -> onBackPressed());

        rightTextButton = binding.topBar.addRightTextButton(R.string.version_info, QMUIViewHelper.generateViewId());
        rightTextButton.setTextColor(getResources().getColorStateList(R.color.btn_theme_black_text_color));
        rightTextButton.setOnClickListener(v -> {
            A308FirmwareInfo info = viewModel.getFirmwareInfo().getValue();
            if (info != null) {
                showDescriptionDialog(info.getDescription());
            }
        });

        binding.cancelButton.setChangeAlphaWhenPress(false);
        binding.cancelButton.setOnClickListener(v -> onPrimaryButtonClick());

        // Percent text on the donut stays off until state 60 turns it on.
        binding.progressDonut.setShowText(false);
    }

    private void updateUiForState(int state) {
        // Left empty until firmware info has arrived, so the labels still format.
        String versionName = "";
        if (viewModel.getFirmwareInfo().getValue() != null) {
            versionName = viewModel.getFirmwareInfo().getValue().getVersionName();
        }
        // Each case rewrites only the views it lists. A state not listed, such as 65, leaves the
        // screen as the last case set it. Case 61 keeps whatever donut and icon visibility came
        // before it.
        switch (state) {
            case 60:
                binding.percentText.setText(UIUtils.getString(R.string.version_label, versionName));

                binding.iconImage.setVisibility(View.GONE);

                binding.progressDonut.setVisibility(View.VISIBLE);
                binding.progressDonut.setShowText(true);
                binding.titleText.setText(R.string.downloading);

                binding.cancelButton.setVisibility(View.GONE);
                // Starts the donut at 0 so a new download does not show the previous run's
                // percentage.
                updateProgress(0);
                break;
            case 61:
                binding.percentText.setText(UIUtils.getString(R.string.version_label, versionName));

                binding.titleText.setText(R.string.downloading);

                binding.cancelButton.setVisibility(View.GONE);
                break;
            case 63:
            // 63 and 64 share one layout whose button, through onPrimaryButtonClick, retries the
            // download or the upgrade.
            case 64:
                binding.percentText.setText(UIUtils.getString(R.string.new_version_label, versionName));

                binding.iconImage.setVisibility(View.VISIBLE);
                binding.iconImage.setImageResource(R.drawable.ic_app_ota);

                binding.progressDonut.setVisibility(View.GONE);
                binding.progressDonut.setShowText(false);
                binding.titleText.setText(R.string.downloading_fail);

                binding.cancelButton.setVisibility(View.VISIBLE);
                binding.cancelButton.setText(R.string.train_start_over);
                break;
            case 66:
                binding.percentText.setText(UIUtils.getString(R.string.a108_upgrade_detail_success, versionName));

                binding.iconImage.setVisibility(View.VISIBLE);
                binding.iconImage.setImageResource(R.drawable.ic_award_success);

                binding.progressDonut.setVisibility(View.GONE);
                binding.progressDonut.setShowText(false);
                binding.titleText.setText(R.string.download_success);

                binding.cancelButton.setVisibility(View.VISIBLE);
                binding.cancelButton.setText(R.string.confirm);
                break;
            case 67:
                binding.percentText.setText(UIUtils.getString(R.string.new_version_label, versionName));

                binding.iconImage.setVisibility(View.VISIBLE);
                binding.iconImage.setImageResource(R.drawable.ic_app_ota);

                binding.progressDonut.setVisibility(View.GONE);
                binding.progressDonut.setShowText(false);
                binding.titleText.setText(R.string.a108_upgrade_tips_failed);

                binding.cancelButton.setVisibility(View.VISIBLE);
                binding.cancelButton.setText(R.string.train_start_over);
                break;
            // Same as 67 except for the title and a confirm button, which onPrimaryButtonClick
            // treats as close rather than retry.
            case 68:
                binding.percentText.setText(UIUtils.getString(R.string.new_version_label, versionName));

                binding.iconImage.setVisibility(View.VISIBLE);
                binding.iconImage.setImageResource(R.drawable.ic_app_ota);

                binding.progressDonut.setVisibility(View.GONE);
                binding.progressDonut.setShowText(false);
                binding.titleText.setText(R.string.a108_upgrade_tips_failed_low_power);

                binding.cancelButton.setVisibility(View.VISIBLE);
                binding.cancelButton.setText(R.string.confirm);
                break;
        }
    }

    @Override
    protected boolean canDragBack(Context activity, int dragEdge, int moveEdge) {
        // Swipe-back is refused in state 65, the same state in which onBackPressed shows the exit
        // dialog.
        if (Objects.equals(viewModel.getState().getValue(), 65)) {
            return false;
        }
        return super.canDragBack(activity, dragEdge, moveEdge);
    }

    @Override
    protected void onBackPressed() {
        if (Objects.equals(viewModel.getState().getValue(), 65)) {
            showExitConfirmDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The arguments bundle is empty; the screen reads everything from the shared model.
     */
    public static A308OtaFragment newInstance() {
        A308OtaFragment fragment = new A308OtaFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void updateProgress(int progress){
        // The donut's setter takes text, so the int is converted first.
        binding.progressDonut.setDonut_progress(String.valueOf(progress));
    }

    private void showDescriptionDialog(String description) {
        new AppMessageDialogBuilder(getContext())
                .setTitle(R.string.new_version_description)
                .setMessage(description)
                .addAction(0, R.string.confirm, (dialog, index) -> dialog.dismiss())
                .create(R.style.AppDialog_Message).show();
    }

    /**
     * Two fixed layouts. With a new version it shows the remote version name, the local version
     * from getLocalVerName, a download label and the notes button. Otherwise it shows the
     * latest-version text with the local version, a confirm label, and no notes button.
     */
    private void updateVersionInfo(A308FirmwareInfo info) {
        if (info.isHaveNewVersion()) {
            binding.percentText.setText(UIUtils.getString(R.string.new_version_label, info.getVersionName()));
            binding.iconImage.setImageResource(R.drawable.ic_app_ota_new_version);
            binding.titleText.setText(UIUtils.getString(R.string.version_on_current_version, info.getLocalVerName()));
            binding.cancelButton.setText(R.string.note_download);
            rightTextButton.setVisibility(View.VISIBLE);
        } else {
            binding.percentText.setText(null);
            binding.iconImage.setImageResource(R.drawable.ic_award_success);
            binding.titleText.setText(UIUtils.getString(R.string.version_current_is_latest, info.getLocalVerName()));
            binding.cancelButton.setText(R.string.confirm);
            rightTextButton.setVisibility(View.GONE);
        }
    }
}
