/*
 * Shows a device's channels as a list beside a detail panel for the selected channel, lets the
 * user edit one channel on a child screen, and backs up the whole list as a saved configuration
 * file. Views are bound first, then the view models are observed, then the "channel" argument
 * seeds the current channel. From then on, LiveData from A108ViewModel drives the list, the detail
 * panel and the checked row. The edit screen returns its channel through onFragmentResult, and the
 * view model's updated-channel stream patches the matching row in place. An RxBus registration
 * reloads the data after an import event and is removed in onDestroy.
 */
package com.zaldemex.beebird.device.bleDevice.a108.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.AppConstants;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.zaldemex.beebird.device.bleDevice.a108.event.A108Event;
import com.zaldemex.beebird.device.bleDevice.a108.viewmodels.A108ViewModel;
import com.zaldemex.beebird.device.bleDevice.a108.viewmodels.ConfigFileViewModel;
import com.zaldemex.beebird.device.bleDevice.base.BaseFragment;
import com.zaldemex.beebird.device.bleDevice.base.recycler.BaseRecyclerAdapter;
import com.zaldemex.beebird.device.bleDevice.base.recycler.LinearLayoutManagerWapper;
import com.zaldemex.beebird.device.bleDevice.base.recycler.RecyclerViewHolder;
import com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity;
import com.zaldemex.beebird.device.bleDevice.entity.ConfigFileEntity;
import com.zaldemex.beebird.device.bleDevice.helper.FontHelper;
import com.zaldemex.beebird.device.bleDevice.helper.RxBus;
import com.zaldemex.beebird.device.bleDevice.helper.SlashTextStyler;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.List;

/**
 * @description A108 频道
 */
public class A108ChannelFragment extends BaseFragment {

    @BindView(R.id.top_bar)
    QMUITopBarLayout mTopBar;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.ll_channel_board)
    RelativeLayout mLlChannelBoard;
    @BindView(R.id.tv_board_title)
    TextView mTvBoardTitle;
    @BindView(R.id.tv_board_detail)
    TextView mTvBoardDetail;

    @BindView(R.id.rl_channel_backup)
    RelativeLayout mRlChannelBackup;

    //选中的 channel display name
    @BindView(R.id.tv_name)
    TextView mTvChannelName;

    //频道详情，频道非空时显示
    @BindView(R.id.rl_content)
    RelativeLayout mContentBoard;
    //频道为空的提示，频道为空时显示
    @BindView(R.id.ll_channel_empty_board)
    LinearLayout mEmptyBoard;

    //收频
    @BindView(R.id.tv_receive_freq)
    TextView mTvReceiveFreq;
    //发频
    @BindView(R.id.tv_send_freq)
    TextView mTvSendFreq;

    /**
     * Assigned in observeViewModels, so it is null until that method has run.
     */
    private A108ViewModel viewModel;
    private ConfigFileViewModel configFileViewModel;
    /**
     * Holds the channel rows that the backup dialog saves and that updateChannel patches in place.
     */
    private ChannelAdapter channelAdapter;

    @Override
    protected View onCreateView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_a108_channel, null);
        // Binding has to come before initViews, which reads the bound fields.
        ButterKnife.bind(this, view);
        // initViews creates channelAdapter, and the observers registered next dereference it, so
        // this order is required.
        initViews();
        observeViewModels();
        // Runs after observeViewModels because it uses viewModel, which is still null before that
        // call.
        loadChannelArgument();
        return view;
    }

    private void loadChannelArgument() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // With no "channel" entry this is null, and the current-channel observer ignores a
            // null value.
            ConfigChannelEntity arg = arguments.getParcelable("channel");
            viewModel.getCurrentChannel().setValue(arg);
        }
    }

    private void observeViewModels() {
        configFileViewModel = ViewModelProviders.of(this).get(ConfigFileViewModel.class);
        // A non-null id marks a finished save: the loading dialog opened in showSaveDialog is
        // closed and the follow-up dialog is shown.
        configFileViewModel.getSaveResult().observe(this, id -> {
            if (id != null) {
                dismissLoadingDialog();
                showConfigFileListDialog();
            }
        });

        viewModel = ViewModelProviders.of(this).get(A108ViewModel.class);
        viewModel.getCurrentChannel().observe(this, channel -> {
            if (channel != null) {
                updateChannelView(channel);
                // Channel sequences start at 1 and adapter rows at 0, so channel seq 3 checks row
                // 2.
                channelAdapter.setCheckedIndex(channel.getChannelSeq() - 1);
            }
        });
        viewModel.getChannelList().observe(this, channelList -> {
            // The loading dialog closes in both branches. A null list counts as a failed load and
            // shows a fail tip that is dismissed 1.5 s later through the recycler view's handler.
            dismissLoadingDialog();
            if (channelList != null) {
                channelAdapter.replaceData(channelList);
            } else {
                QMUITipDialog tipDialog = new QMUITipDialog.Builder(getContext())
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                        .setTipWord(getString(R.string.loading_error_hint))
                        .create(true);
                tipDialog.show();
                mRecyclerView.postDelayed(tipDialog::dismiss, 1500);
            }
        });
        // Each channel the view model reports as written is merged into the list by updateChannel.
        viewModel.getUpdatedChannel().observe(this, this::updateChannel);
        viewModel.getMessage().observe(this, str -> {
            if (str != null) {
                dismissLoadingDialog();
                showTipDialog();
            }
        });

        // The current channel and the bound device are requested at once, but the channel list
        // load waits until the enter animation is done.
        viewModel.queryCurrentChannel();
        viewModel.loadBindDevice();
        runAfterAnimation(() -> {
            showLoadingDialog();
            viewModel.loadChannels(1);
        }, true);
        // An IMPORTED event reloads both the list and the current channel, with the same argument
        // as the first load; other events are ignored.
        RxBus.getInstance().register(this, A108Event.class, event -> {
            if (event == A108Event.IMPORTED) {
                viewModel.loadChannels(1);
                viewModel.queryCurrentChannel();
            }
        });
    }

    private void showSaveDialog() {
        new AppMessageDialogBuilder(getContext())
                .setMessage(R.string.save_file_dialog_hint)
                .addAction(0, R.string.cancel, (dialog, index) -> dialog.dismiss())
                .addAction(0, R.string.ok, (dialog, index) -> {

                    // The data comes from the adapter, so it includes edits merged by
                    // updateChannel. An empty list returns early and leaves the dialog open.
                    List<ConfigChannelEntity> channels = channelAdapter.getData();
                    if (channels.size() == 0) {
                        return;
                    }
                    showLoadingDialog();
                    ConfigFileEntity configFile = new ConfigFileEntity();
                    configFile.setConfigChannelEntityList(channels);
                    // If the bound device has not loaded yet, the file's source name is simply
                    // left unset.
                    BindDeviceEntity bindDevice = viewModel.getBindDevice().getValue();
                    if (bindDevice != null) {
                        configFile.setFrom(bindDevice.getDeviceName());
                    }
                    configFile.setFromType(8);// 设置为a108 模板
                    // The creation time and the update time are read by two separate calls, so
                    // they can differ by a millisecond.
                    configFile.setCreateTime(System.currentTimeMillis());// 创建时间
                    configFile.setUpdateTime(System.currentTimeMillis());// 更新时间
                    // The result comes back through the getSaveResult observer, which hides the
                    // loading dialog and calls showConfigFileListDialog.
                    configFileViewModel.saveConfigFile(configFile);
                    dialog.dismiss();
                }).create(R.style.BlueIndicatorDialogTheme).show();

    }

    /**
     * Appears after a successful save. The second action opens the saved-file list, and the first
     * action only closes the dialog.
     */
    private void showConfigFileListDialog() {
        new AppMessageDialogBuilder(getContext())
                .setMessage(R.string.save_file_dialog_hint2)
                .addAction(0, R.string.iknow, (dialog, index) -> {
                    dialog.dismiss();
                })
                .addAction(0, R.string.button_store, (dialog, index) -> {
                    startFragment(A108ConfigFileListFragment.newInstance());
                    dialog.dismiss();
                }).create(R.style.BlueIndicatorDialogTheme).show();
    }

    /**
     * Stores the channel under the "channel" key, which loadChannelArgument reads back after the
     * view is created.
     */
    public static A108ChannelFragment newInstance(ConfigChannelEntity channel) {

        Bundle args = new Bundle();
        args.putParcelable("channel", channel);
        A108ChannelFragment fragment = new A108ChannelFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * An empty channel shows only its name and the empty board. The frequencies and the medium
     * font are set only for a non-empty channel.
     */
    private void updateChannelView(ConfigChannelEntity channel) {
        if (channel == null) {
            return;
        }
        if (channel.isEmpty()) {
            mTvChannelName.setText(UIUtils.getString(R.string.channel_display_name, channel.getDisplaySeq()));
            mContentBoard.setVisibility(View.GONE);
            mEmptyBoard.setVisibility(View.VISIBLE);
        } else {
            mContentBoard.setVisibility(View.VISIBLE);
            mEmptyBoard.setVisibility(View.GONE);
            mTvChannelName.setText(UIUtils.getString(R.string.channel_display_name, channel.getDisplaySeq()));
            mTvReceiveFreq.setText(channel.getDisplayReceiveFreq());
            mTvSendFreq.setText(channel.getDisplaySendFreq());
            FontHelper.setTypeface(AppConstants.mediumFont, mTvReceiveFreq, mTvSendFreq);
        }
    }

    protected void initViews() {
        mTopBar.setBackgroundColor(UIUtils.getColor(com.zaldemex.baselib.R.color.transparent));
        mTopBar.addLeftImageButton(R.drawable.nav_back_wh, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> onBackPressed());

        // The adapter starts with no data and is filled by replaceData when the channel list
        // arrives.
        channelAdapter = new ChannelAdapter(getContext(), null);
        mRecyclerView.setLayoutManager(new LinearLayoutManagerWapper(getContext(), RecyclerView.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), RecyclerView.VERTICAL));
        mRecyclerView.setAdapter(channelAdapter);

        channelAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ConfigChannelEntity>() {
            @Override
            public void onItemClick(View view, int position, ConfigChannelEntity entity) {
                // The request code is not checked in onFragmentResult, so only the result code and
                // the "channel" extra decide whether the edit is applied.
                startFragmentForResult(A108ChannelEditFragment.newInstance(entity), Activity.RESULT_FIRST_USER);
            }
        });

        mRlChannelBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSaveDialog();
            }
        });
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Intent data) {
        // Every early return leaves the list unchanged and opens no loading dialog.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return;
        }
        ConfigChannelEntity result = bundle.getParcelable("channel");
        if (result == null) {
            return;
        }
        // This loading dialog is closed by updateChannel, or by the message observer if the view
        // model reports a message instead.
        showLoadingDialog();
        viewModel.setChannel(result);
    }

    private void updateChannel(ConfigChannelEntity result) {
        dismissLoadingDialog();
        // Relies on row i holding channel seq i+1, so seq 5 patches row 4. Copying the fields
        // keeps the adapter's own object but carries over only the frequencies and tones.
        ConfigChannelEntity channel = channelAdapter.getItem(result.getChannelSeq() - 1);
        channel.setReceiveFreq(result.getReceiveFreq());
        channel.setSendFreq(result.getSendFreq());
        channel.setReceiveToneType(result.getReceiveToneType());
        channel.setReceiveToneValue(result.getReceiveToneValue());
        channel.setSendToneType(result.getSendToneType());
        channel.setSendToneValue(result.getSendToneValue());
        channelAdapter.notifyDataSetChanged();

        // The selection is replaced only when the edited channel is the selected one, which
        // refreshes the detail panel; otherwise the selection stays as it was.
        ConfigChannelEntity current = viewModel.getCurrentChannel().getValue();
        if (current != null) {
            if (result.getChannelSeq() == current.getChannelSeq()) {
                viewModel.getCurrentChannel().setValue(result);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the import subscription registered in observeViewModels, so events no longer reach
        // this fragment.
        RxBus.getInstance().unregister(this);
    }

    /**
     * Rows show the sequence, then either an empty hint or the frequency-with-tone text, coloured
     * by whether the row is the one checked through setCheckedIndex.
     */
    static class ChannelAdapter extends BaseRecyclerAdapter<ConfigChannelEntity> {

        ChannelAdapter(Context context, List<ConfigChannelEntity> data) {
            super(context, data);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.a108_channel_item;
        }

        @Override
        public void convert(RecyclerViewHolder holder, int position, ConfigChannelEntity entity, boolean isChecked) {
            TextView tvSeq = holder.getTextView(R.id.tv_channel_seq);
            tvSeq.setTypeface(AppConstants.lightFont);
            tvSeq.setText(entity.getDisplaySeq());

            TextView tvReceiveWithTone = holder.getTextView(R.id.tv_freq_receive_with_tone);
            TextView tvSendWithTone = holder.getTextView(R.id.tv_freq_send_with_tone);

            if (entity.isEmpty()) {
                holder.setVisibility(R.id.tv_empty_hint, View.VISIBLE);
                holder.setVisibility(R.id.ll_content, View.GONE);
            } else {
                holder.setVisibility(R.id.tv_empty_hint, View.GONE);
                holder.setVisibility(R.id.ll_content, View.VISIBLE);
            }

            // The checked row gets white and orange text and the styleSlashed form. Other rows get
            // black and gray text and the gray slash style, so every colour is reset on each bind.
            if (isChecked) {
                holder.setTextColor(R.id.tv_channel_seq, R.color.channel_seq_checked);
                holder.setTextColor(R.id.tv_item_name, R.color.white100);
                holder.setTextColor(R.id.tv_item_empty_hint, R.color.empty_hint_checked);
                holder.setTextColor(R.id.tv_freq_receive_with_tone, R.color.white100);
                holder.setTextColor(R.id.tv_freq_send_with_tone, R.color.white100);
                holder.setTextColor(R.id.tv_freq_receive, R.color.orange100);
                holder.setTextColor(R.id.tv_freq_send, R.color.orange100);

                tvReceiveWithTone.setText(SlashTextStyler.styleSlashed(entity.getDisplayReceiveFreqWithTone()));
                tvSendWithTone.setText(SlashTextStyler.styleSlashed(entity.getDisplaySendFreqWithTone()));
            } else {
                holder.setTextColor(R.id.tv_channel_seq, R.color.black100);
                holder.setTextColor(R.id.tv_item_name, com.zaldemex.baselib.R.color.black70);
                holder.setTextColor(R.id.tv_item_empty_hint, R.color.gray100);
                holder.setTextColor(R.id.tv_freq_receive_with_tone, com.zaldemex.baselib.R.color.black70);
                holder.setTextColor(R.id.tv_freq_send_with_tone, com.zaldemex.baselib.R.color.black70);
                holder.setTextColor(R.id.tv_freq_receive, R.color.gray100);
                holder.setTextColor(R.id.tv_freq_send, R.color.gray100);

                tvReceiveWithTone.setText(SlashTextStyler.styleSlashedGray(entity.getDisplayReceiveFreqWithTone()));
                tvSendWithTone.setText(SlashTextStyler.styleSlashedGray(entity.getDisplaySendFreqWithTone()));
            }
        }

    }

}
