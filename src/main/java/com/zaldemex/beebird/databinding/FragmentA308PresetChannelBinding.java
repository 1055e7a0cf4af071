/*
 * Declares the typed view fields and the two bindable variables of the preset channel screen. A
 * concrete subclass locates the views, passes them to the constructor and implements the setters
 * that mark bindings dirty.
 */
package com.zaldemex.beebird.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentA308PresetChannelBinding extends ViewDataBinding {
  // variables
    @Bindable
    protected com.zaldemex.beebird.device.bleDevice.a308.fragment.A308PresetChannelFragment fragment;
    @Bindable
    protected com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308ViewModel viewModel;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView channelList;
    @NonNull
    public final android.widget.TextView permissionText;

    /**
     * Parameters arrive as permissionText and then channelList, unlike the field order, and are
     * stored by name, so callers must pass them in this order.
     */
    protected FragmentA308PresetChannelBinding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.TextView permissionText
        , androidx.recyclerview.widget.RecyclerView channelList
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.channelList = channelList;
        this.permissionText = permissionText;
    }
    public abstract void setFragment(@Nullable com.zaldemex.beebird.device.bleDevice.a308.fragment.A308PresetChannelFragment fragment);
    public abstract void setViewModel(@Nullable com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308ViewModel viewModel);
}
