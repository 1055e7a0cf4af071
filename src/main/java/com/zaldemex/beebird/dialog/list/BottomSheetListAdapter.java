package com.zaldemex.beebird.dialog.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetListItemModel;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetListItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of BottomSheetListBuilder: an optional header row, the items, an optional footer row.
 * Items are drawn with QMUI's bottom sheet item view; clicks report the item index (the header is
 * not counted).
 */
public class BottomSheetListAdapter extends RecyclerView.Adapter<BottomSheetListAdapter.ItemViewHolder> {

    private static final int ITEM_TYPE_HEADER = 1;
    private static final int ITEM_TYPE_FOOTER = 2;
    private static final int ITEM_TYPE_NORMAL = 3;

    private final boolean needMark;
    private final boolean gravityCenter;
    private View headerView;
    private View footerView;
    private final List<BottomSheetItem> items = new ArrayList<>();
    private int checkedIndex = -1;
    private OnItemClickListener onItemClickListener;

    public BottomSheetListAdapter(boolean needMark, boolean gravityCenter) {
        this.needMark = needMark;
        this.gravityCenter = gravityCenter;
    }

    public void setCheckedIndex(int checkedIndex) {
        this.checkedIndex = checkedIndex;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(View headerView, View footerView, List<BottomSheetItem> data) {
        this.headerView = headerView;
        this.footerView = footerView;
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return ITEM_TYPE_HEADER;
        }
        if (footerView != null && position == getItemCount() - 1) {
            return ITEM_TYPE_FOOTER;
        }
        return ITEM_TYPE_NORMAL;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            return new ItemViewHolder(headerView);
        } else if (viewType == ITEM_TYPE_FOOTER) {
            return new ItemViewHolder(footerView);
        }
        final ItemViewHolder holder = new ItemViewHolder(
                new QMUIBottomSheetListItemView(parent.getContext(), needMark, gravityCenter));
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getAdapterPosition() - headerCount();
            if (onItemClickListener != null && index >= 0 && index < items.size()) {
                onItemClickListener.onItemClick(holder, index, items.get(index));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        if (holder.getItemViewType() != ITEM_TYPE_NORMAL) {
            return;
        }
        int index = position - headerCount();
        BottomSheetItem item = items.get(index);
        ((QMUIBottomSheetListItemView) holder.itemView).render(
                new QMUIBottomSheetListItemModel(item.text, item.tag), index == checkedIndex);
    }

    @Override
    public int getItemCount() {
        return items.size() + headerCount() + (footerView == null ? 0 : 1);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ItemViewHolder holder, int pos, BottomSheetItem item);
    }
}
