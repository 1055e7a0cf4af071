/*
 * Offers a button that starts disconnecting the device from its current earphone, using the
 * activity-scoped device view model shared with the other device pages. A tap asks the view model
 * to query the earphone connection state. Every state change then closes the loading dialog, and
 * state 146 pops this page and shows a success toast.
 */
package com.zaldemex.beebird.device.bleDevice.a308.fragment;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.databinding.FragmentA308BtEarDisConnBinding;
import com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308ViewModel;
import com.zaldemex.beebird.device.bleDevice.base.BaseFragment;

/**
 * A308 断开设备与当前蓝牙耳机的绑定关系
 */
public class A308BtEarDisConnFragment extends BaseFragment {

    private FragmentA308BtEarDisConnBinding binding;
    private A308ViewModel viewModel;

    public static A308BtEarDisConnFragment newInstance() {
        return new A308BtEarDisConnFragment();
    }

    private void initViewModel() {
        // Scoped to the activity, so this page sees the same state object as the other pages of
        // this device.
        viewModel = new ViewModelProvider(getActivity()).get(A308ViewModel.class);
        viewModel.getState().observe(getViewLifecycleOwner(), val -> {
            // The loading dialog is dismissed for every state value, not only for 146.
            dismissLoadingDialog();
            switch (val) {
                case 146:
                    popBackStack();
                    UIUtils.toast(R.string.dis_conn_bt_ear_success);
                    break;
            }
        });
    }

    public void initViews() {
        binding.topBar.setBottomDividerAlpha(0);
        binding.topBar.addLeftBackImageButton().setOnClickListener(view -> popBackStack());
        binding.disconnectButton.setChangeAlphaWhenPress(false);
    }

    public void onClick(View view) {
        if (view.getId() == R.id.disconnectButton) {
            viewModel.queryBtEarConnectState();
        }
    }

    public void initData() {
    }

    @Override
    protected View onCreateView() {
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.fragment_a308_bt_ear_dis_conn, null, false);
        binding.setLifecycleOwner(getActivity());
        binding.setFragment(this);

        initViewModel();
        // The view model has to be fetched in initViewModel before it can be bound to the layout.
        binding.setViewModel(viewModel);

        initViews();
        initData();

        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
