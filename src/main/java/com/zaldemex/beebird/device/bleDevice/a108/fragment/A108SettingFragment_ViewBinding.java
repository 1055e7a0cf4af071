package com.zaldemex.beebird.device.bleDevice.a108.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldemex.baselib.ui.widget.view.ItemView;
import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Binds the views of A108SettingFragment and routes clicks on its items, the channel board, the
 * help text and the unbind button to the fragment's onClick (what ButterKnife generates for its
 * @BindView / @OnClick annotations; ButterKnife.bind finds this class by name).
 */
public class A108SettingFragment_ViewBinding implements Unbinder {
    private A108SettingFragment target;
    private View viewItemConfig;
    private View viewItemName;
    private View viewItemId;
    private View viewBtnUnbind;
    private View viewItemVoice;
    private View viewItemDeploy;
    private View viewItemMore;
    private View viewItemUpgrade;
    private View viewLayoutChannel;
    private View viewHelpText;

    @UiThread
    public A108SettingFragment_ViewBinding(final A108SettingFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.item_config, "field 'mItemConfig' and method 'onClick'");
        target.mItemConfig = Utils.castView(view, R.id.item_config, "field 'mItemConfig'", ItemView.class);
        viewItemConfig = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvChannelName = Utils.findRequiredViewAsType(source, R.id.tv_channel_name, "field 'mTvChannelName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.item_name, "field 'mItemName' and method 'onClick'");
        target.mItemName = Utils.castView(view, R.id.item_name, "field 'mItemName'", ItemView.class);
        viewItemName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_id, "field 'mItemId' and method 'onClick'");
        target.mItemId = Utils.castView(view, R.id.item_id, "field 'mItemId'", ItemView.class);
        viewItemId = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_unbind, "field 'mBtnUnbind' and method 'onClick'");
        target.mBtnUnbind = Utils.castView(view, R.id.btn_unbind, "field 'mBtnUnbind'", QMUIAlphaButton.class);
        viewBtnUnbind = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", QMUITopBarLayout.class);
        view = Utils.findRequiredView(source, R.id.item_voice, "field 'mItemVoice' and method 'onClick'");
        target.mItemVoice = Utils.castView(view, R.id.item_voice, "field 'mItemVoice'", ItemView.class);
        viewItemVoice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_deploy, "field 'mItemDeploy' and method 'onClick'");
        target.mItemDeploy = Utils.castView(view, R.id.item_deploy, "field 'mItemDeploy'", ItemView.class);
        viewItemDeploy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_more, "field 'mItemMore' and method 'onClick'");
        target.mItemMore = Utils.castView(view, R.id.item_more, "field 'mItemMore'", ItemView.class);
        viewItemMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_upgrade, "field 'mItemUpdate' and method 'onClick'");
        target.mItemUpdate = Utils.castView(view, R.id.item_upgrade, "field 'mItemUpdate'", ItemView.class);
        viewItemUpgrade = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvReceiveFreq = Utils.findRequiredViewAsType(source, R.id.tv_receive_freq, "field 'mTvReceiveFreq'", TextView.class);
        target.mTvSendFreq = Utils.findRequiredViewAsType(source, R.id.tv_send_freq, "field 'mTvSendFreq'", TextView.class);
        target.mContentBoard = Utils.findRequiredViewAsType(source, R.id.board_content, "field 'mContentBoard'", RelativeLayout.class);
        target.mEmptyBoard = Utils.findRequiredViewAsType(source, R.id.board_empty, "field 'mEmptyBoard'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.layout_channel, "method 'onClick'");
        viewLayoutChannel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.help_text, "method 'onClick'");
        viewHelpText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        A108SettingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mItemConfig = null;
        target.mTvChannelName = null;
        target.mItemName = null;
        target.mItemId = null;
        target.mBtnUnbind = null;
        target.mTopBar = null;
        target.mItemVoice = null;
        target.mItemDeploy = null;
        target.mItemMore = null;
        target.mItemUpdate = null;
        target.mTvReceiveFreq = null;
        target.mTvSendFreq = null;
        target.mContentBoard = null;
        target.mEmptyBoard = null;

        viewItemConfig.setOnClickListener(null);
        viewItemConfig = null;
        viewItemName.setOnClickListener(null);
        viewItemName = null;
        viewItemId.setOnClickListener(null);
        viewItemId = null;
        viewBtnUnbind.setOnClickListener(null);
        viewBtnUnbind = null;
        viewItemVoice.setOnClickListener(null);
        viewItemVoice = null;
        viewItemDeploy.setOnClickListener(null);
        viewItemDeploy = null;
        viewItemMore.setOnClickListener(null);
        viewItemMore = null;
        viewItemUpgrade.setOnClickListener(null);
        viewItemUpgrade = null;
        viewLayoutChannel.setOnClickListener(null);
        viewLayoutChannel = null;
        viewHelpText.setOnClickListener(null);
        viewHelpText = null;
    }
}
