/*
 * Binds an A108SettingVoiceFragment to its inflated layout. The constructor finds the top bar and
 * the startup beep, key beep and voice rows by ID and stores them in the fragment's fields. Clicks
 * on the three rows go to the fragment's onClick through debouncing listeners. unbind clears those
 * fields and listeners, and a second call throws.
 */
package com.zaldemex.beebird.device.bleDevice.a108.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldemex.baselib.ui.widget.view.ItemView;
import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class A108SettingVoiceFragment_ViewBinding implements Unbinder {
    /**
     * unbind nulls this field, so any later unbind finds null and throws IllegalStateException.
     */
    private A108SettingVoiceFragment target;

    /**
     * The row views are kept here as well as in the fragment, so unbind can still reach them to
     * detach listeners after the fragment fields are cleared.
     */
    private View view2131296701;
    private View view2131296691;
    private View view2131296708;

    @UiThread
    public A108SettingVoiceFragment_ViewBinding(final A108SettingVoiceFragment target, View source) {
        this.target = target;

        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", QMUITopBarLayout.class);
        View view;
        // findRequiredView throws if the ID is missing from source, and castView then checks that
        // the view is an ItemView. The quoted strings name the field and method in those errors.
        view = Utils.findRequiredView(source, R.id.item_startup_beep, "field 'mItemStartupBeep' and method 'onClick'");
        target.mItemStartupBeep = Utils.castView(view, R.id.item_startup_beep, "field 'mItemStartupBeep'", ItemView.class);
        view2131296701 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_key_beep, "field 'mItemKeyBeep' and method 'onClick'");
        target.mItemKeyBeep = Utils.castView(view, R.id.item_key_beep, "field 'mItemKeyBeep'", ItemView.class);
        view2131296691 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_voice, "field 'mItemVoice' and method 'onClick'");
        target.mItemVoice = Utils.castView(view, R.id.item_voice, "field 'mItemVoice'", ItemView.class);
        view2131296708 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        A108SettingVoiceFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.mItemStartupBeep = null;
        target.mItemKeyBeep = null;
        target.mItemVoice = null;

        // Detaching the listeners drops the references each anonymous listener holds to the
        // fragment.
        view2131296701.setOnClickListener(null);
        view2131296701 = null;
        view2131296691.setOnClickListener(null);
        view2131296691 = null;
        view2131296708.setOnClickListener(null);
        view2131296708 = null;
    }
}
