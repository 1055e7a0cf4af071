/*
 * Wires an A108SettingMoreFragment to its inflated layout. The constructor finds the top bar and
 * four ItemView rows by ID and stores them in the fragment's fields. Clicks on any of the four
 * rows are sent to the fragment's single onClick through a debouncing listener. unbind undoes this
 * and may run only once.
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

public class A108SettingMoreFragment_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can clear the fragment's fields; unbind sets it to null, which is how a
     * repeated unbind is detected.
     */
    private A108SettingMoreFragment target;

    /**
     * Each row view is stored here as well as in the fragment, so unbind can still detach its
     * click listener after the fragment field is nulled.
     */
    private View view2131296692;
    private View view2131296684;
    private View view2131296700;
    private View view2131296709;

    @UiThread
    public A108SettingMoreFragment_ViewBinding(final A108SettingMoreFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the ID is missing from source or the view is not a
        // QMUITopBarLayout; the quoted text names the field in that error.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", QMUITopBarLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.item_keyless_talk, "field 'mItemKeylessTalk' and method 'onClick'");
        target.mItemKeylessTalk = Utils.castView(view, R.id.item_keyless_talk, "field 'mItemKeylessTalk'", ItemView.class);
        view2131296692 = view;
        // DebouncingOnClickListener drops clicks that follow too closely on one another. All four
        // rows share the fragment's one onClick, which must tell them apart by view ID.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_banned_on_busy, "field 'mItemBannedOnBusy' and method 'onClick'");
        target.mItemBannedOnBusy = Utils.castView(view, R.id.item_banned_on_busy, "field 'mItemBannedOnBusy'", ItemView.class);
        view2131296684 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_squelch_level, "field 'mItemSquelchLevel' and method 'onClick'");
        target.mItemSquelchLevel = Utils.castView(view, R.id.item_squelch_level, "field 'mItemSquelchLevel'", ItemView.class);
        view2131296700 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_wide_narrow_band, "field 'mItemWideNarrowBand' and method 'onClick'");
        target.mItemWideNarrowBand = Utils.castView(view, R.id.item_wide_narrow_band, "field 'mItemWideNarrowBand'", ItemView.class);
        view2131296709 = view;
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
        A108SettingMoreFragment target = this.target;
        // target is nulled just below, so a second call finds null here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.mItemKeylessTalk = null;
        target.mItemBannedOnBusy = null;
        target.mItemSquelchLevel = null;
        target.mItemWideNarrowBand = null;

        // Removing the listeners drops the references the anonymous listener classes hold back to
        // the fragment.
        view2131296692.setOnClickListener(null);
        view2131296692 = null;
        view2131296684.setOnClickListener(null);
        view2131296684 = null;
        view2131296700.setOnClickListener(null);
        view2131296700 = null;
        view2131296709.setOnClickListener(null);
        view2131296709 = null;
    }
}
