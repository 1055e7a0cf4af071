/*
 * Edits one channel in one of three modes from the fragment arguments: 0 edits a custom channel, 1
 * adds a custom channel and 2 edits a preset channel. The argument channel is copied, posted to
 * the page view model, and for type 2 its details are also requested from the activity-scoped
 * device view model, whose answer replaces the page copy. Pickers write frequencies and tones
 * through the page view model, and saving hands its channel to the device view model. Device state
 * codes then report success, which closes the page, or failure.
 */
package com.zaldemex.beebird.device.bleDevice.a308.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.databinding.FragmentA308ChannelEditBinding;
import com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308ChannelEditViewModel;
import com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308ViewModel;
import com.zaldemex.beebird.device.bleDevice.base.BaseFragment;
import com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity;
import com.zaldemex.beebird.device.bleDevice.tone.ToneTable;
import com.zaldemex.beebird.dialog.KeypadDialogBuilder;
import com.zaldemex.beebird.dialog.RangeKeypadDialogBuilder;
import com.zaldemex.beebird.dialog.TwoColumnPickerDialogBuilder;
import com.qmuiteam.qmui.util.QMUIViewHelper;

/**
 * A308 新增 / 编辑频道页面
 */

public class A308ChannelEditFragment extends BaseFragment {

    private FragmentA308ChannelEditBinding binding;
    private A308ChannelEditViewModel viewModel;
    private A308ViewModel deviceViewModel;

    /**
     * Copy of the argument channel; the page view model holds the working version that is edited
     * and saved.
     */
    private ConfigChannelEntity channel;
    /**
     * Edit mode from the arguments; it stays 0, meaning edit custom, when no arguments are
     * present.
     */
    private int action;

    private void loadChannel() {
        // postValue delivers later on the main thread, so the view model's channel may still be
        // unset right after this call.
        viewModel.getChannel().postValue(channel);

        // Only type 2 channels ask the device for their current details.
        if (channel.getChannelType() == 2) {
            deviceViewModel.queryChannelInfo(channel);
        }
    }

    private void initObservers() {
        // 页面级 ViewModel
        viewModel = new ViewModelProvider(this).get(A308ChannelEditViewModel.class);

        // Activity 级 ViewModel
        deviceViewModel = new ViewModelProvider(getActivity()).get(A308ViewModel.class);
        deviceViewModel.getChannelInfo().observe(getViewLifecycleOwner(), channelEntity -> {
            // The device answer replaces the page copy only when the edited channel is type 2 and
            // the answer is not null.
            if (channel.getChannelType() == 2) {
                if (channelEntity != null) {
                    viewModel.getChannel().postValue(channelEntity);
                }
            }
        });
        deviceViewModel.getState().observe(getViewLifecycleOwner(), val -> {
            // Any state closes the loading dialog that saveChannel opened.
            dismissLoadingDialog();
            // 114 and 115 are add success and failure, and 110 and 111 are update success and
            // failure; success leaves the page, while failure keeps it open for another try.
            switch (val) {
                case 114:
                    UIUtils.toast(R.string.channel_add_success);
                    popBackStack();
                    break;
                case 110:
                    UIUtils.toast(R.string.channel_update_success);
                    popBackStack();
                    break;
                case 115:
                    showErrorTip(R.string.channel_add_failed);
                    break;
                case 111:
                    showErrorTip(R.string.channel_update_failed);
                    break;
            }
        });
    }

    private void saveChannel() {
        // A receive or send frequency of 0 counts as unset and stops the save before any loading
        // dialog is shown.
        if (viewModel.getChannel().getValue().getReceiveFreq() == 0) {
            UIUtils.toast(R.string.freq_back_not_null);
            return;
        }

        if (viewModel.getChannel().getValue().getSendFreq() == 0) {
            UIUtils.toast(R.string.freq_send_not_null);
            return;
        }

        showLoadingDialog();

        // Modes 0 and 1 use the typed name when it is non-empty and otherwise keep the channel's
        // current name; mode 2 saves without reading the name field.
        switch (action) {
            case 0:
                String channelName1 = binding.nameEdit.getText().toString();
                if (!TextUtils.isEmpty(channelName1)) {
                    viewModel.getChannel().getValue().setChannelName(channelName1);
                }

                deviceViewModel.modifyCustomChannel(viewModel.getChannel().getValue());
                break;
            case 1:
                String channelName2 = binding.nameEdit.getText().toString();
                if (!TextUtils.isEmpty(channelName2)) {
                    viewModel.getChannel().getValue().setChannelName(channelName2);
                }

                deviceViewModel.addCustomChannel(viewModel.getChannel().getValue());
                break;
            case 2:
                deviceViewModel.modifyPresetChannel(viewModel.getChannel().getValue());
                break;
        }
    }

    public static A308ChannelEditFragment newInstance(ConfigChannelEntity channel, int action) {
        Bundle args = new Bundle();
        // The channel is stored as a Parcelable under this key and read back in initViews.
        args.putParcelable("key_ble_device_channel", channel);
        args.putInt("key_edit_channel_action", action);

        A308ChannelEditFragment fragment = new A308ChannelEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected void initViews() {
        // 获取 Fragment 参数, 并解析出 编辑频道数据 和 编辑频道操作类型
        Bundle bundle = getArguments();
        if (bundle != null) {
            ConfigChannelEntity entity = bundle.getParcelable("key_ble_device_channel");

            // 避免发生引用传递
            channel = new ConfigChannelEntity(null, null, entity.getChannelSeq(),
                    entity.getChannelType(), entity.getChannelName(),
                    entity.getReceiveFreq(), entity.getSendFreq(),
                    entity.getReceiveToneType(), entity.getReceiveToneValue(),
                    entity.getSendToneType(), entity.getSendToneValue());

            action = bundle.getInt("key_edit_channel_action");
        }

        // The title follows the mode; any other mode leaves the title unset.
        switch (action) {
            case 1:
                binding.topBar.setTitle(UIUtils.getString(R.string.ble_device_config_type_add_channel));
                break;
            case 0:
                binding.topBar.setTitle(UIUtils.getString(R.string.edit_custom_channel));
                break;
            case 2:
                binding.topBar.setTitle(UIUtils.getString(R.string.edit_channel));
                break;
        }

        // Generated view ids keep the two added buttons from clashing with ids in the layout.
        Button leftBtn = binding.topBar.addLeftTextButton(R.string.cancel_common, QMUIViewHelper.generateViewId());
        Button rightBtn = binding.topBar.addRightTextButton(R.string.save_common, QMUIViewHelper.generateViewId());
        leftBtn.setTextColor(AppCompatResources.getColorStateList(getContext(), R.color.selector_qmui_config_color_blue_tint));
        rightBtn.setTextColor(AppCompatResources.getColorStateList(getContext(), R.color.selector_qmui_config_color_red_tint));
        leftBtn.setOnClickListener(v -> popBackStack());
        rightBtn.setOnClickListener(v -> saveChannel());

        binding.confirmButton.setChangeAlphaWhenPress(true);

        if (channel != null) {
            binding.nameEdit.setText(channel.getDisplayName());
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.frequencyRxEdit:
                // Type 2 channels ignore taps on the frequency fields, so only their tones can be
                // changed on this page.
                if (viewModel.getChannel().getValue().getChannelType() == 2) break;
                showConfirmDialog(UIUtils.getString(R.string.range_check_title_rx), true);
                break;
            case R.id.frequencyTxEdit:
                if (viewModel.getChannel().getValue().getChannelType() == 2) break;
                showConfirmDialog(UIUtils.getString(R.string.range_check_title_tx), false);
                break;
            case R.id.squelchRxEdit:
                // The picker opens at the channel's current tone type and value, used as indexes
                // into the preset and tone name tables.
                showToneDialog(UIUtils.getString(R.string.rx_tone), true,
                        viewModel.getChannel().getValue().getReceiveToneType(),
                        viewModel.getChannel().getValue().getReceiveToneValue());
                break;
            case R.id.squelchTxEdit:
                showToneDialog(UIUtils.getString(R.string.tx_tone), false,
                        viewModel.getChannel().getValue().getSendToneType(),
                        viewModel.getChannel().getValue().getSendToneValue());
                break;
            case R.id.resetIcon:
                binding.nameEdit.setText(null);
                // Reset clears the typed name as well as the channel values held by the page view
                // model.
                viewModel.resetChannel();
                break;
        }
    }

    @Override
    protected View onCreateView() {
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.fragment_a308_channel_edit, null, false);
        binding.setLifecycleOwner(this);
        binding.setFragment(this);
        // The page view model must exist before it is bound and before loadChannel posts to it,
        // and initViews must run before loadChannel so that channel is set.
        initObservers();
        binding.setViewModel(viewModel);

        initViews();
        loadChannel();

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Resets the shared device state, which belongs to the activity-scoped view model and so
        // outlives this page.
        deviceViewModel.resetState();
    }

    private void showConfirmDialog(String title, boolean rxOrTx) {
        // The range keypad passes the entered number to setFrequency, with rxOrTx true for receive
        // and false for send.
        KeypadDialogBuilder builder = new RangeKeypadDialogBuilder(getContext()).setTitle(title);
        builder.setTip(UIUtils.getString(R.string.action_check_range));
        builder.setOnKeyClickListener((dialog, i) -> {
            dialog.dismiss();
            viewModel.setFrequency(rxOrTx, i);
        });
        builder.create(R.style.dialog).show();
    }

    private void showToneDialog(String title, boolean rxOrTx, int firstIndex, int secondIndex) {
        TwoColumnPickerDialogBuilder builder = new TwoColumnPickerDialogBuilder(getContext());
        builder.setTitle(title);
        builder.setFirstValues(ToneTable.presetNames);
        builder.setSecondValues(ToneTable.toneNames);
        builder.setFirstIndex(firstIndex);
        builder.setSecondIndex(secondIndex);
        builder.addAction(0, R.string.cancel_common, (dialog, index) -> dialog.dismiss())
                .addAction(0, R.string.action_got_it, (dialog, index) -> {
                    dialog.dismiss();
                    // The chosen indexes are read from the builder only on confirm; cancel
                    // discards them.
                    viewModel.setTone(rxOrTx, builder.getFirstIndex(), builder.getSecondIndex());
                })
                .create(R.style.dialog)
                .show();
    }
}
