// Stand-in for the unserved BaseRecyclerViewAdapterHelper 2.x library: an adapter whose rows are
// bound by BaseItemProviders, one per view type. The subclass maps each item to a view type
// (getViewType), registers its providers in registerItemProvider, and calls finishInitialize once
// its own fields are set. A row click goes to the adapter's item listener when one is set, else to
// the row's provider.
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.util.ProviderDelegate;

import java.util.List;

public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {

    private SparseArray<BaseItemProvider> mItemProviders;
    protected ProviderDelegate mProviderDelegate;

    public MultipleItemRvAdapter(@Nullable List<T> data) {
        super(data);
    }

    /** Registers the providers; the subclass calls it at the end of its constructor. */
    public void finishInitialize() {
        mProviderDelegate = new ProviderDelegate();
        registerItemProvider();
        mItemProviders = mProviderDelegate.getItemProviders();
    }

    protected abstract int getViewType(T t);

    public abstract void registerItemProvider();

    @Override
    protected int getDefItemViewType(int position) {
        T item = getItem(position);
        return item != null ? getViewType(item) : -0xff;
    }

    private BaseItemProvider provider(int viewType) {
        BaseItemProvider provider = mItemProviders == null ? null : mItemProviders.get(viewType);
        if (provider == null) {
            throw new IllegalStateException("no provider registered for view type " + viewType
                    + " (was finishInitialize called?)");
        }
        return provider;
    }

    @Override
    protected V onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, provider(viewType).layout());
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void convert(final V helper, final T item) {
        final BaseItemProvider provider = provider(helper.getItemViewType());
        provider.mContext = helper.itemView.getContext();
        provider.mData = mData;
        final int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        provider.convert(helper, item, position);
        helper.itemView.setOnClickListener(v -> {
            int pos = helper.getAdapterPosition();
            if (pos == androidx.recyclerview.widget.RecyclerView.NO_POSITION) {
                return;
            }
            pos -= getHeaderLayoutCount();
            OnItemClickListener listener = getOnItemClickListener();
            if (listener != null) {
                listener.onItemClick(MultipleItemRvAdapter.this, v, pos);
            } else {
                provider.onClick(helper, getItem(pos), pos);
            }
        });
        helper.itemView.setOnLongClickListener(v -> {
            int pos = helper.getAdapterPosition();
            if (pos == androidx.recyclerview.widget.RecyclerView.NO_POSITION) {
                return false;
            }
            pos -= getHeaderLayoutCount();
            OnItemLongClickListener listener = getOnItemLongClickListener();
            if (listener != null) {
                return listener.onItemLongClick(MultipleItemRvAdapter.this, v, pos);
            }
            return provider.onLongClick(helper, getItem(pos), pos);
        });
    }
}
