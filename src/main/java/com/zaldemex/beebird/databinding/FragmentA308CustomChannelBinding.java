/*
 * Holds the custom channel screen's channel image and channel list as public final fields. A
 * subclass constructor sets them once and passes the local field count on to ViewDataBinding.
 */
package com.zaldemex.beebird.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentA308CustomChannelBinding extends ViewDataBinding {
    @NonNull
    public final ImageView channelImage;
    @NonNull
    public final RecyclerView channelList;
    protected FragmentA308CustomChannelBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView channelImage
        , RecyclerView channelList
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.channelImage = channelImage;
        this.channelList = channelList;
    }
}
