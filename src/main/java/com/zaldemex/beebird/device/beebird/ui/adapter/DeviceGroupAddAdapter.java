package com.zaldemex.beebird.device.beebird.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldemex.baselib.utils.UIUtils;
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
        // Rows with null group data are skipped and keep their recycled content.
        if (item.getGroupData() != null) {
            // The selected state is written only while the row is enabled.
            if (item.isEnable()) {
                holder.getView(2131296717).setEnabled(true);
                holder.getView(2131296717).setSelected(item.isCheck());
            } else {
                holder.getView(2131296717).setEnabled(false);
            }

            // The header count is subtracted to turn the adapter position into a data index. The
            // first view is hidden in both branches; only the last row shows the second.
            if (holder.getAdapterPosition() - getHeaderLayoutCount() == getData().size() - 1) {
                holder.setGone(2131296806, false);
                holder.setGone(2131296805, true);
            } else {
                holder.setGone(2131296806, false);
                holder.setGone(2131296805, false);
            }
            holder.setText(2131297323, item.getGroupData().getDisplayGroupName());
            holder.setText(2131297262, UIUtils.getString(2131755936, (item.getGroupData().getMemberInfos().size())));
            NineGridImageView nineGirdImageView = holder.getView(2131296946);
            nineGirdImageView.setAdapter(imageAdapter);
            nineGirdImageView.setImagesData(item.getGroupAvatarArr());
        }

    }
}
