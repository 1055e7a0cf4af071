/*
 * Base for the app's custom bottom dialogs; the generic parameter lets inherited fluent setters
 * return the concrete builder type. It takes the action-divider inset and color from app resources
 * and gives the root layout a minimum width of the screen width less 16dp. Once the dialog is
 * created, it docks the window at the bottom center with the app's dialog animation and then lets
 * the base class finish.
 */
package com.zaldemex.beebird.dialog.base;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.Window;

import androidx.core.content.ContextCompat;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogRootLayout;
import com.zaldemex.beebird.R;

/**
 * 底部消息框基类<br>
 */
public abstract class BaseDialogBuilder<T extends BaseDialogBuilder> extends QMUIDialogBuilder<T> {

    public BaseDialogBuilder(Context context) {
        super(context);

        final Resources resources = context.getResources();
        setActionDividerInsetAndThickness(resources.getDimensionPixelSize(R.dimen.dialog_action_divider_inset), 0, 0);
        setActionDividerColor(ContextCompat.getColor(context, R.color.dialog_action_divider));
    }

    @Override
    protected void configRootLayout(QMUIDialogRootLayout rootLayout) {
        // On a 720px screen at density 2, 16dp is 32px, which gives a minimum width of 688px.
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
