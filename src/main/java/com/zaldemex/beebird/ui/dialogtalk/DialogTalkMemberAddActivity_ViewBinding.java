/*
 * Looks up the top bar, search field, chip row, member list, search list and bottom button by id
 * and stores them in the target activity's fields. No listeners are attached here; the activity
 * sets its own. unbind may run only once: it nulls all six fields and drops the target.
 */
package com.zaldemex.beebird.ui.dialogtalk;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldemex.baselib.ui.widget.FixedEditText;
import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class DialogTalkMemberAddActivity_ViewBinding implements Unbinder {
    private DialogTalkMemberAddActivity target;

    @UiThread
    public DialogTalkMemberAddActivity_ViewBinding(DialogTalkMemberAddActivity target, View source) {
        this.target = target;

        // A required lookup fails when the id is missing or the view has another type, and the
        // message names the field.
        target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'mEtSearch'", FixedEditText.class);
        target.topSelectRv = Utils.findRequiredViewAsType(source, R.id.rvTopSelect, "field 'topSelectRv'", RecyclerView.class);
        target.groupMemberRv = Utils.findRequiredViewAsType(source, R.id.grouMemberRv, "field 'groupMemberRv'", RecyclerView.class);
        target.searchedRv = Utils.findRequiredViewAsType(source, R.id.searchedRv, "field 'searchedRv'", RecyclerView.class);
        target.btnBottom = Utils.findRequiredViewAsType(source, R.id.btnBottom, "field 'btnBottom'", QMUIRoundButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogTalkMemberAddActivity target = this.target;
        // A second unbind throws, so unbinding twice shows up as an error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopbar = null;
        target.mEtSearch = null;
        target.topSelectRv = null;
        target.groupMemberRv = null;
        target.searchedRv = null;
        target.btnBottom = null;
    }
}
