/*
 * Shows a two-level tree of public channel categories. The constructor starts an API request and
 * registers layouts for view types 0 and 1. When the request succeeds, each top-level category
 * becomes a level-0 entity, and its children become level-1 entities, which are stored both as
 * expandable sub-items and as a plain sub list. The new list then replaces the adapter data. A tap
 * on a level-0 row toggles its expansion and notifies the listener. A tap on a level-1 row only
 * notifies the listener.
 */
package com.zaldemex.beebird.ui.group.adapter;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.imageloder.ImageLoader;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.beebird.ui.group.category.CategoryClickListener;
import com.zaldemex.beebird.ui.group.entity.PublicChCategory0Entity;
import com.zaldemex.beebird.ui.group.entity.PublicChCategory1Entity;
import com.zaldemex.blelib.BleLogger;
import com.zaldemex.talkie.DB.entity.PublicChCategoryBaseEntity;

import java.util.ArrayList;

/**
 * Description: 公共频道分类，包含2级列表管理
 */
public class PublicChTypeExpandableAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private static final String TAG = PublicChTypeExpandableAdapter.class.getSimpleName();

    private Fragment fragment;

    /**
     * Receives the selected level-0 or level-1 category on every row tap.
     */
    private CategoryClickListener listener;

    public PublicChTypeExpandableAdapter(Fragment fragment, CategoryClickListener listener) {
        // Starts with no data, and the list stays empty until the category request succeeds.
        super(null);
        this.fragment = fragment;
        this.listener = listener;
        loadCategoryTree();

        // Type 0 is the top-level row layout and type 1 is the child row layout. The same numbers
        // are the cases in convert.
        addItemType(0, R.layout.view_item_public_ch_category_level_0);
        addItemType(1, R.layout.view_item_public_ch_category_level_1);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case 0: {
                PublicChCategory0Entity category0 = (PublicChCategory0Entity) item;
                holder.setText(R.id.tv_category_name, category0.getName());
                //已经展开的，箭头朝上
                if (category0.getSubList() != null && category0.getSubList().size() > 0) {
                    holder.setImageResource(R.id.iv_open,
                            category0.isExpanded() ? R.drawable.ic_up_arrow_filled : R.drawable.ic_down_arrow_filled);
                } else {
                    holder.setImageResource(R.id.iv_open, R.drawable.ic_down_arrow_filled);
                }
                ImageLoader.loadImage(fragment, (ImageView) holder.getView(R.id.iv_icon), Uri.parse(category0.getImg()));
                holder.itemView.setOnClickListener(v -> {
                    // The position is read at tap time, not at bind time, because expanding or
                    // collapsing rows above this one shifts positions after the row was bound.
                    int pos = holder.getAdapterPosition();
                    BleLogger.logDebug(TAG, "Level 0 item pos: " + pos);
                    if (category0.isExpanded()) {
                        // The false argument makes expand and collapse run without animation.
                        collapse(pos, false);
                    } else {
                        expand(pos, false);
                    }
                    // The listener is told after the toggle, so it fires on both expand and
                    // collapse, even for a category with no children.
                    listener.onLevel0Selected(category0);
                });
                break;
            }
            case 1: {
                PublicChCategory1Entity category1 = (PublicChCategory1Entity) item;
                holder.setText(R.id.tv_category_name, category1.getName());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onLevel1Selected(category1);
                    }
                });
                break;
            }
        }
    }

    /**
     * The Disposable returned by subscribe is not kept, and the annotation silences the lint
     * warning about that.
     */
    @SuppressLint("CheckResult")
    private void loadCategoryTree() {
        // The two compose steps apply the project's response handling and its thread scheduling
        // before results reach the subscriber.
        ApiProvider.getService().getCategoryTree()
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .subscribe(results -> {
                    BleLogger.logDebug(TAG, "getCategoryTree success ");
                    ArrayList<MultiItemEntity> adapterEntities = new ArrayList<>();
                    // Results keep their server order. For example, two top-level categories with
                    // 3 and 0 children give two level-0 entities, one with 3 sub-items and one
                    // with an empty sub list.
                    for (int i = 0; i < results.size(); i++) {
                        PublicChCategoryBaseEntity baseEntity = results.get(i);
                        PublicChCategory0Entity category0 = new PublicChCategory0Entity(baseEntity.getDescription(), baseEntity.getFullName(), baseEntity.getId(),
                                baseEntity.getImg(), baseEntity.getName(),
                                baseEntity.getParentId(), baseEntity.getSeq());
                        ArrayList<PublicChCategoryBaseEntity> list = new ArrayList<>();

                        if (baseEntity.getSubList() != null) {
                            for (int j = 0; j < baseEntity.getSubList().size(); j++) {
                                PublicChCategoryBaseEntity base = baseEntity.getSubList().get(j);
                                PublicChCategory1Entity level1Entity = new PublicChCategory1Entity(base.getDescription(), base.getFullName(),
                                        base.getId(), base.getImg(), base.getName(),
                                        base.getParentId(), base.getSeq());
                                // addSubItem is what expand and collapse use to insert and remove
                                // the child rows.
                                category0.addSubItem(level1Entity);
                                list.add(level1Entity);
                            }
                        }
                        // A copy of the children is also kept as the sub list, and convert reads
                        // it to choose the arrow. Without this call, every category would show the
                        // down arrow.
                        category0.setSubList(list);
                        adapterEntities.add(category0);
                    }
                    // Replaces the whole data set, so all categories start collapsed.
                    setNewData(adapterEntities);
                }, error -> {
                    // On failure the error is only logged and the list stays empty.
                    BleLogger.logError(TAG, "getCategoryTree", error);
                });
    }
}
