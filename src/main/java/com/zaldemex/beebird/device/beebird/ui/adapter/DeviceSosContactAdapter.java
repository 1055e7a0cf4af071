/*
 * Binds SOS contacts to rows, showing an avatar loaded through ImageLoader with the fragment and
 * the contact's nickname. When showCheck is set at construction, each row also shows a check box
 * whose selected state follows the item's isCheck. Entries without data leave the row as recycled.
 */
package com.zaldemex.beebird.device.beebird.ui.adapter;

import android.net.Uri;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldemex.baselib.imageloder.ImageLoader;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.device.beebird.ui.DeviceSosContactFragment;
import com.zaldemex.beebird.device.beebird.ui.entity.DeviceSosContactAdapterEntity;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.List;

public class DeviceSosContactAdapter extends BaseQuickAdapter<DeviceSosContactAdapterEntity, BaseViewHolder> {
    private boolean showCheck = false;
    private DeviceSosContactFragment fragment;

    public DeviceSosContactAdapter(DeviceSosContactFragment fragment, boolean showCheck, int layoutResId, List data) {
        super(layoutResId, data);
        this.showCheck = showCheck;
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceSosContactAdapterEntity item) {
        if (item.getData() != null) {
            QMUIRadiusImageView avatarIv = (QMUIRadiusImageView) holder.getView(R.id.iv_sos_contact_avatar);
            // The avatar string is parsed into a Uri before being passed to the loader together
            // with the fragment.
            ImageLoader.loadAvatar(fragment, avatarIv, Uri.parse(item.getData().getAvatar()));
            holder.setText(R.id.tv_sos_contact_name, item.getData().getNickname());

            // setGone(true) shows the check box. When showCheck is false, the check box is gone
            // and its state is left untouched.
            holder.setGone(R.id.iv_check, showCheck);
            if (showCheck) {
                holder.getView(R.id.iv_check).setEnabled(true);
                holder.getView(R.id.iv_check).setSelected(item.isCheck());
            }
        }

    }


}
