package com.zaldemex.beebird.device.bleDevice.a108.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Binds the views of A108ChannelFragment (what ButterKnife generates for its @BindView fields;
 * ButterKnife.bind finds this class by name).
 */
public class A108ChannelFragment_ViewBinding implements Unbinder {
    private A108ChannelFragment target;

    @UiThread
    public A108ChannelFragment_ViewBinding(final A108ChannelFragment target, View source) {
        this.target = target;

        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", QMUITopBarLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mLlChannelBoard = Utils.findRequiredViewAsType(source, R.id.ll_channel_board, "field 'mLlChannelBoard'", RelativeLayout.class);
        target.mTvBoardTitle = Utils.findRequiredViewAsType(source, R.id.tv_board_title, "field 'mTvBoardTitle'", TextView.class);
        target.mTvBoardDetail = Utils.findRequiredViewAsType(source, R.id.tv_board_detail, "field 'mTvBoardDetail'", TextView.class);
        target.mRlChannelBackup = Utils.findRequiredViewAsType(source, R.id.rl_channel_backup, "field 'mRlChannelBackup'", RelativeLayout.class);
        target.mTvChannelName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvChannelName'", TextView.class);
        target.mContentBoard = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mContentBoard'", RelativeLayout.class);
        target.mEmptyBoard = Utils.findRequiredViewAsType(source, R.id.ll_channel_empty_board, "field 'mEmptyBoard'", LinearLayout.class);
        target.mTvReceiveFreq = Utils.findRequiredViewAsType(source, R.id.tv_receive_freq, "field 'mTvReceiveFreq'", TextView.class);
        target.mTvSendFreq = Utils.findRequiredViewAsType(source, R.id.tv_send_freq, "field 'mTvSendFreq'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        A108ChannelFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.mRecyclerView = null;
        target.mLlChannelBoard = null;
        target.mTvBoardTitle = null;
        target.mTvBoardDetail = null;
        target.mRlChannelBackup = null;
        target.mTvChannelName = null;
        target.mContentBoard = null;
        target.mEmptyBoard = null;
        target.mTvReceiveFreq = null;
        target.mTvSendFreq = null;
    }
}
