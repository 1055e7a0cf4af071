/*
 * Looks up the loading screen's background, avatar and prompt views and its refuse and join
 * buttons in the given view tree, and stores them in the target activity's fields. Both buttons
 * get debounced click listeners that pass the clicked view to the same target.onViewClicked.
 * unbind may run only once: it clears those fields, detaches both listeners and drops the target.
 */
package com.zaldemex.beebird.ui.dialogtalk;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class DialogTalkLoadingActivity_ViewBinding implements Unbinder {
    private DialogTalkLoadingActivity target;

    /**
     * Raw button views are kept here so unbind can detach their listeners after the target's typed
     * fields are already nulled.
     */
    private View btnDialogRefuseView;
    private View btnDialogJoinView;

    @UiThread
    public DialogTalkLoadingActivity_ViewBinding(DialogTalkLoadingActivity target, View source) {
        this.target = target;

        target.ivScreenBg = Utils.findRequiredViewAsType(source, R.id.ivScreenBg, "field 'ivScreenBg'", ImageView.class);
        target.ivInviteAvatar = Utils.findRequiredViewAsType(source, R.id.ivInviteAvatar, "field 'ivInviteAvatar'", QMUIRadiusImageView.class);
        target.tvInvitePrompt = Utils.findRequiredViewAsType(source, R.id.tvInvitePrompt, "field 'tvInvitePrompt'", TextView.class);
        View view;
        // The description string names both the field and the click method, so a missing id is
        // reported against both.
        view = Utils.findRequiredView(source, R.id.btn_dialog_refuse, "field 'btnDialogRefuse' and method 'onViewClicked'");
        target.btnDialogRefuse = Utils.castView(view, R.id.btn_dialog_refuse, "field 'btnDialogRefuse'", TextView.class);
        btnDialogRefuseView = view;
        // The debouncing listener ignores rapid repeat taps, so one burst of taps reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_dialog_join, "field 'btnDialogJoin' and method 'onViewClicked'");
        target.btnDialogJoin = Utils.castView(view, R.id.btn_dialog_join, "field 'btnDialogJoin'", TextView.class);
        btnDialogJoinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogTalkLoadingActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivScreenBg = null;
        target.ivInviteAvatar = null;
        target.tvInvitePrompt = null;
        target.btnDialogRefuse = null;
        target.btnDialogJoin = null;

        // Each listener captures the target activity, so clearing it releases that reference from
        // the view.
        btnDialogRefuseView.setOnClickListener(null);
        btnDialogRefuseView = null;
        btnDialogJoinView.setOnClickListener(null);
        btnDialogJoinView = null;
    }
}
