/*
 * Renders the last row (view type 200) of the recent-group list with its own layout, filling the
 * group name, smart-formatted time, last message and a nine-grid of member avatars. Unlike
 * RecentGroupProvider, it passes false for the playing icon. It also switches between short and
 * long bottom lines depending on whether the row is the final one.
 */
package com.zaldemex.beebird.ui.main.tabs.adapter.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.main.tabs.RecentGroupFragment;
import com.zaldemex.beebird.ui.main.tabs.entity.RecentGroupAdapterEntity;
import com.zaldemex.beebird.ui.widget.AvatarLoader;
import com.zaldemex.beebird.ui.widget.NineGridImageView;
import com.zaldemex.beebird.util.DateUtils;
import com.zaldemex.talkie.DB.entity.RecentGroupEntity;

public class RecentGroupLastItemProvider extends BaseItemProvider<RecentGroupAdapterEntity, BaseViewHolder> {
    /**
     * Created once per provider and reused for every row's avatar grid.
     */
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
        return R.layout.item_recent_group_last;
    }

    @Override
    public void convert(BaseViewHolder holder, RecentGroupAdapterEntity entity, int position) {
        RecentGroupEntity recentGroupEntity = entity.getRecentGroupEntity();

        holder.setGone(R.id.tv_playing_icon, false);
        // Uses the holder's adapter position, not the position argument; the final row gets short
        // false and long true, and every other row gets the reverse.
        if (holder.getAdapterPosition() == mData.size() - 1) {
            holder.setGone(R.id.line_bottom_short, false);
            holder.setGone(R.id.line_bottom_long, true);
        } else {
            holder.setGone(R.id.line_bottom_short, true);
            holder.setGone(R.id.line_bottom_long, false);
        }
        holder.setText(R.id.tv_name, recentGroupEntity.getGroupEntity().getDisplayGroupName());
        holder.setText(R.id.tv_time, DateUtils.formatSmartTime(recentGroupEntity.getLastUpdateTime(), true));
        holder.setText(R.id.tv_content, recentGroupEntity.getLastMsgContent());
        NineGridImageView imageGrid = (NineGridImageView) holder.getView(R.id.ngiv_group_avatar);
        // The same shared loader is attached on each bind, before the avatar array is set.
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setImagesData(entity.getGroupAvatarArr());
    }
}
