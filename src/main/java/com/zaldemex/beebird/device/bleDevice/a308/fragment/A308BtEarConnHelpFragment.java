/*
 * Shows a static help page for earphone connection: the layout is inflated, and the top bar gets a
 * help title and a back button that pops this page. Nothing is observed.
 */
package com.zaldemex.beebird.device.bleDevice.a308.fragment;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.zaldemex.beebird.R;
import com.zaldemex.beebird.databinding.FragmentA308BtEarConnHelpBinding;
import com.zaldemex.beebird.device.bleDevice.base.BaseFragment;

/**
 * A308 连接蓝牙耳机选项帮助界面
 */
public class A308BtEarConnHelpFragment extends BaseFragment {

    private FragmentA308BtEarConnHelpBinding binding;

    public static A308BtEarConnHelpFragment newInstance() {
        return new A308BtEarConnHelpFragment();
    }

    public void initViews() {
        binding.topBar.setTitle(R.string.title_help);
        binding.topBar.addLeftBackImageButton().setOnClickListener(view -> popBackStack());
    }

    @Override
    protected View onCreateView() {
        // Unlike the sibling pages, this page sets no lifecycle owner and no fragment on the
        // binding.
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.fragment_a308_bt_ear_conn_help, null, false);

        initViews();

        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
