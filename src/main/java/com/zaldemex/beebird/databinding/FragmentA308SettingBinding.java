/*
 * Declares the typed view fields and the fragment and viewModel variables of the device settings
 * screen. A concrete subclass maps the views from the layout, passes them to this constructor and
 * implements both setters. Nothing is bound here: the view fields are final and fixed for the
 * binding's life, while the variables change only through the setters.
 */
package com.zaldemex.beebird.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zaldemex.baselib.ui.widget.view.ItemView;
import com.qmuiteam.qmui.layout.QMUIButton;

public abstract class FragmentA308SettingBinding extends ViewDataBinding {
  // variables
    @Bindable
    protected com.zaldemex.beebird.device.bleDevice.a308.fragment.A308SettingFragment fragment;
    @Bindable
    protected com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308ViewModel viewModel;
    @NonNull
    public final LinearLayout batteryView;
    @NonNull
    public final QMUIButton disconnectButton;
    @NonNull
    public final ItemView deviceNameItem;
    @NonNull
    public final android.widget.RelativeLayout deviceRow;
    @NonNull
    public final View dividerView;
    @NonNull
    public final android.widget.TextView earInfoText;
    @NonNull
    public final ItemView fixChannelItem;
    @NonNull
    public final android.widget.TextView frequency;
    @NonNull
    public final ItemView handleMoreItem;
    @NonNull
    public final ItemView receiveDevice;
    @NonNull
    public final android.widget.TextView sendFrequency;
    @NonNull
    public final ItemView settingButton;
    @NonNull
    public final ItemView shortcutButton;
    @NonNull
    public final com.qmuiteam.qmui.widget.QMUITopBarLayout topBar;
    /**
     * In FragmentA308SettingBindingImpl, userIcon, userInfoLayout and dividerView are filled from
     * the views with ids curChannelLayout, placeHolder and lineMiddle, so these names do not match
     * those ids.
     */
    @NonNull
    public final RelativeLayout userIcon;
    @NonNull
    public final Space userInfoLayout;
    @NonNull
    public final ItemView userNum;
    @NonNull
    public final ItemView videoSet;

    /**
     * Parameters come in an order unlike the field declarations and are assigned by name, so a
     * caller must match this order exactly. With nine ItemView parameters of one type, a swapped
     * argument still compiles but puts a view in the wrong field.
     */
    protected FragmentA308SettingBinding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount
        , LinearLayout batteryView
        , QMUIButton disconnectButton
        , android.widget.RelativeLayout deviceRow
        , RelativeLayout userIcon
        , android.widget.TextView earInfoText
        , ItemView fixChannelItem
        , ItemView handleMoreItem
        , ItemView receiveDevice
        , ItemView settingButton
        , ItemView shortcutButton
        , ItemView deviceNameItem
        , ItemView userNum
        , ItemView videoSet
        , View dividerView
        , Space userInfoLayout
        , android.widget.TextView frequency
        , android.widget.TextView sendFrequency
        , com.qmuiteam.qmui.widget.QMUITopBarLayout topBar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.batteryView = batteryView;
        this.disconnectButton = disconnectButton;
        this.deviceNameItem = deviceNameItem;
        this.deviceRow = deviceRow;
        this.dividerView = dividerView;
        this.earInfoText = earInfoText;
        this.fixChannelItem = fixChannelItem;
        this.frequency = frequency;
        this.handleMoreItem = handleMoreItem;
        this.receiveDevice = receiveDevice;
        this.sendFrequency = sendFrequency;
        this.settingButton = settingButton;
        this.shortcutButton = shortcutButton;
        this.topBar = topBar;
        this.userIcon = userIcon;
        this.userInfoLayout = userInfoLayout;
        this.userNum = userNum;
        this.videoSet = videoSet;
    }
    /**
     * In FragmentA308SettingBindingImpl the fragment set here becomes the one click listener
     * shared by ten of the views.
     */
    public abstract void setFragment(@Nullable com.zaldemex.beebird.device.bleDevice.a308.fragment.A308SettingFragment fragment);
    /**
     * The view model supplies the four LiveData values whose contents fill the texts, the value
     * texts and the earpiece row's visibility.
     */
    public abstract void setViewModel(@Nullable com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308ViewModel viewModel);
}
