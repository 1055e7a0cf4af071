/*
 * Builds a QMUI confirm dialog whose content is a custom layout with an avatar, an optional icon,
 * a title, a message, and confirm and cancel buttons. The fluent setters only store values in
 * fields. onCreateContent reads those fields when QMUI builds the dialog, so every value must be
 * set before then. Both buttons hand the built dialog to the ConfirmListener and close nothing
 * themselves.
 */
package com.zaldemex.beebird.ui.dialog;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zaldemex.baselib.imageloder.ImageLoader;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogView;

public class ConfirmDialogBuilder extends QMUIDialogBuilder {
    private String title, message, positiveText, negativeText;
    private ConfirmListener listener;
    private int mode;
    private String avatarUrl;
    /**
     * Given at construction and passed to ImageLoader.loadAvatar along with the avatar view;
     * nothing else reads it.
     */
    private Fragment fragment;

    public ConfirmDialogBuilder(Context context, Fragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    public String getTitle() {
        return title;
    }

    public ConfirmDialogBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    /**
     * Routes the base builder's title into the title field without calling super, so the text
     * appears in the layout's own title view.
     */
    @Override
    public QMUIDialogBuilder setTitle(String title) {
        setTitleText(title);
        return this;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public ConfirmDialogBuilder setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public ConfirmDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getPositiveText() {
        return positiveText;
    }

    public ConfirmDialogBuilder setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public String getNegativeText() {
        return negativeText;
    }

    public ConfirmDialogBuilder setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    /**
     * Only 1 shows the icon; any other value, including the default 0, hides it.
     */
    public ConfirmDialogBuilder setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public ConfirmDialogBuilder setListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Reads every field at build time: the avatar URL goes straight into Uri.parse, and the click
     * handlers call the listener directly, so both must be set before the dialog is built and
     * tapped.
     */
    @Nullable
    @Override
    protected View onCreateContent(@NonNull QMUIDialog dialog, @NonNull QMUIDialogView parent, @NonNull Context context) {
        View mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, parent, false);

        // 头像
        ImageView avatar = mRootView.findViewById(R.id.iv_avatar);
        ImageLoader.loadAvatar(fragment, avatar, Uri.parse(getAvatarUrl()));

        // mode 1 shows this icon
        ImageView imageVip = mRootView.findViewById(R.id.image_vip);
        // GONE rather than INVISIBLE, so the hidden icon takes up no layout space.
        imageVip.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);

        // 大标题
        TextView tvTitle = mRootView.findViewById(R.id.tv_title);
        tvTitle.setText(getTitle());
        // 小标题
        TextView tvPrompt = mRootView.findViewById(com.zaldemex.baselib.R.id.tv_prompt);
        tvPrompt.setText(getMessage());
        // 确定按钮
        TextView tvConfirm = mRootView.findViewById(R.id.tv_confirm);
        tvConfirm.setText(getPositiveText());
        // mDialog is the dialog built by this builder; the listener decides whether to dismiss it.
        tvConfirm.setOnClickListener(view -> listener.onConfirm(mDialog));
        // 取消按钮
        TextView tvCancel = mRootView.findViewById(R.id.tv_cancel);
        tvCancel.setText(getNegativeText());
        tvCancel.setOnClickListener(view -> listener.onCancel(mDialog));

        // 控制弹框左右间距为dp
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // With MATCH_PARENT width, this leaves the content 30 dp in from each side of the dialog.
        lp.setMargins(UIUtils.dp2px(30), 0, UIUtils.dp2px(30), 0);
        mRootView.setLayoutParams(lp);
        return mRootView;
    }

    /**
     * Both callbacks receive the same built dialog, and neither is invoked until a button is
     * tapped.
     */
    public interface ConfirmListener {
        void onConfirm(QMUIDialog dialog);

        void onCancel(QMUIDialog dialog);
    }
}
