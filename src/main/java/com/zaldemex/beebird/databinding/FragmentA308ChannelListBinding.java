/*
 * Abstract base for the A308 channel-list screen. It holds references to an add button, two tab
 * labels and a TabLayout inside a tab container, and a ViewPager for the pages. It also holds an
 * empty-state text, two dividers, a spacer and the top bar, plus a bindable view model and
 * fragment. A concrete subclass supplies the views from the inflated layout. It also implements
 * the setters, which store the variables and schedule a rebind.
 */
package com.zaldemex.beebird.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zaldemex.beebird.device.bleDevice.a308.fragment.A308ChannelFragment;
import com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308ViewModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public abstract class FragmentA308ChannelListBinding extends ViewDataBinding {
    @NonNull
    public final QMUIRoundButton addButton;
    @NonNull
    public final View topDivider;
    @NonNull
    public final View bottomDivider;
    @NonNull
    public final Space spacer;
    @NonNull
    public final TextView firstTabText;
    @NonNull
    public final TextView secondTabText;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final QMUITopBarLayout topBar;
    @NonNull
    public final LinearLayout tabContainer;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final ViewPager viewPager;
    /**
     * This is the same A308ViewModel type that the disconnect screen binds, so one view model
     * instance can be set on both bindings.
     */
    @Bindable
    protected A308ViewModel viewModel;
    /**
     * The subclass reads this protected field when it binds the screen.
     */
    @Bindable
    protected A308ChannelFragment fragment;

    /**
     * _localFieldCount is the number of observed fields the base class tracks; the remaining
     * arguments are stored in order into final fields and stay fixed for the life of the binding.
     */
    protected FragmentA308ChannelListBinding(Object _bindingComponent, View _root, int _localFieldCount, QMUIRoundButton addButton, View topDivider,
            View bottomDivider, Space spacer, TextView firstTabText, TextView secondTabText, TabLayout tabLayout, QMUITopBarLayout topBar,
            LinearLayout tabContainer, TextView emptyText, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addButton = addButton;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.spacer = spacer;
        this.firstTabText = firstTabText;
        this.secondTabText = secondTabText;
        this.tabLayout = tabLayout;
        this.topBar = topBar;
        this.tabContainer = tabContainer;
        this.emptyText = emptyText;
        this.viewPager = viewPager;
    }

    public abstract void setViewModel(@Nullable A308ViewModel viewModel);

    public abstract void setFragment(@Nullable A308ChannelFragment fragment);
}
