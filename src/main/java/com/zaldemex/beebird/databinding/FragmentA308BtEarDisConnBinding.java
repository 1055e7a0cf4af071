/*
 * Declares the typed view references and two bindable variables, a view model and a fragment, for
 * the A308 earphone-disconnect screen. A concrete subclass supplies the views from the inflated
 * layout. It also implements the two setters, which store each variable and schedule a rebind.
 */
package com.zaldemex.beebird.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zaldemex.beebird.device.bleDevice.a308.fragment.A308BtEarDisConnFragment;
import com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308ViewModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public abstract class FragmentA308BtEarDisConnBinding extends ViewDataBinding {
    @NonNull
    public final QMUIRoundButton disconnectButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final QMUITopBarLayout topBar;
    /**
     * The subclass reads this in executeBindings to build the title text from the earphone info.
     */
    @Bindable
    protected A308ViewModel viewModel;
    @Bindable
    protected A308BtEarDisConnFragment fragment;

    /**
     * _localFieldCount tells the base class how many observed fields, such as LiveData, it must
     * track for this binding.
     */
    protected FragmentA308BtEarDisConnBinding(Object _bindingComponent, View _root, int _localFieldCount, QMUIRoundButton disconnectButton, TextView titleText,
            QMUITopBarLayout topBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.disconnectButton = disconnectButton;
        this.titleText = titleText;
        this.topBar = topBar;
    }

    public abstract void setViewModel(@Nullable A308ViewModel viewModel);

    public abstract void setFragment(@Nullable A308BtEarDisConnFragment fragment);
}
