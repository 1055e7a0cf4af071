/*
 * Draws the closing row (view type 1003) of the group detail list with the folder item layout,
 * hiding its nickname and status icon. The fragment argument is not stored.
 */
package com.zaldemex.beebird.ui.group.adapter.provider;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.group.entity.GroupDetailAdapterMultipleEntity;

public class GroupDetailFooterProvider extends BaseItemProvider<GroupDetailAdapterMultipleEntity, BaseViewHolder> {

    public GroupDetailFooterProvider(Fragment fragment) {
    }

    @Override
    public int viewType() {
        return 1003;
    }

    @Override
    public int layout() {
        return R.layout.item_group_detail_folder;
    }

    @Override
    public void convert(BaseViewHolder helper, GroupDetailAdapterMultipleEntity item, int position) {
        // The two invisible views keep their layout space; img_divider_footer is passed false to
        // setGone, which removes it.
        helper.setVisible(R.id.txt_nickname, false);
        helper.setVisible(R.id.img_folder_status, false);
        helper.setGone(R.id.img_divider_footer, false);
    }
}
