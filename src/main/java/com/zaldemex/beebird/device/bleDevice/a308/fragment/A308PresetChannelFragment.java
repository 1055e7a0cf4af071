/*
 * Shows 20 preset channels in a five-column grid, built from a resource array and checked against
 * the current channel in the activity-scoped A308ViewModel. Tapping a cell asks the model to
 * switch to that channel, and a long press opens A308ChannelEditFragment for it. The model's
 * current-channel stream moves the check mark. Its state stream handles the refresh started from
 * the region button: 20 rebuilds the list, and 21 shows a timeout tip. The model's state is reset
 * each time the screen pauses.
 */
package com.zaldemex.beebird.device.bleDevice.a308.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;

import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.databinding.FragmentA308PresetChannelBinding;
import com.zaldemex.beebird.device.bleDevice.a308.adapter.PresetChannelGridAdapter;
import com.zaldemex.beebird.device.bleDevice.a308.adapter.entity.ChannelListAdapterEntity;
import com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308ViewModel;
import com.zaldemex.beebird.device.bleDevice.base.BaseFragment;
import com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;

import java.util.ArrayList;

/**
 * @Description: 预留频率
 */
public class A308PresetChannelFragment extends BaseFragment {
    /**
     * Activity-scoped, so it is the same A308ViewModel the settings screen uses, current channel
     * included.
     */
    private A308ViewModel viewModel;
    private FragmentA308PresetChannelBinding binding;

    /**
     * Backed directly by channelEntities: buildChannelList edits that list in place, and each
     * caller then calls notifyDataSetChanged.
     */
    private PresetChannelGridAdapter channelAdapter;
    // 预设的频率
    private final int[] presetValues = UIUtils.getIntegerArr(R.array.a306_preset_channel);
    // 列表数据
    private final ArrayList<ChannelListAdapterEntity> channelEntities = new ArrayList<>();

    @Override
    protected View onCreateView() {
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.fragment_a308_preset_channel, null, false);
        binding.setLifecycleOwner(getActivity());

        // The model is fetched here, before setViewModel and before setupRecyclerView, whose
        // buildChannelList reads the current channel. The observers touch channelAdapter, created
        // later, which works because LiveData delivers only after the fragment has started.
        observeViewModel();

        binding.setFragment(this);
        binding.setViewModel(viewModel);
        setupRecyclerView();
        initPlaceholder();
        return binding.getRoot();
    }

    private void initPlaceholder() {
    }

    @Override
    public void onPause() {
        super.onPause();
        if (viewModel != null) {
            viewModel.resetState();
        }
    }

    private void observeViewModel() {
        viewModel = new ViewModelProvider(getActivity()).get(A308ViewModel.class);

        viewModel.getCurrentChannel().observe(this, entity -> {
            for (ChannelListAdapterEntity adapterEntity : channelAdapter.getData()) {
                // Only a type-2 channel is matched. For example, a current channel of type 2 and
                // sequence 3 checks cell 3 and unchecks the rest, while a channel of any other
                // type unchecks every cell.
                if (entity.getChannelType() == 2) {
                    adapterEntity.setCheck(adapterEntity.getChannel().getChannelSeq() == entity.getChannelSeq());
                } else {
                    adapterEntity.setCheck(false);
                }
            }
            channelAdapter.notifyDataSetChanged();
        });

        viewModel.getState().observe(this, state -> {
            switch (state) {
                case 20:
                    dismissLoadingDialog();
                    showSuccessTip(R.string.frequency_sampleting_success);
                    // Rebuilds all 20 entries so the check marks follow the current channel again.
                    buildChannelList(20);
                    channelAdapter.notifyDataSetChanged();
                    break;
                case 21:
                    dismissLoadingDialog();
                    showErrorTip(R.string.sampling_bytimeout);
                    break;
            }
        });
    }

    public static A308PresetChannelFragment newInstance() {
        A308PresetChannelFragment fragment = new A308PresetChannelFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    protected void setupRecyclerView() {
        // Five columns, so the 20 presets form four rows.
        binding.channelList.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        binding.channelList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        channelAdapter = new PresetChannelGridAdapter(channelEntities);
        binding.channelList.setAdapter(channelAdapter);

        channelAdapter.setOnItemClickListener((adapter, view, position) -> {
            ConfigChannelEntity channel = channelEntities.get(position).getChannel();
            viewModel.updateChannelIfChanged(channel);
        });

        channelAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            ConfigChannelEntity channel = channelEntities.get(position).getChannel();
            // The 2 passed here is the same channel type this screen gives every preset.
            startFragment(A308ChannelEditFragment.newInstance(channel, 2));
            // Returning true consumes the long press so it is not also handled as a click.
            return true;
        });
        buildChannelList(20);
        channelAdapter.notifyDataSetChanged();
    }

    public void onClick(View v) {
        // When the current channel is a preset with sequence above 5, the user is asked to clear
        // it first. Otherwise a refresh starts at once, with the flag true only while the list
        // holds fewer than 20 entries.
        if (v.getId() == R.id.btn_region_position) {
            // 清除之前多余的
            if (viewModel.getCurrentChannel().getValue().getChannelType() == 2
                    && viewModel.getCurrentChannel().getValue().getChannelSeq() > 5) {
                showClearChannelDialog();
            } else {
                showLoadingDialog();
                viewModel.setFlagAndRefresh(channelEntities.size() < 20, null);
            }
        }
    }

    private void showClearChannelDialog() {
        AppMessageDialogBuilder builder = new AppMessageDialogBuilder(getContext());
        builder.setMessage(R.string.clear_redundant_rev_frequency)
                .addAction(0, R.string.cancel, (dialog, index) -> dialog.dismiss())
                .addAction(0, R.string.confirm, (dialog, index) -> {
                    dialog.dismiss();
                    showLoadingDialog();

                    // After confirmation the refresh is given the first listed preset, sequence 1.
                    viewModel.setFlagAndRefresh(false, channelEntities.get(0).getChannel());
                })
                .create(R.style.AppMessageDialogTheme).show();
    }

    /**
     * Refills channelEntities with sequences 1 to maxCount, each of type 2, passing presetValues[i
     * - 1] to both constructor slots that take it; for i = 1 that is presetValues[0]. The array
     * therefore needs at least maxCount values. A cell starts checked when the current channel is
     * type 2 with the same sequence, and that channel must already be set because it is read
     * without a null check.
     */
    private void buildChannelList(int maxCount){
        channelEntities.clear();
        for (int i = 1; i <= maxCount; i++) {
            ConfigChannelEntity newChannel = new ConfigChannelEntity(
                    null, null, i,
                    2, null,
                    presetValues[i - 1], presetValues[i - 1],
                    0, 0, 0, 0
            );
            ChannelListAdapterEntity presetChannelEntity = new ChannelListAdapterEntity(false, newChannel);

            if (viewModel.getCurrentChannel().getValue().getChannelType() == 2
                    && viewModel.getCurrentChannel().getValue().getChannelSeq() == i) {
                presetChannelEntity.setCheck(true);
            }
            channelEntities.add(presetChannelEntity);
        }
    }
}
