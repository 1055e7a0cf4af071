/*
 * Binds the fragment's annotated fields to views in the inflated layout and sends clicks on the
 * four item rows and the clear button to the fragment's onClick. The constructor looks up each
 * view, casts it to the field's type, attaches a debouncing listener and keeps its own reference
 * to each clickable view. unbind undoes this once: it clears the fragment's fields and detaches
 * every listener, so the views stop pointing back at the fragment.
 */
package com.zaldemex.beebird.device.bleDevice.a108.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldemex.baselib.ui.widget.view.ItemView;
import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class A108ChannelEditFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which lets a second unbind call be detected.
     */
    private A108ChannelEditFragment target;

    /**
     * Kept only so that unbind can remove the click listeners from the same view objects.
     */
    private View viewReceiveFreq;
    private View viewSendFreq;
    private View viewReceiveTone;
    private View viewSendTone;
    private View viewClear;

    @UiThread
    public A108ChannelEditFragment_ViewBinding(A108ChannelEditFragment target, View source) {
        this.target = target;

        View view;
        // The required lookups throw with the quoted field description when the id is missing from
        // the layout, so a layout change shows up at bind time.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", QMUITopBarLayout.class);
        view = Utils.findRequiredView(source, R.id.item_receive_freq, "field 'mItemReceiveFreq' and method 'onClick'");
        target.mItemReceiveFreq = Utils.castView(view, R.id.item_receive_freq, "field 'mItemReceiveFreq'", ItemView.class);
        viewReceiveFreq = view;
        // The debouncing listener drops a repeat click that arrives before the next frame, so a
        // double tap doesn't open two dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_send_freq, "field 'mItemSendFreq' and method 'onClick'");
        target.mItemSendFreq = Utils.castView(view, R.id.item_send_freq, "field 'mItemSendFreq'", ItemView.class);
        viewSendFreq = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_receive_tone, "field 'mItemReceiveTone' and method 'onClick'");
        target.mItemReceiveTone = Utils.castView(view, R.id.item_receive_tone, "field 'mItemReceiveTone'", ItemView.class);
        viewReceiveTone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_send_tone, "field 'mItemSendTone' and method 'onClick'");
        target.mItemSendTone = Utils.castView(view, R.id.item_send_tone, "field 'mItemSendTone'", ItemView.class);
        viewSendTone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The description text has no click handler, so it is the one view that is only looked up
        // and cast.
        target.mTvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'mTvDescription'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_clear, "field 'mBtnClear' and method 'onClick'");
        target.mBtnClear = Utils.castView(view, R.id.btn_clear, "field 'mBtnClear'", QMUIRoundButton.class);
        viewClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        A108ChannelEditFragment target = this.target;
        // A second unbind fails here instead of dereferencing the view references, which are
        // already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields leaves the fragment unable to touch the old views once they are
        // gone.
        target.mTopBar = null;
        target.mItemReceiveFreq = null;
        target.mItemSendFreq = null;
        target.mItemReceiveTone = null;
        target.mItemSendTone = null;
        target.mTvDescription = null;
        target.mBtnClear = null;

        // Each listener is detached before its reference is dropped, so the views no longer hold
        // the fragment through target.
        viewReceiveFreq.setOnClickListener(null);
        viewReceiveFreq = null;
        viewSendFreq.setOnClickListener(null);
        viewSendFreq = null;
        viewReceiveTone.setOnClickListener(null);
        viewReceiveTone = null;
        viewSendTone.setOnClickListener(null);
        viewSendTone = null;
        viewClear.setOnClickListener(null);
        viewClear = null;
    }
}
