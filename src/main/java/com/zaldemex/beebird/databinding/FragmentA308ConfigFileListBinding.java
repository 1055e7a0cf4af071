/*
 * Declares the config file list screen's views as public final fields, plus two bindable
 * variables, a fragment and a view model. Each variable has an abstract setter that a subclass
 * implements to store it and mark the binding dirty. The subclass constructor passes each view in
 * already cast. During binding it reads the protected variables to wire button clicks and to set
 * the visibility of the list and the content layout.
 */
package com.zaldemex.beebird.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldemex.beebird.device.bleDevice.widget.EmptyView;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.layout.QMUIConstraintLayout;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public abstract class FragmentA308ConfigFileListBinding extends ViewDataBinding {
    @NonNull
    public final QMUIRoundButton button;
    @NonNull
    public final QMUIAlphaImageButton backButton;
    @NonNull
    public final QMUIAlphaImageButton addButton;
    @NonNull
    public final QMUIAlphaImageButton moreButton;
    @NonNull
    public final EmptyView emptyView;
    @NonNull
    public final QMUIConstraintLayout contentLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final QMUITopBarLayout topBar;
    @NonNull
    public final TextView leftText;
    @NonNull
    public final TextView centerText;
    @NonNull
    public final TextView rightText;
    @Bindable
    protected com.zaldemex.beebird.device.bleDevice.a308.fragment.A308ConfigFileListFragment mFragment;
    /**
     * The subclass reads this to reach the list and enabled LiveData values that control what is
     * visible.
     */
    @Bindable
    protected com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308ConfigFileViewModel mViewModel;
    /**
     * The views are stored in the order of the parameters, which the subclass fills from fixed
     * slots in its bindings array.
     */
    protected FragmentA308ConfigFileListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , QMUIRoundButton button
        , QMUIAlphaImageButton backButton
        , QMUIAlphaImageButton addButton
        , QMUIAlphaImageButton moreButton
        , EmptyView emptyView
        , QMUIConstraintLayout contentLayout
        , RecyclerView recyclerView
        , QMUITopBarLayout topBar
        , TextView leftText
        , TextView centerText
        , TextView rightText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.backButton = backButton;
        this.addButton = addButton;
        this.moreButton = moreButton;
        this.emptyView = emptyView;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.topBar = topBar;
        this.leftText = leftText;
        this.centerText = centerText;
        this.rightText = rightText;
    }
    /**
     * Implementations store the fragment, and its onClick becomes the handler for the screen's
     * buttons.
     */
    public abstract void setFragment(@Nullable com.zaldemex.beebird.device.bleDevice.a308.fragment.A308ConfigFileListFragment Fragment);
    public abstract void setViewModel(@Nullable com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308ConfigFileViewModel ViewModel);
}
