/*
 * Runs the device settings screen on two activity-scoped models: A308ViewModel for device data,
 * renaming and status, and A308OtaViewModel, shared with A308OtaFragment, for firmware checks.
 * Creation loads the bound device and its parameters, and every start queries the current state
 * again. When the device model reports state 10, its software and hardware versions go into the
 * firmware info and a version check runs under the matching model code. Firmware info and OTA
 * state set the arrow on the upgrade row. A one-time agreement dialog must be accepted, and
 * onClick routes each row to its dialog or sub-screen.
 */
package com.zaldemex.beebird.device.bleDevice.a308.fragment;

import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.AppConstants;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.api.ServerUrls;
import com.zaldemex.beebird.databinding.FragmentA308SettingBinding;
import com.zaldemex.beebird.device.bleDevice.a108.utils.DeviceVersionUtils;
import com.zaldemex.beebird.device.bleDevice.a308.models.A308FirmwareInfo;
import com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308OtaViewModel;
import com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308ViewModel;
import com.zaldemex.beebird.device.bleDevice.base.BaseFragment;
import com.zaldemex.beebird.device.bleDevice.connect.DeviceConnectManager;
import com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity;
import com.zaldemex.beebird.device.bleDevice.helper.ByteLengthFilter;
import com.zaldemex.beebird.device.bleDevice.helper.FontHelper;
import com.zaldemex.beebird.device.bleDevice.helper.NameCharFilter;
import com.zaldemex.beebird.device.bleDevice.helper.RxBus;
import com.zaldemex.beebird.prefs.AppPrefs;
import com.zaldemex.beebird.ui.WebActivity;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.zaldemex.beebird.dialog.ClearableEditDialogBuilder;
import com.qmuiteam.qmui.span.QMUITouchableSpan;

/**
 * 设备设置界面
 */

public class A308SettingFragment extends BaseFragment {
    private FragmentA308SettingBinding binding;
    private A308ViewModel viewModel;
    /**
     * Same instance A308OtaFragment obtains, so a check started here and the upgrade run there
     * share one firmware info and one state.
     */
    private A308OtaViewModel otaViewModel;

    @Override
    protected View onCreateView() {
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.fragment_a308_setting, null, false);
        binding.setLifecycleOwner(getActivity());
        binding.setFragment(this);

        // Must run before setViewModel and loadDeviceData, because it is where viewModel is
        // assigned.
        observeViewModels();
        binding.setViewModel(viewModel);
        setupViews();
        loadDeviceData();
        // Returns at once after the user has agreed once, because the flag is stored in AppPrefs.
        showAgreementDialog();
        return binding.getRoot();
    }

    private void showAgreementDialog() {
        if (AppPrefs.isAgreeA308UserAgreement()) {
            return;
        }

        // Back and outside taps cannot close it, so the user must choose: cancel leaves the
        // settings screen, and agree stores the flag.
        new AppMessageDialogBuilder(getActivity())
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setMessage(createAgreementText(UIUtils.getString(R.string.app_agreement_policy_info)))
                .addAction(R.string.cancel, (dialog, index) -> {
                    dialog.dismiss();
                    popBackStack();
                })
                .addAction(R.string.agree, (dialog, index) -> {
                    dialog.dismiss();
                    AppPrefs.setAgreeA308UserAgreement(true);
                })
                .create(R.style.AppMessageDialogTheme)
                .show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including each return from a sub-screen opened below, not only on
        // first creation.
        viewModel.queryCurrentStateByBle();
        viewModel.queryCurrentStateByDevice();
    }

    private void observeViewModels() {
        viewModel = new ViewModelProvider(getActivity()).get(A308ViewModel.class);
        viewModel.getState().observe(this, state -> {
            // Every state value closes the loading dialog, including values no case handles.
            dismissLoadingDialog();
            switch (state) {
                case 100:
                    showSuccessTip(R.string.modify_success);
                    break;
                case 101:
                    showErrorTip(R.string.modify_fail);
                    break;
                case 102:
                    showErrorTip(R.string.reset_error);
                    break;
                case 10:
                    // Writes the local versions and a cleared new-version flag into the current
                    // firmware info, or into a fresh object when none exists yet. Example: a bound
                    // device of type 12 is checked under "A306" and type 10 under "A308". Other
                    // types, or no bound device, run no check.
                    if (viewModel.getDeviceParam().getValue() != null) {
                        int verSoft = viewModel.getDeviceParam().getValue().getVerSoft();
                        int verHw = viewModel.getDeviceParam().getValue().getVerHw();
                        A308FirmwareInfo info = otaViewModel.getFirmwareInfo().getValue();
                        if (info == null) {
                            info = new A308FirmwareInfo();
                        }
                        info.setHaveNewVersion(false);
                        info.setLocalVerSoft(verSoft);
                        info.setLocalVerHw(verHw);
                        info.setLocalVerName(DeviceVersionUtils.getVersionName(verSoft));
                        if (viewModel.getBindDevice().getValue() != null) {
                            switch (viewModel.getBindDevice().getValue().getDeviceType()) {
                                case 10:
                                    otaViewModel.checkVersion("A308", verSoft, verHw);
                                    break;
                                case 12:
                                    otaViewModel.checkVersion("A306", verSoft, verHw);
                                    break;
                            }
                        }
                    }
                    break;
            }
        });
        otaViewModel = new ViewModelProvider(getActivity()).get(A308OtaViewModel.class);
        otaViewModel.getFirmwareInfo().observe(getViewLifecycleOwner(), new Observer<A308FirmwareInfo>() {
            @Override
            public void onChanged(A308FirmwareInfo info) {
                // The upgrade row's arrow switches to the new-version variant whenever the info
                // reports one.
                Drawable icon = info.isHaveNewVersion()
                        ? ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_right_new)
                        : ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_right);
                binding.videoSet.setImageDrawable(icon);
            }
        });
        otaViewModel.getState().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer state) {
                switch (state) {
                    // State 66 returns the arrow to the plain one without waiting for new firmware
                    // info.
                    case 66:
                        Drawable icon = ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_right);
                        binding.videoSet.setImageDrawable(icon);
                        break;
                }
            }
        });
    }

    private void showEditNameDialog() {
        ClearableEditDialogBuilder dialogBuilder = new ClearableEditDialogBuilder(getContext());
        // Prefilled with the name currently shown on the row.
        String curName = binding.deviceNameItem.getValueText().toString();
        dialogBuilder.setTitle(R.string.rename)
                .setPlaceholder(R.string.enter_device_name)
                .setDefaultText(curName)
                .setInputType(InputType.TYPE_CLASS_TEXT);

        Dialog qmuiDialog = dialogBuilder
                .addAction(0, R.string.cancel, (dialog, index) -> dialog.dismiss())
                .addAction(0, R.string.confirm, (dialog, index) -> {
                    EditText ev = dialogBuilder.getEditText();
                    CharSequence newName = ev.getText().toString().trim();
                    // A name that trims to empty is ignored and the dialog stays open. Otherwise
                    // the loading dialog stays up until the model posts its next state.
                    if (newName.length() > 0) {
                        dialog.dismiss();
                        showLoadingDialog();
                        viewModel.renameDevice(newName.toString());
                    }
                }).setMaxPercent(1f)
                .create(R.style.AppMessageDialogTheme);

        EditText editText = dialogBuilder.getEditText();
        editText.setFilters(new InputFilter[]{new NameCharFilter(), new ByteLengthFilter(15)});
        // Puts the cursor at the end of the prefilled name so typing continues from there.
        editText.setSelection(curName.length());
        qmuiDialog.show();
    }

    private void showResetConfirmDialog() {
        new AppMessageDialogBuilder(getContext())
                .setMessage(R.string.reset_set_confirm)
                .addAction(0, R.string.cancel, (dialog, index) -> dialog.dismiss())
                .addAction(0, R.string.confirm, (dialog, index) -> {
                    dialog.dismiss();
                    // Disconnects before unbinding, then the screen is left, since it no longer
                    // has a bound device to show.
                    resetDeviceData();
                    popBackStack();
                })
                .create(R.style.AppMessageDialogTheme)
                .show();
    }

    private void resetDeviceData() {
        DeviceConnectManager.getInstance().disconnect();
        DeviceConnectManager.getInstance().unbindDevice();
    }

    private SpannableString createAgreementText(String text) {
        String clickText = getString(R.string._a308_app_user_agreement);
        SpannableString ss = new SpannableString(text);
        // Only the first occurrence of the link text becomes clickable; if the text does not
        // contain it, the plain string is returned. Example: link text of length 6 found at index
        // 10 spans characters 10 to 16.
        int start = text.indexOf(clickText, 0);
        if (start >= 0) {
            int end = start + clickText.length();
            ss.setSpan(new QMUITouchableSpan(UIUtils.getColor(R.color.app_color_blue), UIUtils.getColor(R.color.app_color_blue), 0, 0) {
                @Override
                public void onSpanClick(View widget) {
                    WebActivity.start(getContext(), ServerUrls.A308_AGREEMENT_URL);
                }
            }, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(new UnderlineSpan(), start, end, 0);
        }
        return ss;
    }

    public void loadDeviceData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The channel is optional. When the caller passes one under this key it becomes the
            // model's current channel, which the channel row checks before opening
            // A308ChannelFragment.
            ConfigChannelEntity channel = (ConfigChannelEntity) bundle.getParcelable("key_ble_device_channel");
            if (channel != null) {
                viewModel.getCurrentChannel().setValue(channel);
            }
        }

        viewModel.loadBindDevice();
        viewModel.queryDeviceParam();
    }

    public void setupViews() {
        binding.topBar.setTitle(R.string.device_settings);
        binding.topBar.addLeftBackImageButton().setOnClickListener(v -> popBackStack());
        Typeface typeface = AppConstants.mediumFont;
        FontHelper.setTypeface(typeface, new TextView[]{binding.frequency, binding.sendFrequency});
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // 通道信息
            case R.id.channel_item:
                // The channel screen opens only once the model holds a current channel.
                if (viewModel.getCurrentChannel().getValue() != null) {
                    startFragment(A308ChannelFragment.newInstance());
                }
                break;
            // 重命名
            case R.id.rename_item:
                showEditNameDialog();
                break;
            case R.id.factory_reset_item:
                // This row opens the batch configuration screen; the disconnect and unbind sit
                // behind btn_delete.
                startFragment(A308BatchConfigFragment.newInstance());
                break;
            case R.id.send_item:
                startFragment(A308SettingMoreFragment.newInstance());
                break;
            // A308固件升级
            case R.id.upgrade_item:
                startFragment(A308OtaFragment.newInstance());
                break;
            case R.id.use_item:
                // Opens the same agreement page as the link inside the agreement dialog.
                WebActivity.start(getContext(), ServerUrls.A308_AGREEMENT_URL);
                break;
            case R.id.btn_delete:
                showResetConfirmDialog();
                break;
            case R.id.connectEarphoneItem:
                startFragment(A308BtEarConnGuideFragment.newInstance());
                break;
            case R.id.disConnectEarphoneItem:
                startFragment(A308BtEarDisConnFragment.newInstance());
                break;
            //配置文件
            case R.id.config_item:
                startFragment(A308ConfigFileListFragment.newInstance());
                break;
        }
    }
}
