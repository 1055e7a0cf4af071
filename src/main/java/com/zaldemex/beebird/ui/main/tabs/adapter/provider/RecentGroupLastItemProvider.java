package com.zaldemex.beebird.ui.main.tabs.adapter.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.zaldemex.beebird.ui.main.tabs.RecentGroupFragment;
import com.zaldemex.beebird.ui.main.tabs.entity.RecentGroupAdapterEntity;
import com.zaldemex.beebird.ui.widget.AvatarLoader;
import com.zaldemex.beebird.ui.widget.NineGridImageView;
import com.zaldemex.beebird.util.DateUtils;
import com.zaldemex.talkie.DB.entity.RecentGroupEntity;

/**
 * Variant of the recent-group row with the same bindings, plus a choice between two views based on
 * position.
 */
public class RecentGroupLastItemProvider extends BaseItemProvider<RecentGroupAdapterEntity, BaseViewHolder> {
    private AvatarLoader imageAdapter;

    public RecentGroupLastItemProvider(RecentGroupFragment fragment) {
        this.imageAdapter = new AvatarLoader(fragment);
    }

    @Override
    public int viewType() {
        return 200;
    }

    @Override
    public int layout() {
        return 2131493093;
    }

    @Override
    public void convert(BaseViewHolder holder, RecentGroupAdapterEntity entity, int position) {
        RecentGroupEntity recentGroupEntity = entity.getRecentGroupEntity();

        // This view is removed here, while the plain recent-group row shows it.
        holder.setGone(2131297335, false);
        // On the final row the first view is removed and the second shown; every other row gets
        // the opposite.
        if (holder.getAdapterPosition() == mData.size() - 1) {
            holder.setGone(2131296806, false);
            holder.setGone(2131296805, true);
        } else {
            holder.setGone(2131296806, true);
            holder.setGone(2131296805, false);
        }
        holder.setText(2131297323, recentGroupEntity.getGroupEntity().getDisplayGroupName());
        holder.setText(2131297370, DateUtils.formatSmartTime(recentGroupEntity.getLastUpdateTime(), true));
        holder.setText(2131297261, recentGroupEntity.getLastMsgContent());
        NineGridImageView imageGrid = (NineGridImageView) holder.getView(2131296946);
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setImagesData(entity.getGroupAvatarArr());
    }
}
