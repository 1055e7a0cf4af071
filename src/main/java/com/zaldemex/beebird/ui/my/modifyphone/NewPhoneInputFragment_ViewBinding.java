/*
 * Wires the new-phone screen's three views into its fields by id. Each lookup fails if its view is
 * missing or has the wrong type. unbind() nulls the fields again and can run only once per
 * binding.
 */
package com.zaldemex.beebird.ui.my.modifyphone;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldemex.baselib.ui.widget.FixedEditText;
import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class NewPhoneInputFragment_ViewBinding implements Unbinder {
    private NewPhoneInputFragment target;

    @UiThread
    public NewPhoneInputFragment_ViewBinding(NewPhoneInputFragment target, View source) {
        this.target = target;

        target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", FixedEditText.class);
        target.mBtnAction = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'mBtnAction'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewPhoneInputFragment target = this.target;
        // A second unbind() throws, because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped first, so the binding holds no reference to the fragment
        // afterwards.
        this.target = null;

        target.mTopbar = null;
        target.etPhone = null;
        target.mBtnAction = null;
    }
}
