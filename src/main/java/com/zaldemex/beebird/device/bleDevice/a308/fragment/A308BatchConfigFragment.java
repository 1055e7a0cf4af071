/*
 * Shows the batch configuration page and switches it between a running look and a stopped look.
 * Creation inflates the layout, then waits for the activity-scoped device view model to publish
 * the bound device. Only then is the device type stored and the page view model created and
 * observed, so the action button does nothing until that first value arrives. The button and the
 * back key both read the page view model's enabled flag to choose between starting, stopping, or
 * asking before leaving. Result codes from the view model show either a success tip or a failure
 * dialog.
 */
package com.zaldemex.beebird.device.bleDevice.a308.fragment;

import android.content.Context;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.zaldemex.beebird.R;
import com.zaldemex.beebird.databinding.FragmentA308BatchConfigurationBinding;
import com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308BatchConfigViewModel;
import com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308ViewModel;
import com.zaldemex.beebird.device.bleDevice.base.BaseFragment;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;

/**
 * A308 批量配置页面
 */
public class A308BatchConfigFragment extends BaseFragment {

    private FragmentA308BatchConfigurationBinding binding;
    private A308BatchConfigViewModel viewModel;

    /**
     * Device type taken from the bound device; only 10 and 12 choose an icon, and any other value
     * leaves the icon unchanged.
     */
    private int deviceType;

    public static A308BatchConfigFragment newInstance() {
        return new A308BatchConfigFragment();
    }

    private void initViewModel() {
        // The page view model is created only inside this callback, so observeData runs once for
        // each bound device that is emitted.
        new ViewModelProvider(getActivity()).get(A308ViewModel.class).getBindDevice().observe(getViewLifecycleOwner(),
                bindDeviceEntity -> {
                    deviceType = bindDeviceEntity.getDeviceType();
                    observeData();
                });
    }

    private void observeData() {
        viewModel = new ViewModelProvider(this).get(A308BatchConfigViewModel.class);
        // True means a batch run is in progress, so the page shows the stop texts and a red stop
        // button; false shows the start texts with a blue button.
        viewModel.getFskEnabled().observe(getViewLifecycleOwner(), b -> {
            if (b) {
                binding.topBar.setTitle(R.string.batch_stop);
                binding.subtitleText.setText(R.string.batch_stop);
                binding.titleText.setText(R.string.batch_state_transform);
                binding.actionButton.setText(R.string.stop_batch_config);
                binding.actionButton.setBgData(AppCompatResources.getColorStateList(getContext(), R.color.qmui_config_color_red));

                // Types 10 and 12 get different icons here; any other type keeps whatever icon the
                // view already had.
                if (deviceType == 10) {
                    binding.backIcon.setImageResource(R.mipmap.icon_wait_inactive);
                } else if (deviceType == 12) {
                    binding.backIcon.setImageResource(R.mipmap.icon_wait_transform);
                }
            } else {
                binding.topBar.setTitle(R.string.batch_start);
                binding.subtitleText.setText(R.string.batch_start);
                binding.titleText.setText(R.string.batch_state_stop);
                binding.actionButton.setText(R.string.start_batch_config);
                binding.actionButton.setBgData(AppCompatResources.getColorStateList(getContext(), R.color.qmui_config_color_blue));

                if (deviceType == 10) {
                    binding.backIcon.setImageResource(R.mipmap.ic_help);
                } else if (deviceType == 12) {
                    binding.backIcon.setImageResource(R.mipmap.ic_device_404);
                }
            }
        });

        // Codes 131 and 133 both count as success and 135 as failure; any other code is ignored.
        viewModel.getResultCode().observe(getViewLifecycleOwner(), integer -> {
            switch (integer) {
                case 131:
                case 133:
                    showSuccessTip(R.string.batch_config_success);
                    break;
                case 135:
                    showWarningDialog();
                    break;
            }
        });
    }

    private void initListeners() {
        binding.topBar.addLeftBackImageButton().setOnClickListener(view -> onBackPressed());
        binding.actionButton.setChangeAlphaWhenPress(false);
        binding.actionButton.setOnClickListener(view -> {
            // Before the bound device arrives the view model is null, and before the flag is first
            // set its value is null; in either case a tap does nothing.
            if (viewModel == null || viewModel.getFskEnabled().getValue() == null) {
                return;
            }

            // The same flag that drives the page look decides whether this tap stops or starts the
            // run.
            if (viewModel.getFskEnabled().getValue()) {
                viewModel.stopBatchConfig();
            } else {
                viewModel.startBatchConfig();
            }
        });
    }

    private void showWarningDialog() {
        new AppMessageDialogBuilder(getContext())
                .setMessage(R.string.batch_config_failed)
                .addAction(0, R.string.action_got_it,
                        (dialog, which) -> dialog.dismiss())
                .create(R.style.dialog)
                .show();
    }

    private void showLeaveConfirmDialog() {
        new AppMessageDialogBuilder(getContext())
                .setMessage(R.string.batch_in_progress)
                .addAction(0, R.string.cancel_common, (dialog, which) -> dialog.dismiss())
                .addAction(0, R.string.action_got_it,
                        (dialog, which) -> {
                            dialog.dismiss();
                            // Stops the active run before leaving, then calls the base back
                            // handling directly, skipping this class's override so the confirm
                            // dialog is not shown again.
                            viewModel.stopBatchConfig();
                            A308BatchConfigFragment.super.onBackPressed();
                        })
                .create(R.style.dialog)
                .show();
    }

    @Override
    protected void onBackPressed() {
        // Only a flag that is known and true asks for confirmation; a null view model or an unset
        // flag leaves at once.
        if (viewModel != null && viewModel.getFskEnabled().getValue() != null && viewModel.getFskEnabled().getValue()) {
            showLeaveConfirmDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean canDragBack(Context context, int x, int y) {
        // Swipe-back is refused at every position, so the swipe gesture cannot bypass the running
        // check in onBackPressed.
        return false;
    }

    @Override
    protected View onCreateView() {
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.fragment_a308_batch_configuration, null, false);
        binding.setLifecycleOwner(getActivity());

        initViewModel();
        initListeners();

        return binding.getRoot();
    }
}
