/*
 * Holds the config file detail screen's recycler view and top bar as public final fields. A
 * subclass constructor sets them once and passes the local field count on to ViewDataBinding.
 */
package com.zaldemex.beebird.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public abstract class FragmentA308ConfigFileDetailBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final QMUITopBarLayout topBar;
    protected FragmentA308ConfigFileDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView
        , QMUITopBarLayout topBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.topBar = topBar;
    }
}
