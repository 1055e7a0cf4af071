/*
 * Lets the user edit one channel's receive and send frequencies and tones, then hands the edited
 * channel back to the fragment that opened it. newInstance puts the channel into the arguments.
 * onCreateView binds the views, loadChannel keeps the result of CopyUtils.copy on that channel,
 * and setupTopBar wires the cancel and finish buttons and fills in the rows. Clicking a row opens
 * a keypad or a two-column picker, and its callback writes into the stored channel and updates
 * that row's text. Finish returns the stored channel under the "channel" key with RESULT_OK;
 * cancel calls onBackPressed and sets no result.
 */
package com.zaldemex.beebird.device.bleDevice.a108.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldemex.baselib.ui.widget.view.ItemView;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.device.bleDevice.a108.utils.CopyUtils;
import com.zaldemex.beebird.device.bleDevice.base.BaseFragment;
import com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity;
import com.zaldemex.beebird.device.bleDevice.tone.ToneTable;
import com.zaldemex.beebird.dialog.KeypadDialogBuilder;
import com.zaldemex.beebird.dialog.RangeKeypadDialogBuilder;
import com.zaldemex.beebird.dialog.TwoColumnPickerDialogBuilder;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class A108ChannelEditFragment extends BaseFragment {

    @BindView(R.id.top_bar)
    QMUITopBarLayout mTopBar;

    @BindView(R.id.item_receive_freq)
    ItemView mItemReceiveFreq;
    @BindView(R.id.item_send_freq)
    ItemView mItemSendFreq;
    @BindView(R.id.item_receive_tone)
    ItemView mItemReceiveTone;
    @BindView(R.id.item_send_tone)
    ItemView mItemSendTone;
    @BindView(R.id.tv_description)
    TextView mTvDescription;
    @BindView(R.id.btn_clear)
    QMUIRoundButton mBtnClear;

    /**
     * The channel being edited. It stays null when no arguments arrive, and every handler checks
     * for null before touching it.
     */
    private ConfigChannelEntity channel;

    private void loadChannel() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The cast is needed because the copy helper returns a general type. If the bundle has
            // no "channel" entry, what gets stored depends on what CopyUtils.copy does with null.
            channel = (ConfigChannelEntity) CopyUtils.copy((ConfigChannelEntity) bundle.getParcelable("channel"));
        }
    }

    /**
     * Must run after view binding, because it uses mTopBar and mBtnClear, and after loadChannel,
     * because the title and row texts come from the channel.
     */
    private void setupTopBar() {
        // 顶部导航
        Button btnCancel = mTopBar.addLeftTextButton(R.string.bb_cancel, QMUIViewHelper.generateViewId());
        Button btnFinish = mTopBar.addRightTextButton(R.string.bb_complete, QMUIViewHelper.generateViewId());
        btnCancel.setTextColor(AppCompatResources.getColorStateList(getContext(), R.color.bb_title_btn_text));
        btnFinish.setTextColor(AppCompatResources.getColorStateList(getContext(), R.color.bb_title_btn_blue_text));
        btnCancel.setOnClickListener(v -> onBackPressed());
        btnFinish.setOnClickListener(v -> returnResult());

        mBtnClear.setChangeAlphaWhenPress(true);

        // With no channel, the title and the row values keep the layout's defaults.
        if (channel != null) {
            mTopBar.setTitle(UIUtils.getString(R.string.bb_channel_x, channel.getDisplaySeq()));
            refreshValueTexts();
        }
    }

    /**
     * Uses the same "channel" key as newInstance, so the caller reads the result the same way it
     * passed the input. The result is set before popping so that it goes out with this fragment's
     * exit.
     */
    private void returnResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("channel", channel);
        intent.putExtras(bundle);
        setFragmentResult(Activity.RESULT_OK, intent);
        popBackStack();
    }

    /**
     * Rewrites all four rows from the channel's display getters. It is used after the initial load
     * and after clear, when every value may have changed at once.
     */
    private void refreshValueTexts() {
        mItemReceiveFreq.setValueText(channel.getDisplayReceiveFreq());
        mItemSendFreq.setValueText(channel.getDisplaySendFreq());
        mItemReceiveTone.setValueText(channel.getDisplayReceiveTone());
        mItemSendTone.setValueText(channel.getDisplaySendTone());
    }

    public static A108ChannelEditFragment newInstance(ConfigChannelEntity model) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("channel", model);
        A108ChannelEditFragment fragment = new A108ChannelEditFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Each branch checks for a null channel, because loadChannel can leave it unset and the
     * dialogs' callbacks write into it.
     */
    @OnClick({R.id.item_receive_freq, R.id.item_send_freq, R.id.item_receive_tone, R.id.item_send_tone, R.id.btn_clear})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_receive_freq:
                if (channel != null) {
                    showFreqDialog(UIUtils.getString(R.string.bb_receive_freq), true);
                }
                break;
            case R.id.item_send_freq:
                if (channel != null) {
                    showFreqDialog(UIUtils.getString(R.string.bb_send_freq), false);
                }
                break;
            case R.id.item_receive_tone:
                if (channel != null) {
                    showToneDialog(UIUtils.getString(R.string.bb_receive_tone), true, channel.getReceiveToneType(), channel.getReceiveToneValue());
                }
                break;
            case R.id.item_send_tone:
                if (channel != null) {
                    showToneDialog(UIUtils.getString(R.string.bb_send_tone), false, channel.getSendToneType(), channel.getSendToneValue());
                }
                break;
            case R.id.btn_clear:
                if (channel != null) {
                    // Clear resets the channel in place, and the refresh that follows makes the
                    // four rows show the reset values.
                    channel.clear();
                    refreshValueTexts();
                }
                break;
        }
    }

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.bb_fragment_a108_channel_edit, null);
        ButterKnife.bind(this, root);
        loadChannel();
        setupTopBar();
        return root;
    }

    /**
     * toneType and toneValue are the initial indexes into ToneTable.presetNames and
     * ToneTable.toneNames, so they must fall within those arrays. On OK, the chosen indexes are
     * written back to the receive or send side, which isReceive selects.
     */
    private void showToneDialog(String title, boolean isReceive, int toneType, int toneValue) {
        TwoColumnPickerDialogBuilder builder = new TwoColumnPickerDialogBuilder(getContext());
        TwoColumnPickerDialogBuilder titledBuilder = builder.setTitle(title);
        titledBuilder.setFirstValues(ToneTable.presetNames);
        titledBuilder.setSecondValues(ToneTable.toneNames);
        titledBuilder.setFirstIndex(toneType);
        titledBuilder.setSecondIndex(toneValue);
        titledBuilder.addAction(0, R.string.bb_cancel, (dialog, index) -> dialog.dismiss())
                .addAction(0, R.string.bb_ok, (dialog, index) -> {
                    // Both values are saved as column indexes, while the row shows the second
                    // column's text directly rather than the channel's display getter.
                    int type = builder.getFirstIndex();
                    int value = builder.getSecondIndex();
                    String valueText = builder.getSecondValue();

                    if (isReceive) {
                        channel.setReceiveToneType(type);
                        channel.setReceiveToneValue(value);
                        mItemReceiveTone.setValueText(valueText);
                    } else {
                        channel.setSendToneType(type);
                        channel.setSendToneValue(value);
                        mItemSendTone.setValueText(valueText);
                    }
                    dialog.dismiss();
                })
                .create(R.style.BB_Dialog).show();
    }

    /**
     * The user types a frequency into a keypad dialog, and the key-click callback receives it.
     * isReceive chooses which side is set first.
     */
    private void showFreqDialog(String title, boolean isReceive) {
        KeypadDialogBuilder builder = new RangeKeypadDialogBuilder(getContext())
                .setTitle(title);
        builder.setTip(UIUtils.getString(R.string.bb_freq_tip));
        builder.setOnKeyClickListener((dialog, freq) -> {
            if (isReceive) {
                channel.setReceiveFreq(freq);
                mItemReceiveFreq.setValueText(channel.getDisplayReceiveFreq());
                // If the channel still reports empty after the receive frequency is set, the same
                // frequency is copied to send, so both sides start equal. For example, after
                // clear, entering a receive frequency also fills in send whenever isEmpty stays
                // true.
                if (channel.isEmpty()) {
                    channel.setSendFreq(freq);
                    mItemSendFreq.setValueText(channel.getDisplaySendFreq());
                }
            } else {
                channel.setSendFreq(freq);
                mItemSendFreq.setValueText(channel.getDisplaySendFreq());
                // The mirror of the receive case: while the channel reports empty, a newly entered
                // send frequency is copied to receive.
                if (channel.isEmpty()) {
                    channel.setReceiveFreq(freq);
                    mItemReceiveFreq.setValueText(channel.getDisplayReceiveFreq());
                }
            }
            // The dialog closes only after both the channel and the row texts are updated.
            dialog.dismiss();
        });
        builder.create(R.style.BB_Dialog).show();
    }
}
