/*
 * Builds a plain message dialog in the same style as the app's other dialog builders. Action
 * dividers take their inset and color from app resources, and the root layout is at least the
 * screen width less 16dp. Once the dialog is created, the window is docked at the bottom center
 * with the app's dialog animation, and then the base onAfterCreate runs.
 */
package com.zaldemex.beebird.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.Window;

import androidx.core.content.ContextCompat;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogRootLayout;
import com.zaldemex.beebird.R;

/**
 * 消息盒子<br>
 */
public class AppMessageDialogBuilder extends QMUIDialog.MessageDialogBuilder {

    public AppMessageDialogBuilder(Context context) {
        super(context);
        final Resources resources = context.getResources();
        setActionDividerInsetAndThickness(resources.getDimensionPixelSize(R.dimen.dialog_action_divider_inset), 0, 0);
        setActionDividerColor(ContextCompat.getColor(context, R.color.dialog_action_divider));
    }

    @Override
    protected void configRootLayout(QMUIDialogRootLayout rootLayout) {
        // On a 1080px-wide screen at density 3, 16dp is 48px, so the minimum width is 1032px.
        rootLayout.setMinWidth(QMUIDisplayHelper.getScreenWidth(getBaseContext()) -
                QMUIDisplayHelper.dp2px(getBaseContext(), 16));
    }


    @Override
    protected void onAfterCreate(QMUIDialog dialog, QMUIDialogRootLayout rootLayout, Context context) {
        Window window = dialog.getWindow();
        if (window != null) {
            // 底部
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // 动画
            window.setWindowAnimations(R.style.DialogWindowAnim);
        }

        super.onAfterCreate(dialog, rootLayout, context);
    }

}
