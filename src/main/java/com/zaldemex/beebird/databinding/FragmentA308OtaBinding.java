/*
 * Holds the views of the A308 Ota layout as public final fields: title, status and percent text, a
 * DonutProgress ring and its container, an icon, a cancel button and the top bar. A subclass
 * constructor passes each view in together with the local field count, and the views are stored as
 * given.
 */
package com.zaldemex.beebird.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.zaldemex.baselib.ui.widget.view.DonutProgress;
import com.qmuiteam.qmui.widget.QMUIFontFitTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public abstract class FragmentA308OtaBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleText;
    @NonNull
    public final QMUIRoundButton cancelButton;
    @NonNull
    public final QMUIFontFitTextView percentText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final DonutProgress progressDonut;
    @NonNull
    public final FrameLayout progressContainer;
    @NonNull
    public final AppCompatImageView iconImage;
    @NonNull
    public final QMUITopBarLayout topBar;
    /**
     * The local field count goes straight to ViewDataBinding, which sizes its array of
     * observed-field listeners from it. The views are assigned in the order the parameters arrive.
     */
    protected FragmentA308OtaBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText
        , QMUIRoundButton cancelButton
        , QMUIFontFitTextView percentText
        , TextView statusText
        , DonutProgress progressDonut
        , FrameLayout progressContainer
        , AppCompatImageView iconImage
        , QMUITopBarLayout topBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.cancelButton = cancelButton;
        this.percentText = percentText;
        this.statusText = statusText;
        this.progressDonut = progressDonut;
        this.progressContainer = progressContainer;
        this.iconImage = iconImage;
        this.topBar = topBar;
    }
}
