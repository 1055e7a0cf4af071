/*
 * Lists the device's custom channels from the activity-scoped A308ViewModel and checks the row
 * whose sequence matches the current channel, but only while that channel is of type 1. A tap asks
 * the view model to switch to that channel, and a long press offers edit or delete. The add image
 * opens the edit page for a new type-1 channel, after a per-device-type count limit and a search
 * for a free sequence number. Channel-list, current-channel and state observers keep the rows and
 * tips in sync with the view model.
 */
package com.zaldemex.beebird.device.bleDevice.a308.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zaldemex.baselib.R;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.databinding.FragmentA308CustomChannelBinding;
import com.zaldemex.beebird.device.bleDevice.a308.adapter.CustomChannelListAdapter;
import com.zaldemex.beebird.device.bleDevice.a308.adapter.entity.ChannelListAdapterEntity;
import com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308ViewModel;
import com.zaldemex.beebird.device.bleDevice.base.BaseFragment;
import com.zaldemex.beebird.device.bleDevice.channelcache.ChannelCache;
import com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity;
import com.zaldemex.beebird.dialog.list.BottomSheetListBuilder;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;

import java.util.ArrayList;

public class A308CustomChannelFragment extends BaseFragment {

    private FragmentA308CustomChannelBinding binding;
    private A308ViewModel deviceViewModel;
    private CustomChannelListAdapter channelAdapter;

    protected void setupRecyclerView() {
        channelAdapter = new CustomChannelListAdapter(null);
        channelAdapter.setEmptyView(createEmptyView());
        binding.channelList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.channelList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        binding.channelList.setAdapter(channelAdapter);
        channelAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The view model is asked to switch only if the channel changed, and the check marks
            // update through the current-channel observer.
            deviceViewModel.updateChannelIfChanged(channelAdapter.getItem(position).getChannel());
        });
        channelAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            showChannelOptionsDialog(((ChannelListAdapterEntity) channelAdapter.getItem(position)).getChannel());
            return true;
        });
        // Device type 10 allows at most 80 custom channels and type 12 at most 20. Other types
        // skip the count check.
        binding.channelImage.setOnClickListener(v -> {
            if (((BindDeviceEntity) deviceViewModel.getBindDevice().getValue()).getDeviceType() == 10) {
                if (deviceViewModel.getChannelList().getValue().size() >= 80) {
                    UIUtils.toast(UIUtils.getString(R.string.custom_channel_count_is_top_limit));
                    return;
                }
            } else if (((BindDeviceEntity) deviceViewModel.getBindDevice().getValue()).getDeviceType() == 12) {
                if (deviceViewModel.getChannelList().getValue().size() >= 20) {
                    UIUtils.toast(UIUtils.getString(R.string.custom_channel_count_is_top_limit));
                    return;
                }
            }
            ConfigChannelEntity channel = new ConfigChannelEntity();
            // The new channel's sequence comes from findUnusedChannelSeq, searching up to 20 for
            // type 12 and up to 80 otherwise. Mode 1 marks a new channel, and the edit option
            // passes 0.
            channel.setChannelSeq(findUnusedChannelSeq(((BindDeviceEntity) deviceViewModel.getBindDevice().getValue()).getDeviceType() == 12 ? 20 : 80));
            channel.setChannelType(1);
            startFragment(A308ChannelEditFragment.newInstance(channel, 1));
        });

    }

    public static A308CustomChannelFragment newInstance() {
        A308CustomChannelFragment fragment = new A308CustomChannelFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected View onCreateView() {
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.fragment_a308_custom_channel, null, false);
        // The binding follows the activity's lifecycle rather than this fragment's.
        binding.setLifecycleOwner(getActivity());

        // Creates deviceViewModel, which the click listeners set up in setupRecyclerView rely on.
        observeViewModel();

        setupRecyclerView();
        initLayout();
        return binding.getRoot();
    }

    private void observeViewModel() {
        deviceViewModel = new ViewModelProvider(getActivity()).get(A308ViewModel.class);
        deviceViewModel.getCurrentChannel().observe(this, channel -> {
            for (ChannelListAdapterEntity entity : channelAdapter.getData()) {
                // Only a type-1 current channel can check a row, matched by sequence number. Any
                // other type unchecks every row.
                if (channel.getChannelType() == 1) {
                    entity.setCheck(entity.getChannel().getChannelSeq() == channel.getChannelSeq());
                } else {
                    entity.setCheck(false);
                }
            }
            channelAdapter.notifyDataSetChanged();
        });
        deviceViewModel.getChannelList().observe(this, channelEntities -> {
            if (channelEntities != null) {
                // Each channel is wrapped with its check flag, using the same type-1 and sequence
                // rule as the current-channel observer, and the new list replaces the adapter
                // data.
                ArrayList<ChannelListAdapterEntity> entities = new ArrayList<>();
                for (int i = 0; i < channelEntities.size(); i++) {
                    ChannelListAdapterEntity entity = new ChannelListAdapterEntity();
                    if (deviceViewModel.getCurrentChannel().getValue().getChannelType() == 1 && deviceViewModel.getCurrentChannel().getValue().getChannelSeq() == channelEntities.get(i).getChannelSeq()) {
                        entity.setCheck(true);
                    } else {
                        entity.setCheck(false);
                    }
                    entity.setChannel(channelEntities.get(i));
                    entities.add(entity);
                }
                channelAdapter.setNewData(entities);
            }
        });
        deviceViewModel.getState().observe(this, state -> {
            switch (state) {
                // 112 and 113 report the outcome of a custom-channel delete.
                case 112:
                    dismissLoadingDialog();
                    showSuccessTip(R.string.a308_delete_ch_success);
                    break;
                case 113:
                    dismissLoadingDialog();
                    showErrorTip(R.string.a308_delete_ch_fail);
                    break;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        deviceViewModel.resetState();
    }

    private void initLayout() {
    }

    private void showChannelOptionsDialog(ConfigChannelEntity channel) {
        final BottomSheetListBuilder builder = new BottomSheetListBuilder(getContext());
        builder.setTitle(UIUtils.getString(R.string.edit_custom_channel_s, channel.getDisplayReceiveFreq(), channel.getDisplaySendFreq()));
        builder.setShowCheck(true);
        builder.setOnItemClickListener((dialog, itemView, position, tag) -> {
            dialog.dismiss();
            // Position 0 edits the channel and 1 asks to confirm deletion. Position 2, cancel,
            // only dismisses.
            switch (position) {
                case 0:
                    startFragment(A308ChannelEditFragment.newInstance(channel, 0));
                    break;
                case 1:
                    showDeleteChannelDialog(channel);
                    break;
            }
        });
        String[] strings = {UIUtils.getString(R.string.action_edit),
                            UIUtils.getString(R.string.action_delete),
                            UIUtils.getString(R.string.common_cancel)};
        for (String string : strings) {
            builder.addItem(string);
        }
        builder.create(R.style.AppDialog).show();
    }

    private void showDeleteChannelDialog(ConfigChannelEntity channel) {
        new AppMessageDialogBuilder(getContext())
                .setMessage(UIUtils.getString(R.string.confirm_delete_custom_channel_s, channel.getDisplayReceiveFreq(), channel.getDisplaySendFreq()))
                .addAction(0, R.string.common_cancel, (dialog, index) -> dialog.dismiss())
                .addAction(0, R.string.common_confirm, (dialog, index) -> {
                    dialog.dismiss();
                    // The result comes back as state 112 or 113 through the state observer.
                    deviceViewModel.deleteCustomChannel(channel);
                }).create(R.style.AppDialog).show();
    }

    public View createEmptyView() {
        // Inflated against the list's parent for layout params without attaching it, since the
        // adapter hosts the view.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) binding.channelList.getParent(), false);
        emptyView.findViewById(R.id.empty_container).setBackgroundColor(UIUtils.getColor(R.color.transparent));
        ((ImageView) emptyView.findViewById(R.id.empty_image)).setImageResource(R.drawable.img_empty_channel);
        ((TextView) emptyView.findViewById(R.id.empty_word)).setText(getString(R.string.custom_list_none));
        return emptyView;
    }

    /**
     * Returns the lowest sequence from 1 to maxCount not in ChannelCache, or 0 when all are taken.
     * For example, with 1, 2 and 4 cached it returns 3.
     */
    private int findUnusedChannelSeq(int maxCount) {
        for (int i = 1; i <= maxCount; i++) {
            if (!ChannelCache.contains(i)) {
                return i;
            }
        }
        return 0;
    }
}
