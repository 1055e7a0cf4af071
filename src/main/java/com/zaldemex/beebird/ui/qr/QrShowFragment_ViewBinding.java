/*
 * Connects each view of a QrShowFragment's layout to the fragment's matching field by resource id,
 * and clears them again in unbind. Every lookup uses Utils.findRequiredViewAsType, so a missing
 * view or one of another type stops the constructor with an error naming the field. No listeners
 * are attached, so unbind only nulls fields. It follows the constructor and may run only once.
 */
package com.zaldemex.beebird.ui.qr;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.widget.NineGridImageView;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class QrShowFragment_ViewBinding implements Unbinder {
    private QrShowFragment target;

    @UiThread
    public QrShowFragment_ViewBinding(QrShowFragment target, View source) {
        this.target = target;

        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'ivUserAvatar'", QMUIRadiusImageView.class);
        target.ivGroupAvatar = Utils.findRequiredViewAsType(source, R.id.iv_group_avatar, "field 'ivGroupAvatar'", NineGridImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
        target.tvBottomPrompt = Utils.findRequiredViewAsType(source, R.id.tv_bottom_prompt, "field 'tvBottomPrompt'", TextView.class);
        target.rlCenterShadow = Utils.findRequiredViewAsType(source, R.id.layout_center_shadow, "field 'rlCenterShadow'", QMUILinearLayout.class);
        target.ivQr = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'ivQr'", ImageView.class);
        target.layoutCenterAvatar = Utils.findRequiredViewAsType(source, R.id.layout_center_avatar, "field 'layoutCenterAvatar'", FrameLayout.class);
        target.ivUserAvatarCenter = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar_center, "field 'ivUserAvatarCenter'", QMUIRadiusImageView.class);
        target.ivCenterGroupAvatar = Utils.findRequiredViewAsType(source, R.id.iv_center_group_avatar, "field 'ivCenterGroupAvatar'", NineGridImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QrShowFragment target = this.target;
        // A null target marks a finished unbind; calling again throws rather than acting on
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field releases the fragment's hold on views from a layout that has been
        // unbound.
        target.topbar = null;
        target.ivUserAvatar = null;
        target.ivGroupAvatar = null;
        target.tvName = null;
        target.tvId = null;
        target.tvBottomPrompt = null;
        target.rlCenterShadow = null;
        target.ivQr = null;
        target.layoutCenterAvatar = null;
        target.ivUserAvatarCenter = null;
        target.ivCenterGroupAvatar = null;
    }
}
