/*
 * Renders an ordinary recent-group row (view type 201) with the group's display name, formatted
 * last-update time, last message text and a nine-grid of member avatars taken from the adapter
 * entity. It differs from RecentGroupLastItemProvider in its layout, in passing true for the
 * playing icon, and in having no divider switching.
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

public class RecentGroupProvider extends BaseItemProvider<RecentGroupAdapterEntity, BaseViewHolder> {
    /**
     * One AvatarLoader, built from the fragment, serves every row this provider binds.
     */
    private AvatarLoader imageAdapter;

    public RecentGroupProvider(RecentGroupFragment fragment) {
        this.imageAdapter = new AvatarLoader(fragment);
    }

    @Override
    public int viewType() {
        return 201;
    }

    @Override
    public int layout() {
        return R.layout.item_recent_group;
    }

    @Override
    public void convert(BaseViewHolder holder, RecentGroupAdapterEntity entity, int position) {
        RecentGroupEntity recentGroupEntity = entity.getRecentGroupEntity();

        // true here, against false in the last-item provider, for tv_playing_icon.
        holder.setGone(R.id.tv_playing_icon, true);
        holder.setText(R.id.tv_name, recentGroupEntity.getGroupEntity().getDisplayGroupName());
        holder.setText(R.id.tv_time, DateUtils.formatSmartTime(recentGroupEntity.getLastUpdateTime(), true));
        holder.setText(R.id.tv_content, recentGroupEntity.getLastMsgContent());
        NineGridImageView imageGrid = (NineGridImageView) holder.getView(R.id.ngiv_group_avatar);
        // The loader is attached on every bind, before the row's avatar array is set.
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setImagesData(entity.getGroupAvatarArr());
    }
}
