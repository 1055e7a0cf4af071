/*
 * Draws a separator row (view type 1002) in the group detail list by reusing the folder item
 * layout with its nickname and status icon hidden. The fragment argument is not stored.
 */
package com.zaldemex.beebird.ui.group.adapter.provider;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.group.entity.GroupDetailAdapterMultipleEntity;

public class GroupDetailDividerProvider extends BaseItemProvider<GroupDetailAdapterMultipleEntity, BaseViewHolder> {

    public GroupDetailDividerProvider(Fragment fragment) {
    }

    @Override
    public int viewType() {
        return 1002;
    }

    @Override
    public int layout() {
        return R.layout.item_group_detail_folder;
    }

    @Override
    public void convert(BaseViewHolder helper, GroupDetailAdapterMultipleEntity item, int position) {
        // setVisible(false) makes a view invisible but keeps its space, so the row keeps the
        // folder layout's size. setGone(false) removes img_divider from the layout.
        helper.setVisible(R.id.txt_nickname, false);
        helper.setVisible(R.id.img_folder_status, false);
        helper.setGone(R.id.img_divider, false);
    }
}
