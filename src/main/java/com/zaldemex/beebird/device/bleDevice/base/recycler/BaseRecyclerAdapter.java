/*
 * Generic RecyclerView adapter over a mutable list. Subclasses give a layout per view type and
 * bind each item in convert. It tracks selection either as one position or, when isMultiChoice is
 * overridden to true, as a bit set with a running count. Click listeners are attached when holders
 * are created, and positions are shifted by one when a header view is set. Data setters copy into
 * the existing list, so the list returned by getData stays the same object.
 */
package com.zaldemex.beebird.device.bleDevice.base.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * -1 means nothing is selected in single-choice mode.
     */
    private int checkedPosition = -1;
    /**
     * Bits are indexed by data position; checkedCount must always equal the number of set bits.
     */
    private BitSet checkedItems = new BitSet();
    private int checkedCount;

    private OnItemClickListener<T> onItemClickListener;
    private OnItemLongClickListener<T> onItemLongClickListener;
    @Nullable
    private View headerView;
    @Nullable
    private View footerView;

    protected List<T> data;
    protected final Context context;
    protected LayoutInflater inflater;

    public BaseRecyclerAdapter(Context context, List<T> data) {
        // A given list is used directly, not copied, so the caller's later changes to it show up
        // in the adapter.
        this.data = data == null ? new ArrayList<>() : data;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void clearSelection() {
        clearCheckedState();
        notifyDataSetChanged();
    }

    public void toggleChecked(int index) {
        // Multi-choice flips the bit and adjusts the count. Single-choice only moves the selection
        // and never clears it. Neither mode refreshes the views; setCheckedIndex does that.
        if (isMultiChoice()) {
            boolean isChecked = checkedItems.get(index);
            if (isChecked) checkedCount--;
            else checkedCount++;

            checkedItems.set(index, !isChecked);

        } else {
            checkedPosition = index;
        }
    }

    public int getCheckedCount() {
        return checkedCount;
    }

    public List<T> getCheckedItems() {
        List<T> result = new ArrayList<>();
        for (int i = 0, len = getItemCount(); i < len; i++) {
            if (checkedItems.get(i)) result.add(getItem(i));
        }
        return result;
    }

    public void removeCheckedItems() {
        int total = getItemCount();
        // When every item is checked, the whole list and bit set are cleared in one step.
        if (total == checkedCount) {
            data.clear();
            checkedItems.clear();
            checkedCount = 0;
        } else {
            // Walks backwards so each removal shifts only indexes already visited. For example,
            // with bits {1,3} of 5 items, index 3 is removed, then index 1. Every set bit gets
            // cleared, so no stale bits remain.
            for (int i = total - 1; i >= 0; i--) {
                if (checkedItems.get(i)) {
                    checkedItems.clear(i);
                    checkedCount--;
                    data.remove(i);
                }
            }
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int index) {
        return data.get(index);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * View types: 1 is the header at position 0, 2 is the footer at the last position, and 3 is a
     * normal item. The count includes data items only, so header and footer take the first and
     * last of those positions.
     */
    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return 1;
        } else if (position == getItemCount() - 1 && footerView != null) {
            return 2;
        } else {
            return 3;
        }
    }

    public void setCheckedIndex(int index) {
        toggleChecked(index);
        notifyDataSetChanged();
    }

    public void setData(List<T> data) {
        // Selection is reset first because the old indexes would point at new items.
        clearSelection();
        // The data is copied into the existing list. A snapshot is taken first, so passing the
        // list from getData keeps its items.
        List<T> source = data == null ? null : new ArrayList<>(data);
        this.data.clear();
        if (source != null) {
            this.data.addAll(source);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is picked per view type; the holder keeps the adapter's context for resource
        // lookups.
        final RecyclerViewHolder holder = new RecyclerViewHolder(context,
                inflater.inflate(getLayoutId(viewType), parent, false));

        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time, so items that have moved since binding still
                // map to the right data index.
                int position = holder.getLayoutPosition();
                if (headerView != null) {
                    position--;
                }
                onItemClickListener.onItemClick(holder.itemView, position, data.get(position));
            });
        }

        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(v -> {
                int position = holder.getLayoutPosition();
                if (headerView != null) {
                    position--;
                }
                onItemLongClickListener.onItemLongClick(holder.itemView, position, data.get(position));
                // Returning true consumes the long press, so a normal click does not fire as well.
                return true;
            });
        }
        return holder;
    }

    public void replaceData(List<T> data) {
        // Same copy as setData, but the selection state is kept.
        List<T> source = data == null ? null : new ArrayList<>(data);
        this.data.clear();
        if (source != null) {
            this.data.addAll(source);
        }
        notifyDataSetChanged();
    }

    public void insertItem(int position, T item) {
        // A position past the end is ignored; a position equal to the size appends.
        if (position > data.size()) return;
        data.add(position, item);
        notifyItemInserted(position);
    }

    public void clearCheckedState() {
        if (isMultiChoice()) {
            checkedItems.clear();
            checkedCount = 0;
        } else checkedPosition = -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        // Header and footer holders get no binding.
        if (holder.getItemViewType() != 3) return;
        if (headerView != null) position--;

        // The checked state comes from the bit set in multi-choice mode, or from a match with the
        // single checked position otherwise.
        boolean isChecked = isMultiChoice() ? checkedItems.get(position) : position == checkedPosition;
        convert(holder, position, data.get(position), isChecked);
    }

    public abstract int getLayoutId(int viewType);

    public abstract void convert(RecyclerViewHolder holder, int position, T item, boolean isChecked);

    /**
     * Override and return true to support multiple selection.
     */
    protected boolean isMultiChoice() {
        return false;
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(View view, int position, T item);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T item);
    }
}
