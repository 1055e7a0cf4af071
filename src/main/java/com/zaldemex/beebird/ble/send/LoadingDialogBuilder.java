/*
 * Builds a QMUI dialog whose content shows a running frame animation with a title while sending.
 * It then switches to a success or failure state with a confirm button that dismisses the dialog.
 * onCreateContent creates and binds the views, so showSuccess and showFailed may be called only
 * after the dialog content exists.
 */
package com.zaldemex.beebird.ble.send;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogView;

public class LoadingDialogBuilder extends QMUIDialogBuilder {

    private TextView titleView;
    private TextView confirmView;
    private ImageView iconView;

    private AnimationDrawable animation;

    public LoadingDialogBuilder(Context context) {
        super(context);
    }

    @Nullable
    @Override
    protected View onCreateContent(@NonNull QMUIDialog dialog, @NonNull QMUIDialogView parent, @NonNull Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ble_send_content, parent, false);
        titleView = view.findViewById(R.id.send_content_title);
        confirmView = view.findViewById(R.id.btn_send_confirm);
        iconView = view.findViewById(R.id.send_content_icon);
        // The icon's drawable must be an AnimationDrawable, or this cast throws.
        animation = (AnimationDrawable) iconView.getDrawable();
        animation.start();

        confirmView.setOnClickListener(v -> dialog.dismiss());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins of 30 dp on the left and right inset the content within the dialog.
        params.setMargins(UIUtils.dp2px(30), 0, UIUtils.dp2px(30), 0);

        view.setLayoutParams(params);
        return view;
    }


    public void showSuccess() {
        animation.stop();
        // The success icon replaces the animation frames; showFailed keeps the stopped frame on
        // screen instead.
        iconView.setImageResource(R.drawable.ic_send_success);

        titleView.setText(UIUtils.getString(R.string.send_success));

        confirmView.setVisibility(View.VISIBLE);
    }

    /**
     * The failed state: the animation stops and the confirm button dismisses.
     */
    public void showFailed() {
        animation.stop();
        titleView.setText(UIUtils.getString(R.string.common_set_fail));
        confirmView.setVisibility(View.VISIBLE);
    }
}
