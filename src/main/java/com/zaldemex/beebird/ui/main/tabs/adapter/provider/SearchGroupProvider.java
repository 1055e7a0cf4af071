/*
 * Shows a group among search results as view type 104 in item_my_group, with its display name,
 * member count and a nine-grid of avatars taken from the result entity. A tap on a group row is
 * passed to ContactFragment.onGroupItemClick.
 */
package com.zaldemex.beebird.ui.main.tabs.adapter.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.main.tabs.ContactFragment;
import com.zaldemex.beebird.ui.main.tabs.entity.SearchResultAdapterMultipleEntity;
import com.zaldemex.beebird.ui.widget.AvatarLoader;
import com.zaldemex.beebird.ui.widget.NineGridImageView;
import com.zaldemex.talkie.DB.entity.GroupEntity;

public class SearchGroupProvider extends BaseItemProvider<SearchResultAdapterMultipleEntity, BaseViewHolder> {

    private ContactFragment fragment;
    /**
     * Built once from the fragment and shared by every group row's avatar grid.
     */
    private AvatarLoader imageAdapter;

    public SearchGroupProvider(ContactFragment fragment) {
        this.fragment = fragment;
        imageAdapter = new AvatarLoader(fragment);
    }

    @Override
    public int viewType() {
        return 104;
    }

    @Override
    public int layout() {
        return R.layout.item_my_group;
    }

    @Override
    public void convert(BaseViewHolder holder, SearchResultAdapterMultipleEntity data, int position) {
        if (data.getData() instanceof GroupEntity) {
            GroupEntity groupEntity = (GroupEntity) data.getData();

            holder.setText(R.id.tv_name, groupEntity.getDisplayGroupName());
            // The count is the size of the group's member info list, formatted into
            // s_member_count; a group with three entries shows the string filled with 3.
            holder.setText(R.id.tv_count, UIUtils.getString(R.string.s_member_count, groupEntity.getMemberInfos().size()));

            NineGridImageView imageGrid = (NineGridImageView) holder.getView(R.id.ngiv_group_avatar);
            imageGrid.setAdapter(imageAdapter);
            // Avatars come from the search result wrapper, not from the GroupEntity itself.
            imageGrid.setImagesData(data.getGroupAvatarArr());
        }
    }

    @Override
    public void onClick(BaseViewHolder holder, SearchResultAdapterMultipleEntity data, int position) {
        // Only items holding a GroupEntity are forwarded to the fragment.
        if (data.getData() instanceof GroupEntity) {
            GroupEntity groupEntity = (GroupEntity) data.getData();
            fragment.onGroupItemClick(holder, groupEntity, position);
        }
    }
}
