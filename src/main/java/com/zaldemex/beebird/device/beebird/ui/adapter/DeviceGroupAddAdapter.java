/*
 * Shows the user's groups as checkable rows for adding to a device. Each row with group data gets
 * a check box that is enabled or disabled per item, plus the name, the member count and a
 * nine-grid avatar. The avatar is drawn through one AvatarLoader created from the fragment. Rows
 * without group data are left as recycled.
 */
package com.zaldemex.beebird.device.beebird.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.device.beebird.ui.DeviceGroupAddFragment;
import com.zaldemex.beebird.device.beebird.ui.entity.CheckableMyGroupAdapterEntity;
import com.zaldemex.beebird.ui.widget.AvatarLoader;
import com.zaldemex.beebird.ui.widget.NineGridImageView;

import java.util.List;

public class DeviceGroupAddAdapter extends BaseQuickAdapter<CheckableMyGroupAdapterEntity, BaseViewHolder> {

    private AvatarLoader imageAdapter;

    public DeviceGroupAddAdapter(DeviceGroupAddFragment listener,int layoutResId, List data) {
        super(layoutResId, data);
        imageAdapter = new AvatarLoader(listener);
    }

    @Override
    protected void convert(BaseViewHolder holder, CheckableMyGroupAdapterEntity item) {
        if (item.getGroupData() != null) {
            // Enabled rows mirror isCheck in their selected state. Disabled rows only have enabled
            // set, so they keep whatever selected state the recycled view last had.
            if (item.isEnable()) {
                holder.getView(R.id.iv_check).setEnabled(true);
                holder.getView(R.id.iv_check).setSelected(item.isCheck());
            } else {
                holder.getView(R.id.iv_check).setEnabled(false);
            }

            // Subtracting the header count turns the adapter position into a data index. Only the
            // last item shows the long divider, and the short divider is gone on every row in both
            // branches.
            if (holder.getAdapterPosition() - getHeaderLayoutCount() == getData().size() - 1) {
                holder.setGone(R.id.line_bottom_short, false);
                holder.setGone(R.id.line_bottom_long, true);
            } else {
                holder.setGone(R.id.line_bottom_short, false);
                holder.setGone(R.id.line_bottom_long, false);
            }
            holder.setText(R.id.tv_name, item.getGroupData().getDisplayGroupName());
            // The member count is the size of the group's member list.
            holder.setText(R.id.tv_count, UIUtils.getString(R.string.s_member_count, (item.getGroupData().getMemberInfos().size())));
            NineGridImageView nineGirdImageView = holder.getView(R.id.ngiv_group_avatar);
            nineGirdImageView.setAdapter(imageAdapter);
            nineGirdImageView.setImagesData(item.getGroupAvatarArr());
        }

    }
}
