/*
 * Renders a device's group rows, with groupMode deciding which of the check box, back arrow and
 * drag handle each row shows. Every row also gets the group name, a member count and a nine-grid
 * avatar. The avatar is drawn through one AvatarLoader built from the constructor's listener. The
 * last data row swaps the short bottom divider for the long one.
 */
package com.zaldemex.beebird.device.beebird.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldemex.baselib.R;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.device.beebird.ui.entity.DeviceGroupAdapterEntity;
import com.zaldemex.beebird.ui.widget.AvatarLoader;
import com.zaldemex.beebird.ui.widget.NineGridImageView;

import java.util.List;

public class DeviceDetailGroupAdapter extends BaseQuickAdapter<DeviceGroupAdapterEntity, BaseViewHolder> {

    /**
     * A single loader is created once and handed to every row's nine-grid view.
     */
    private AvatarLoader imageAdapter;
    /**
     * This is set only in the constructor and read for every row in convert.
     */
    private int groupMode;

    public DeviceDetailGroupAdapter(Object listener, int groupMode, int layoutResId, List data) {
        super(layoutResId, data);
        this.groupMode = groupMode;
        imageAdapter = new AvatarLoader(listener);
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceGroupAdapterEntity item) {
        // The adapter position counts header rows, so subtracting getHeaderLayoutCount gives the
        // data index. With 5 items and 1 header, position 5 minus 1 is 4, the last index, so that
        // row gets the long line.
        if (holder.getAdapterPosition() - getHeaderLayoutCount() == getData().size() - 1) {
            holder.setGone(R.id.line_bottom_short, false);
            holder.setGone(R.id.line_bottom_long, true);
        } else {
            holder.setGone(R.id.line_bottom_short, true);
            holder.setGone(R.id.line_bottom_long, false);
        }

        // Mode 0 shows only the back arrow, and mode 1 hides all three controls. Any value other
        // than 0 to 2 leaves the visibility the recycled view already had.
        switch (groupMode) {
            case 0:
                holder.setGone(R.id.iv_check, false);
                holder.setGone(R.id.back_iv, true);
                holder.setGone(R.id.drag_iv, false);
                break;
            case 1:
                holder.setGone(R.id.iv_check, false);
                holder.setGone(R.id.back_iv, false);
                holder.setGone(R.id.drag_iv, false);
                break;
            case 2:
                // Type 2 groups get the three controls set INVISIBLE rather than gone, so they
                // keep their layout space. Other groups show the check box and drag handle, and
                // the check's selected state mirrors item.isCheck().
                if (item.getGroupData().getGroupType() == 2) {
                    holder.setVisible(R.id.iv_check, false);
                    holder.setVisible(R.id.back_iv, false);
                    holder.setVisible(R.id.drag_iv, false);
                } else {
                    holder.setGone(R.id.iv_check, true);
                    holder.setGone(R.id.back_iv, false);
                    holder.setGone(R.id.drag_iv, true);
                    holder.getView(R.id.iv_check).setEnabled(true);
                    holder.getView(R.id.iv_check).setSelected(item.isCheck());
                }
                break;
            default:
                break;
        }

        holder.setText(R.id.tv_name, item.getGroupData().getDisplayGroupName());
        // The count is the size of the group's member list, formatted into the s_member_count
        // string.
        holder.setText(R.id.tv_count, UIUtils.getString(R.string.s_member_count, (item.getGroupData().getMemberInfos().size())));
        NineGridImageView nineGirdImageView = holder.getView(R.id.ngiv_group_avatar);
        nineGirdImageView.setAdapter(imageAdapter);
        nineGirdImageView.setImagesData(item.getGroupAvatarArr());

    }
}
