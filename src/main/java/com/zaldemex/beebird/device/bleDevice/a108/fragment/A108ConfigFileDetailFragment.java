package com.zaldemex.beebird.device.bleDevice.a108.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldemex.beebird.R;
import com.zaldemex.beebird.device.bleDevice.a108.viewmodels.ConfigFileViewModel;
import com.zaldemex.beebird.device.bleDevice.base.BaseFragment;
import com.zaldemex.beebird.device.bleDevice.base.recycler.BaseRecyclerAdapter;
import com.zaldemex.beebird.device.bleDevice.base.recycler.LinearLayoutManagerWapper;
import com.zaldemex.beebird.device.bleDevice.base.recycler.RecyclerViewHolder;
import com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity;
import com.zaldemex.beebird.device.bleDevice.entity.ConfigFileEntity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the channels stored in one A108 config file.
 */
public class A108ConfigFileDetailFragment extends BaseFragment {
    private static final String KEY_CONFIG_FILE = "key_config_file";

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.top_bar)
    QMUITopBarLayout mTopBar;

    private ChannelAdapter channelAdapter;

    public static A108ConfigFileDetailFragment newInstance(ConfigFileEntity configFile) {
        A108ConfigFileDetailFragment fragment = new A108ConfigFileDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_CONFIG_FILE, configFile);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_a108_config_file_detail, null);
        ButterKnife.bind(this, root);

        mTopBar.addLeftBackImageButton().setOnClickListener(view -> onBackPressed());
        channelAdapter = new ChannelAdapter(getContext(), new ArrayList<>());
        mRecyclerView.setLayoutManager(new LinearLayoutManagerWapper(getContext(), RecyclerView.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setAdapter(channelAdapter);

        ConfigFileViewModel viewModel = ViewModelProviders.of(this).get(ConfigFileViewModel.class);
        viewModel.getConfigChannelListLiveData().observe(this, channels -> channelAdapter.setData(channels));

        Bundle bundle = getArguments();
        ConfigFileEntity configFile = bundle != null ? bundle.getParcelable(KEY_CONFIG_FILE) : null;
        if (configFile != null) {
            mTopBar.setTitle(configFile.getName());
            viewModel.loadConfigChannels(configFile.getId());
        }
        return root;
    }

    /**
     * One row per channel: number, then receive and send frequency with their tones; an empty
     * channel shows its placeholder text.
     */
    static class ChannelAdapter extends BaseRecyclerAdapter<ConfigChannelEntity> {

        ChannelAdapter(Context context, List<ConfigChannelEntity> data) {
            super(context, data);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_a108_config_channel;
        }

        @Override
        public void convert(RecyclerViewHolder holder, int position, ConfigChannelEntity item, boolean isChecked) {
            holder.setText(R.id.tv_channel_seq, item.getDisplaySeq());
            if (item.isEmpty()) {
                holder.setText(R.id.tv_receive_freq, R.string.a108_empty_channel_text);
                holder.setText(R.id.tv_send_freq, "");
            } else {
                holder.setText(R.id.tv_receive_freq, item.getDisplayReceiveFreqWithTone());
                holder.setText(R.id.tv_send_freq, item.getDisplaySendFreqWithTone());
            }
        }
    }
}
