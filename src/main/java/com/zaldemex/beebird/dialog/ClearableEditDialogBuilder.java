/*
 * Builds an edit-text dialog whose field shows a clear icon at its right edge while it has focus
 * and holds text; tapping that icon empties the field. configRightImageView adds a touch listener,
 * a text watcher and a focus listener to the field, and all of them share the focused flag and the
 * cached clearIcon. A detach listener removes the watcher and the focus listener once the view
 * leaves its window. Layout and window placement match the app's bottom-docked dialog style.
 */
package com.zaldemex.beebird.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogRootLayout;
import com.zaldemex.beebird.R;

/**
 * 带清除输入内容的编辑盒子<br>
 */
public class ClearableEditDialogBuilder extends QMUIDialog.EditTextDialogBuilder {

    /**
     * Loaded on each configRightImageView call; if the drawable can't be loaded, none of the
     * clear-icon wiring is installed.
     */
    private Drawable clearIcon;

    /**
     * Mirrors the field's focus, so text changes only toggle the icon while the user is editing;
     * it stays false until the first focus change.
     */
    private boolean focused;

    private TextWatcher textWatcher;

    public ClearableEditDialogBuilder(Context context) {
        super(context);
        final Resources resources = context.getResources();
        setActionDividerInsetAndThickness(resources.getDimensionPixelSize(R.dimen.dialog_action_divider_inset), 0, 0);
        setActionDividerColor(ContextCompat.getColor(context, R.color.dialog_action_divider));
    }

    @Override
    protected void configRightImageView(AppCompatImageView mRightImageView, EditText editText) {
        // 光标移动到最后
        editText.setSelection(editText.getText().length());
        // 设置背景
        editText.setBackgroundResource(R.drawable.bg_dialog_edit);

        clearIcon = ContextCompat.getDrawable(getBaseContext(), R.drawable.ic_edit_clear);

        if (clearIcon != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set here
            // or the icon would have empty bounds.
            clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());

            editText.setOnTouchListener((view, motionEvent) -> {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // A release counts as a tap on the icon only when a right drawable is showing
                    // and x lies between the start of the total right padding, which includes the
                    // drawable, and the plain right padding, so over the drawable itself.
                    boolean touchable = editText.getCompoundDrawables()[2] != null &&
                            motionEvent.getX() > (editText.getWidth() - editText.getTotalPaddingRight()) &&
                            (motionEvent.getX() < (editText.getWidth() - editText.getPaddingRight()));

                    if (touchable) {
                        // Clears any error shown on the field before emptying its text.
                        editText.setError(null);
                        editText.setText(null);
                    }
                }
                // Returning false lets the EditText still handle the touch as usual, such as
                // placing the cursor and taking focus.
                return false;
            });

            // 字体大小
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, QMUIDisplayHelper.dp2px(getBaseContext(), 14));

            textWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if(focused) {
                        updateClearIcon(editText, editText.getText().length() > 0);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };

            editText.addTextChangedListener(textWatcher);

            // Losing focus always hides the icon; gaining focus shows it only if the field already
            // has text.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean focus) {
                    focused = focus;
                    if(focus) {
                        updateClearIcon(editText, editText.getText().length() > 0);
                    } else {
                        updateClearIcon(editText, false);
                    }
                }
            });

            // 释放
            editText.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {

                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    // Takes the watcher and the focus listener off the edit text, so they no
                    // longer fire after it leaves the window.
                    mEditText.removeTextChangedListener(textWatcher);
                    mEditText.setOnFocusChangeListener(null);
                }
            });
        }
    }

    @Override
    protected void configRootLayout(QMUIDialogRootLayout rootLayout) {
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

    /**
     * Replaces only the right compound drawable and keeps left, top and bottom as they are;
     * visible=false removes the icon.
     */
    protected void updateClearIcon(EditText editText, boolean visible) {
        Drawable right = visible ? clearIcon : null;
        editText.setCompoundDrawables(editText.getCompoundDrawables()[0],
                editText.getCompoundDrawables()[1], right, editText.getCompoundDrawables()[3]);
    }
}
