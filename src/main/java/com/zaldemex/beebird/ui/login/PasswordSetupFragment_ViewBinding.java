/*
 * Binds four views under a root view to the fields of a PasswordSetupFragment and clears them on
 * unbind. The constructor stops at the first id that is missing or has the wrong view type. unbind
 * drops the fragment reference, nulls the fields, and throws IllegalStateException if called
 * again.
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

public class PasswordSetupFragment_ViewBinding implements Unbinder {
    /**
     * Null only after unbind, which is the state unbind checks to detect a repeated call.
     */
    private PasswordSetupFragment target;

    @UiThread
    public PasswordSetupFragment_ViewBinding(PasswordSetupFragment target, View source) {
        this.target = target;

        target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopbar'", QMUITopBarLayout.class);
        target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", PasswordToggleEditText.class);
        target.mBtnAction = Utils.findRequiredViewAsType(source, R.id.btn_account_next, "field 'mBtnAction'", QMUIRoundButton.class);
        target.mbtnSkip = Utils.findRequiredViewAsType(source, R.id.btn_skip, "field 'mbtnSkip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy lets the fields be cleared after the reference itself has been dropped.
        PasswordSetupFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTopbar = null;
        target.mEtPassword = null;
        target.mBtnAction = null;
        target.mbtnSkip = null;
    }
}
