/*
 * Wires the display screen's top bar, phone label and action button into its fields by id. Each
 * lookup requires its view to exist with the given type. unbind() clears the fields and throws if
 * called twice.
 */
package com.zaldemex.beebird.ui.my.modifyphone;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class PhoneDisplayFragment1_ViewBinding implements Unbinder {

    private PhoneDisplayFragment1 target;

    @UiThread
    public PhoneDisplayFragment1_ViewBinding(PhoneDisplayFragment1 target, View source) {
        this.target = target;

        target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
        target.bind_phone = Utils.findRequiredViewAsType(source, R.id.bind_phone, "field 'bind_phone'", TextView.class);
        target.mBtnAction = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'mBtnAction'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneDisplayFragment1 target = this.target;
        // A second unbind() finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopbar = null;
        target.bind_phone = null;
        target.mBtnAction = null;
    }
}
