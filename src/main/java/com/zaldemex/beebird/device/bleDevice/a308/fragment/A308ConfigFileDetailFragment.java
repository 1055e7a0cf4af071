/*
 * Shows one saved config file: its name in the top bar and its channels, sorted, in a list, with a
 * top bar button that imports the file to the device after a confirm. The file arrives as a
 * Parcelable argument set by newInstance, and its id loads channels through a fragment-scoped
 * A308ConfigFileViewModel. Import runs through the activity-scoped A308ViewModel. Confirming
 * triggers a channel state call, and when state 36 is observed the file's id is imported, with
 * states 120 and 121 ending in a success or failure tip.
 */
package com.zaldemex.beebird.device.bleDevice.a308.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldemex.beebird.R;
import com.zaldemex.beebird.databinding.FragmentA308ConfigFileDetailBinding;
import com.zaldemex.beebird.device.bleDevice.a308.adapter.A308ConfigFileDetailAdapter;
import com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308ConfigFileViewModel;
import com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308ViewModel;
import com.zaldemex.beebird.device.bleDevice.base.BaseFragment;
import com.zaldemex.beebird.device.bleDevice.base.recycler.LinearLayoutManagerWapper;
import com.zaldemex.beebird.device.bleDevice.entity.ConfigFileEntity;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.qmuiteam.qmui.util.QMUIViewHelper;

import java.util.Collections;

/**
 * 配置文件详情
 */
public class A308ConfigFileDetailFragment extends BaseFragment {
    private FragmentA308ConfigFileDetailBinding binding;

    /**
     * Activity-scoped and shared with the channel page, which answers state 36 by building and
     * saving a backup; this page answers the same state by importing.
     */
    private A308ViewModel viewModel;
    private A308ConfigFileViewModel configFileViewModel;
    private ConfigFileEntity configFile;
    private A308ConfigFileDetailAdapter adapter;

    private void loadConfigFile() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments or no such key, configFile stays null, so the title and channel
            // load are skipped and confirming an import does nothing.
            configFile = bundle.getParcelable("key_config_file");
        }

        if (configFile != null) {
            binding.topBar.setTitle(configFile.getName());
            configFileViewModel.loadConfigChannels(configFile.getId());
        }
    }

    private void initViews() {
        binding.topBar.addLeftBackImageButton().setOnClickListener(__ -> popBackStack());
        Button button = binding.topBar.addRightTextButton(R.string.a108_import, QMUIViewHelper.generateViewId());
        button.setTextColor(AppCompatResources.getColorStateList(getContext(), R.color.selector_text_gray));
        // Despite its name, showDeleteConfigFileDialog asks the user to confirm the import.
        button.setOnClickListener(__ -> showDeleteConfigFileDialog());

        // Starts empty; rows arrive from the getConfigChannels observer.
        adapter = new A308ConfigFileDetailAdapter(null);
        binding.recyclerView.setLayoutManager(new LinearLayoutManagerWapper(getContext(), RecyclerView.VERTICAL, false));
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        binding.recyclerView.setAdapter(adapter);
    }

    private void observeViewModels() {
        viewModel = new ViewModelProvider(getActivity()).get(A308ViewModel.class);
        viewModel.getState().observe(getViewLifecycleOwner(), state -> {
            switch (state) {
                case 121:
                    dismissLoadingDialog();
                    showErrorTip(R.string.a108_import_failed);
                    break;

                case 120: {
                    dismissLoadingDialog();
                    showSuccessTip(R.string.a108_import_success);
                }
                break;

                case 36: {
                    // Assumes configFile was loaded; the confirm dialog only starts this path when
                    // it is non-null.
                    viewModel.importConfigFile(configFile.getId());
                }
                break;
            }
        });

        // Scoped to this fragment, unlike on the channel page, so each detail page keeps its own
        // channel list.
        configFileViewModel = new ViewModelProvider(this).get(A308ConfigFileViewModel.class);
        configFileViewModel.getConfigChannels().observe(getViewLifecycleOwner(), list -> {
            // The list is sorted in place by the entity's natural ordering before the adapter
            // receives it.
            Collections.sort(list);
            adapter.setNewData(list);
        });
    }

    private void showDeleteConfigFileDialog() {
        // 弹出删除提示
        new AppMessageDialogBuilder(getContext())
                .setMessage(R.string.a108_import_confirm_message)
                .addAction(0, R.string.common_cancel, (dialog, index) -> dialog.dismiss())
                .addAction(0, R.string.common_confirm, (dialog, index) -> {
                    dialog.dismiss();
                    if (configFile != null) {
                        showLoadingDialog();
                        // Requires a non-null current channel. Type 1 calls updateChannelState and
                        // any other type calls refreshChannelState; either way the import itself
                        // starts at state 36.
                        if (viewModel.getCurrentChannel().getValue().getChannelType() == 1) {
                            viewModel.updateChannelState();
                        } else {
                            viewModel.refreshChannelState();
                        }
                    }
                })
                .create(R.style.AppDialog)
                .show();
    }

    public static A308ConfigFileDetailFragment newInstance(ConfigFileEntity configFile) {
        A308ConfigFileDetailFragment fragment = new A308ConfigFileDetailFragment();
        Bundle bundle = new Bundle();
        // The key must match the one read in loadConfigFile.
        bundle.putParcelable("key_config_file", configFile);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateView() {
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.fragment_a308_config_file_detail, null, false);
        binding.setLifecycleOwner(getActivity());
        // Observers come first and loadConfigFile last, because loading needs configFileViewModel
        // and its result is passed to the adapter created in initViews.
        observeViewModels();

        initViews();

        loadConfigFile();
        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the shared, activity-scoped view model is reset; the fragment-scoped config view
        // model is left alone.
        viewModel.resetState();
    }

}
