/*
 * Shows the A308 "more settings" screen. Each switch row mirrors a field of the device parameters
 * held in an A308ViewModel shared at activity scope, and each tap asks that view model to change
 * the field on the device. observeViewModel fetches the view model and attaches both observers, so
 * it must run in onCreateView before the binding receives the view model. A tap usually opens a
 * loading dialog. The state observer closes it and shows a success, failure or timeout tip, while
 * the parameter observer redraws the switches from the values the device reports.
 */
package com.zaldemex.beebird.device.bleDevice.a308.fragment;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.databinding.FragmentA308SettingMoreBinding;
import com.zaldemex.beebird.device.bleDevice.a308.models.A308DeviceParam;
import com.zaldemex.beebird.device.bleDevice.a308.proto.A308Protos;
import com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308ViewModel;
import com.zaldemex.beebird.device.bleDevice.base.BaseFragment;
import com.zaldemex.beebird.dialog.list.BottomSheetListBuilder;

public class A308SettingMoreFragment extends BaseFragment {

    /**
     * Assigned in onCreateView. Every click handler and observer reads switches through it, so
     * none of them may run before the view is created.
     */
    private FragmentA308SettingMoreBinding binding;
    private A308ViewModel viewModel;

    private void observeViewModel() {
        // Scoped to the activity, so other screens of the same activity get this same instance and
        // its device parameters.
        viewModel = new ViewModelProvider(getActivity()).get(A308ViewModel.class);

        // Uses the view lifecycle as owner, so this observer ends with this view, like the state
        // observer below.
        viewModel.getDeviceParam().observe(getViewLifecycleOwner(), new Observer<A308DeviceParam>() {
            @Override
            public void onChanged(A308DeviceParam deviceParam) {
                // A null value leaves every switch as it was.
                if (deviceParam != null) {
                    binding.itemSeven.getSwitch().setChecked(deviceParam.isVoiceAlert());
                    // Any voice type other than VOICETYPE_CLOSE shows as on, including a null one.
                    binding.itemSix.getSwitch().setChecked(deviceParam.getVoiceType() != A308Protos.VOICETYPE.VOICETYPE_CLOSE);
                    // Any positive VOX level shows as on, and zero shows as off. Power save mode
                    // below follows the same rule.
                    binding.itemTwo.getSwitch().setChecked(deviceParam.getCh().getChVox() > 0);
                    binding.itemFour.getSwitch().setChecked(deviceParam.getPwSaveMode() > 0);
                    binding.itemFive.getSwitch().setChecked(deviceParam.getCh().isChPolite());
                    // The detail text under the auto lock row changes together with its switch.
                    if (deviceParam.isAutoClock()) {
                        binding.itemOne.getSwitch().setChecked(true);
                        binding.itemOne.setDetailText(UIUtils.getString(R.string.auto_lock_channel_detail_when_open));
                    } else {
                        binding.itemOne.getSwitch().setChecked(false);
                        binding.itemOne.setDetailText(UIUtils.getString(R.string.auto_lock_channel_detail_when_close));
                    }
                }
            }
        });
        viewModel.getState().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer state) {
                // Runs for every state value, including ones with no tip, so the loading dialog
                // closes whatever result arrives.
                dismissLoadingDialog();
                switch (state) {
                    // Only 20, 21 and 22 show a tip. Any other value just closes the dialog.
                    case 20:
                        showSuccessTip(R.string.set_success);
                        break;
                    case 21:
                        showErrorTip(R.string.set_failed);
                        break;
                    case 22:
                        showErrorTip(R.string.a108_operate_timeout);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void showChannelSquelchDialog() {
        // Needs getValue and its channel to be non-null. The stored squelch value doubles as the
        // preselected row, so it is expected to lie within the level array.
        int chSq = viewModel.getDeviceParam().getValue().getCh().getChSq();
        BottomSheetListBuilder builder = new BottomSheetListBuilder(getContext(), true);
        BottomSheetListBuilder titledBuilder = builder.setTitle(R.string.noise_level_text);
        titledBuilder.setSubtitle(getString(R.string.noise_level_detail));
        titledBuilder.setCheckedIndex(chSq);
        titledBuilder.setOnItemClickListener((dialog, view, index, text) -> {
            dialog.dismiss();
            showLoadingDialog();
            // The tapped row's position is sent as the new value, so the order of
            // a308_setting_more_levels defines the mapping; for example, the third row sends 2.
            viewModel.updateDeviceMode(index);
        });
        String[] levels = UIUtils.getStringArr(R.array.a308_setting_more_levels);
        for (String level : levels) {
            builder.addItem(level);
        }
        builder.create(R.style.AppDialog).show();
    }

    private void showChannelBandDialog() {
        // Works like the squelch picker: the stored band value selects the checked row, and the
        // tapped index is sent through updateDeviceValue.
        int chBand = viewModel.getDeviceParam().getValue().getCh().getChBand();
        BottomSheetListBuilder builder = new BottomSheetListBuilder(getContext(), true);
        BottomSheetListBuilder titledBuilder = builder.setTitle(R.string.wide_narrow_band_text);
        titledBuilder.setSubtitle(getString(R.string.a108_item_wide_narrow_title));
        titledBuilder.setCheckedIndex(chBand);
        titledBuilder.setOnItemClickListener((dialog, view, index, text) -> {
            dialog.dismiss();
            showLoadingDialog();
            viewModel.updateDeviceValue(index);
        });
        String[] modes = UIUtils.getStringArr(R.array.a308_setting_more_modes);
        for (String m : modes) {
            builder.addItem(m);
        }
        builder.create(R.style.AppDialog).show();
    }

    public static A308SettingMoreFragment newInstance() {
        return new A308SettingMoreFragment();
    }

    public void setupToolbar() {
        binding.topBar.setTitle(R.string.a108_more_setting);
        // The back button pops this fragment off the back stack.
        binding.topBar.addLeftBackImageButton().setOnClickListener(v -> popBackStack());
    }

    /**
     * Each switch row sends the negation of its currently checked state, so the request asks for
     * the opposite of what is shown. The switch is redrawn from the device's answer when the
     * parameter observer next fires.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.item_seven) {
            showLoadingDialog();
            viewModel.updateDeviceFlag(!binding.itemSeven.getSwitch().isChecked());
        } else if (id == R.id.item_six) {
            // Shows no loading dialog. Checked maps to VOICETYPE_CLOSE and unchecked to
            // VOICETYPE_CHINESE, so turning voice back on always picks Chinese.
            viewModel.setVoiceType(binding.itemSix.getSwitch().isChecked() ? A308Protos.VOICETYPE.VOICETYPE_CLOSE : A308Protos.VOICETYPE.VOICETYPE_CHINESE);
        } else if (id == R.id.item_two) {
            showLoadingDialog();
            viewModel.updateDeviceToggle(!binding.itemTwo.getSwitch().isChecked());
        } else if (id == R.id.item_four) {
            showLoadingDialog();
            viewModel.updateDeviceSwitch(!binding.itemFour.getSwitch().isChecked());
        } else if (id == R.id.item_five) {
            showLoadingDialog();
            viewModel.updateDeviceOption(!binding.itemFive.getSwitch().isChecked());
        } else if (id == R.id.item_one) {
            showLoadingDialog();
            viewModel.setAutoFlag(!binding.itemOne.getSwitch().isChecked());
        } else if (id == R.id.item_three) {
            // Rows three and eight open pickers instead of toggling a switch.
            showChannelSquelchDialog();
        } else if (id == R.id.item_eight) {
            showChannelBandDialog();
        }
    }

    @Override
    protected View onCreateView() {
        // Inflated with no parent and without attaching; the caller of onCreateView places the
        // returned root view.
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.fragment_a308_setting_more, null, false);
        // Binding follows the activity lifecycle.
        binding.setLifecycleOwner(getActivity());
        binding.setFragment(this);
        // Must come before setViewModel, because observeViewModel is what assigns viewModel.
        observeViewModel();
        binding.setViewModel(viewModel);
        setupToolbar();
        // Called last, after binding and toolbar exist. It does nothing in this class.
        onSetupFinished();
        return binding.getRoot();
    }

    public void onSetupFinished() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Resets the shared state on every pause. LiveData hands its latest value to an observer
        // when the view observes again, so the value resetState leaves is what the state observer
        // sees first on return.
        viewModel.resetState();
    }
}
