/*
 * Declares the view fields and the bindable variables of a further settings screen: eight ItemView
 * rows and a top bar, plus a fragment and a view model. The constructor only stores the views it
 * is given. Finding them in the layout and implementing the two setters falls to a concrete
 * subclass, since this abstract class cannot be instantiated on its own.
 */
package com.zaldemex.beebird.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentA308SettingMoreBinding extends ViewDataBinding {
  // variables
    @Bindable
    protected com.zaldemex.beebird.device.bleDevice.a308.fragment.A308SettingMoreFragment fragment;
    @Bindable
    protected com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308ViewModel viewModel;
    /**
     * Rows are named by number alone; which layout row each field holds depends on the views a
     * subclass passes in.
     */
    @NonNull
    public final com.zaldemex.baselib.ui.widget.view.ItemView itemEight;
    @NonNull
    public final com.zaldemex.baselib.ui.widget.view.ItemView itemFive;
    @NonNull
    public final com.zaldemex.baselib.ui.widget.view.ItemView itemFour;
    @NonNull
    public final com.zaldemex.baselib.ui.widget.view.ItemView itemOne;
    @NonNull
    public final com.zaldemex.baselib.ui.widget.view.ItemView itemSeven;
    @NonNull
    public final com.zaldemex.baselib.ui.widget.view.ItemView itemSix;
    @NonNull
    public final com.zaldemex.baselib.ui.widget.view.ItemView itemThree;
    @NonNull
    public final com.zaldemex.baselib.ui.widget.view.ItemView itemTwo;
    @NonNull
    public final com.qmuiteam.qmui.widget.QMUITopBarLayout topBar;

    /**
     * Parameters are listed alphabetically (itemEight before itemFive), not by row number, so
     * callers must follow this exact order. The eight rows share one type, so a swapped argument
     * still compiles but puts a row in the wrong field.
     */
    protected FragmentA308SettingMoreBinding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount
        , com.zaldemex.baselib.ui.widget.view.ItemView itemEight
        , com.zaldemex.baselib.ui.widget.view.ItemView itemFive
        , com.zaldemex.baselib.ui.widget.view.ItemView itemFour
        , com.zaldemex.baselib.ui.widget.view.ItemView itemOne
        , com.zaldemex.baselib.ui.widget.view.ItemView itemSeven
        , com.zaldemex.baselib.ui.widget.view.ItemView itemSix
        , com.zaldemex.baselib.ui.widget.view.ItemView itemThree
        , com.zaldemex.baselib.ui.widget.view.ItemView itemTwo
        , com.qmuiteam.qmui.widget.QMUITopBarLayout topBar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemEight = itemEight;
        this.itemFive = itemFive;
        this.itemFour = itemFour;
        this.itemOne = itemOne;
        this.itemSeven = itemSeven;
        this.itemSix = itemSix;
        this.itemThree = itemThree;
        this.itemTwo = itemTwo;
        this.topBar = topBar;
    }
    /**
     * Both variables reach a binding only through these abstract setters; nothing in this class
     * reads either one.
     */
    public abstract void setFragment(@Nullable com.zaldemex.beebird.device.bleDevice.a308.fragment.A308SettingMoreFragment fragment);
    public abstract void setViewModel(@Nullable com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308ViewModel viewModel);
}
