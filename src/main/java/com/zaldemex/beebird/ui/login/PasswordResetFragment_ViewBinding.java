/*
 * Assigns five views found under a root view to the matching fields of a PasswordResetFragment and
 * clears them again on unbind. Construction runs on the UI thread and fails at the first missing
 * or mistyped id. unbind nulls the fragment reference first and then each field, and a second call
 * throws IllegalStateException.
 */
package com.zaldemex.beebird.ui.login;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldemex.baselib.ui.widget.PasswordToggleEditText;
import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class PasswordResetFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind relies on this null to reject a repeat call.
     */
    private PasswordResetFragment target;

    @UiThread
    public PasswordResetFragment_ViewBinding(PasswordResetFragment target, View source) {
        this.target = target;

        target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopbar'", QMUITopBarLayout.class);
        target.tvTopPrompt = Utils.findRequiredViewAsType(source, R.id.tv_top_prompt, "field 'tvTopPrompt'", TextView.class);
        target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", PasswordToggleEditText.class);
        target.mBtnAction = Utils.findRequiredViewAsType(source, R.id.btn_account_next, "field 'mBtnAction'", QMUIRoundButton.class);
        target.btnSkip = Utils.findRequiredViewAsType(source, R.id.btn_skip, "field 'btnSkip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Kept in a local so the fields can still be cleared after this.target is set to null.
        PasswordResetFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTopbar = null;
        target.tvTopPrompt = null;
        target.mEtPassword = null;
        target.mBtnAction = null;
        target.btnSkip = null;
    }
}
