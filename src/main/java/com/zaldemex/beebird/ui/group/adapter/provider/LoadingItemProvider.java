/*
 * Animates the trailing loading row (view type 1106) that CodeCreateGroupPresenter keeps at the
 * end of the member list. It starts the progress image's frame animation whenever the row is
 * bound.
 */
package com.zaldemex.beebird.ui.group.adapter.provider;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.group.CodeCreateGroupActivity;
import com.zaldemex.beebird.ui.group.entity.CodeCreateGroupAdapterMultipleEntity;

public class LoadingItemProvider extends BaseItemProvider<CodeCreateGroupAdapterMultipleEntity, BaseViewHolder> {
    private CodeCreateGroupActivity activity;

    public LoadingItemProvider(CodeCreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public int viewType() {
        return 1106;
    }

    @Override
    public int layout() {
        return R.layout.item_group_detail_group_loading;
    }

    @Override
    public void convert(BaseViewHolder helper, CodeCreateGroupAdapterMultipleEntity item, int position) {
        // The layout's img_progress drawable must be an AnimationDrawable, or the cast throws.
        // Because start is called only when the animation is not running, binding again leaves a
        // running animation as it is.
        ImageView imageView = helper.getView(R.id.img_progress);
        if (!((AnimationDrawable) imageView.getDrawable()).isRunning()) {
            ((AnimationDrawable) imageView.getDrawable()).start();
        }
    }
}
