/*
 * Binds each row of the groups list with the group's display name, a member count and a nine-grid
 * of avatars. The member count is formatted from the size of the group's member list. One
 * AvatarLoader is built from the fragment in the constructor, and every row's grid shares it. The
 * last data row swaps which bottom divider is shown.
 */
package com.zaldemex.beebird.ui.main.other.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.main.other.MyGroupsFragment;
import com.zaldemex.beebird.ui.main.other.entity.MyGroupsAdapterEntity;
import com.zaldemex.beebird.ui.widget.NineGridImageView;
import com.zaldemex.beebird.ui.widget.AvatarLoader;

import java.util.List;

public class MyGroupsAdapter extends BaseQuickAdapter<MyGroupsAdapterEntity, BaseViewHolder> {

    private AvatarLoader gridAdapter;

    public MyGroupsAdapter(MyGroupsFragment fragment, int layoutResId, List<MyGroupsAdapterEntity> data) {
        super(layoutResId, data);
        gridAdapter = new AvatarLoader(fragment);
    }


    @Override
    protected void convert(BaseViewHolder helper, MyGroupsAdapterEntity data) {

        // 底部灰色方块
        if ((helper.getAdapterPosition() - getHeaderLayoutCount()) == (getData().size() - 1)) {
            helper.setGone(R.id.bottom_divider1, false);
            helper.setGone(R.id.bottom_divider2, true);
        } else {
            helper.setGone(R.id.bottom_divider1, true);
            helper.setGone(R.id.bottom_divider2, false);
        }

        helper.setText(R.id.my_group_nick_name, data.getGroupData().getDisplayGroupName());

        helper.setText(R.id.my_group_member_num, UIUtils.getString(R.string.toast_my_group_member_num, data.getGroupData().getMemberInfos().size()));

        NineGridImageView nineGridImageView = helper.getView(R.id.nine_img_my_group_avatar);
        nineGridImageView.setAdapter(gridAdapter);
        nineGridImageView.setImagesData(data.getGroupAvatarArr());
    }


}
