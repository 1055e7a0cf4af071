/*
 * Walks the user through pairing the earphone in two steps, driven by the binding's connected
 * flag. The first tap on the action button only sets that flag. Later taps open the connect page
 * if the icon view has been toggled to selected, and otherwise show a reminder toast. Tapping the
 * icon image flips that selection.
 */
package com.zaldemex.beebird.device.bleDevice.a308.fragment;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.databinding.FragmentA308BtEarConnGuideBinding;
import com.zaldemex.beebird.device.bleDevice.base.BaseFragment;

/**
 * A308 对耳机配对操作指导页面
 */
public class A308BtEarConnGuideFragment extends BaseFragment {

    private FragmentA308BtEarConnGuideBinding binding;

    public static A308BtEarConnGuideFragment newInstance() {
        return new A308BtEarConnGuideFragment();
    }

    public void initViews() {
        binding.topBar.setBottomDividerAlpha(0x00);
        binding.topBar.addLeftBackImageButton().setOnClickListener(view -> popBackStack());
        binding.actionButton.setChangeAlphaWhenPress(false);
    }

    public void setupObservers() {

    }

    public void onClick(View view) {
        if (view.getId() == R.id.actionButton) {
            if (binding.isConnected()) {
                if (binding.iconView.isSelected()) {
                    startFragment(A308BtEarConnectFragment.newInstance());
                } else {
                    UIUtils.toast(R.string.action_check_progress);
                }
            } else {
                // The first tap only advances the guide; it does not open the next page.
                binding.setConnected(true);
            }

        } else if (view.getId() == R.id.iconImg) {
            // Selection serves as the user's confirmation that the step was done, and each tap
            // flips it.
            binding.iconView.setSelected(!binding.iconView.isSelected());
        }
    }

    @Override
    protected View onCreateView() {
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.fragment_a308_bt_ear_conn_guide, null, false);
        binding.setLifecycleOwner(getActivity());
        binding.setFragment(this);

        initViews();
        setupObservers();

        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
