/*
 * Connects the views of a QrScanResultActivity to its fields and routes its bottom button's clicks
 * to onViewClicked. The constructor looks up each view by id in the given source view and assigns
 * it, and Utils fails if a required view is absent or has the wrong type. unbind reverses this by
 * nulling each field and detaching the click listener. The constructor runs first, and unbind may
 * run only once per instance.
 */
package com.zaldemex.beebird.ui.qr;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.widget.NineGridImageView;
import com.qmuiteam.qmui.layout.QMUIFrameLayout;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class QrScanResultActivity_ViewBinding implements Unbinder {
    private QrScanResultActivity target;

    /**
     * Held apart from target.btnBottom because unbind nulls that field before it detaches the
     * listener, so this reference is the only one left to detach.
     */
    private View btnBottomView;

    @UiThread
    public QrScanResultActivity_ViewBinding(final QrScanResultActivity target, View source) {
        this.target = target;

        View view;
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        target.layoutUserAvatar = Utils.findRequiredViewAsType(source, R.id.layout_user_avatar, "field 'layoutUserAvatar'", RelativeLayout.class);
        target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'ivUserAvatar'", QMUIRadiusImageView.class);
        target.ivGroupAvatar = Utils.findRequiredViewAsType(source, R.id.iv_group_avatar, "field 'ivGroupAvatar'", NineGridImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvIdOrCount = Utils.findRequiredViewAsType(source, R.id.tv_id_or_count, "field 'tvIdOrCount'", TextView.class);
        target.rlBottomShadow = Utils.findRequiredViewAsType(source, R.id.layout_bottom_shadow, "field 'rlBottomShadow'", QMUIFrameLayout.class);
        target.tvSureToAddThisGroup = Utils.findRequiredViewAsType(source, R.id.tv_sure_to_add_this_group, "field 'tvSureToAddThisGroup'", TextView.class);
        target.tvSelfHadBindThisDevice = Utils.findRequiredViewAsType(source, R.id.tv_self_had_bind_this_device, "field 'tvSelfHadBindThisDevice'", TextView.class);
        // Looked up as a plain View so the same reference can be cast into the typed field and
        // also carry the click listener; the description string names both uses for the error
        // message.
        view = Utils.findRequiredView(source, R.id.btn_bottom, "field 'btnBottom' and method 'onViewClicked'");
        target.btnBottom = Utils.castView(view, R.id.btn_bottom, "field 'btnBottom'", TextView.class);
        btnBottomView = view;
        // DebouncingOnClickListener filters rapid repeat clicks before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        QrScanResultActivity target = this.target;
        // A null target means unbind already ran, so a second call throws instead of quietly doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topbar = null;
        target.layoutUserAvatar = null;
        target.ivUserAvatar = null;
        target.ivGroupAvatar = null;
        target.tvName = null;
        target.tvIdOrCount = null;
        target.rlBottomShadow = null;
        target.tvSureToAddThisGroup = null;
        target.tvSelfHadBindThisDevice = null;
        target.btnBottom = null;

        // Detaching the listener drops the anonymous class's captured target, so the button can no
        // longer call into the unbound activity.
        btnBottomView.setOnClickListener(null);
        btnBottomView = null;
    }
}
