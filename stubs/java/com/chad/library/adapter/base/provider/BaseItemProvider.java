// Stand-in for the unserved BaseRecyclerViewAdapterHelper 2.x library: one row kind of a
// MultipleItemRvAdapter (its view type, its layout, how it binds and what a click on it does).
package com.chad.library.adapter.base.provider;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class BaseItemProvider<T, V extends BaseViewHolder> {

    /** The adapter's context, set before each convert. */
    public Context mContext;
    /** The adapter's data list, set before each convert. */
    public List<T> mData;

    public abstract int viewType();

    public abstract int layout();

    public abstract void convert(V helper, T data, int position);

    public void onClick(V helper, T data, int position) {
    }

    public boolean onLongClick(V helper, T data, int position) {
        return false;
    }
}
