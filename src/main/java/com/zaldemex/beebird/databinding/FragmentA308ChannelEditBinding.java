/*
 * Abstract base for the A308 channel-edit screen. It holds typed references to the confirm button,
 * the tone text, the name editor and four item rows for send and receive frequency and tone, plus
 * a bindable view model and fragment. A concrete subclass passes the views from the inflated
 * layout in constructor order. It also implements the setters, which store the variables and
 * schedule a rebind.
 */
package com.zaldemex.beebird.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zaldemex.baselib.ui.widget.view.ClearEditText;
import com.zaldemex.baselib.ui.widget.view.ItemView;
import com.zaldemex.beebird.device.bleDevice.a308.fragment.A308ChannelEditFragment;
import com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308ChannelEditViewModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public abstract class FragmentA308ChannelEditBinding extends ViewDataBinding {
    @NonNull
    public final QMUIRoundButton confirmButton;
    @NonNull
    public final TextView toneText;
    @NonNull
    public final ClearEditText nameEdit;
    /**
     * The four ItemView rows get their values through setValueText in the subclass, and each one
     * forwards clicks to the fragment.
     */
    @NonNull
    public final ItemView receiveFreqItem;
    @NonNull
    public final ItemView receiveToneItem;
    @NonNull
    public final ItemView sendFreqItem;
    @NonNull
    public final ItemView sendToneItem;
    @NonNull
    public final QMUITopBarLayout topBar;
    /**
     * Supplies the channel config LiveData that the subclass observes to fill the rows and toggle
     * visibility.
     */
    @Bindable
    protected A308ChannelEditViewModel viewModel;
    @Bindable
    protected A308ChannelEditFragment fragment;

    /**
     * The argument order must match the subclass's casts; swapping two ItemView arguments would
     * still compile but would bind the wrong rows.
     */
    protected FragmentA308ChannelEditBinding(Object _bindingComponent, View _root, int _localFieldCount, QMUIRoundButton confirmButton, TextView toneText,
            ClearEditText nameEdit, ItemView receiveFreqItem, ItemView receiveToneItem, ItemView sendFreqItem, ItemView sendToneItem,
            QMUITopBarLayout topBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.toneText = toneText;
        this.nameEdit = nameEdit;
        this.receiveFreqItem = receiveFreqItem;
        this.receiveToneItem = receiveToneItem;
        this.sendFreqItem = sendFreqItem;
        this.sendToneItem = sendToneItem;
        this.topBar = topBar;
    }

    public abstract void setViewModel(@Nullable A308ChannelEditViewModel viewModel);

    public abstract void setFragment(@Nullable A308ChannelEditFragment fragment);
}
