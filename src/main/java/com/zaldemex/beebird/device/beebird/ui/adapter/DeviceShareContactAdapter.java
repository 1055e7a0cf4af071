/*
 * Lists the contacts involved in sharing a device, filling avatar, name and a status line from
 * each entry's data. Type 2 entries use the receiver fields and map status to untreated, accepted
 * or refused text. Type 3 entries use the initiator fields. The fragment is passed to ImageLoader
 * for avatar loading, and showCheck, fixed at construction, decides whether every row shows a
 * selectable check box.
 */
package com.zaldemex.beebird.device.beebird.ui.adapter;

import android.net.Uri;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldemex.baselib.imageloder.ImageLoader;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.device.beebird.ui.DeviceShareContactFragment;
import com.zaldemex.beebird.device.beebird.ui.entity.DeviceShareContactAdapterEntity;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.List;

public class DeviceShareContactAdapter extends BaseQuickAdapter<DeviceShareContactAdapterEntity, BaseViewHolder> {
    /**
     * This is assigned only by the constructor and applies to all rows alike.
     */
    private boolean showCheck = false;
    /**
     * This is passed as the first argument of ImageLoader.loadAvatar for each row's avatar.
     */
    private DeviceShareContactFragment fragment;

    public DeviceShareContactAdapter(DeviceShareContactFragment fragment, boolean showCheck, int layoutResId, List data) {
        super(layoutResId, data);
        this.showCheck = showCheck;
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceShareContactAdapterEntity item) {
        if (item.getData() != null) {
            // Fetched once and used by both type branches below.
            QMUIRadiusImageView avatarIv = (QMUIRadiusImageView) holder.getView(R.id.iv_share_contact_avatar);
            // For a type other than 2 or 3, avatar, name and state are not set, so the recycled
            // row keeps its old values. The check box handling below still runs.
            if (item.getData().getType() == 2) {
                ImageLoader.loadAvatar(fragment, avatarIv, Uri.parse(item.getData().getReceiverAvatar()));
                holder.setText(R.id.tv_share_contact_name, item.getData().getReceiverName());

                // Status 2, 1 and 0 map to untreated, accepted and refused. Any other status
                // leaves the state text from the row's previous binding.
                switch (item.getData().getStatus()) {
                    case 2:
                        holder.setText(R.id.tv_share_contact_state, UIUtils.getString(R.string.device_share_user_untreated));
                        break;
                    case 1:
                        holder.setText(R.id.tv_share_contact_state, UIUtils.getString(R.string.device_share_user_accepted));
                        break;
                    case 0:
                        holder.setText(R.id.tv_share_contact_state, UIUtils.getString(R.string.device_share_user_refused));
                        break;
                    default:
                        break;
                }
            } else if (item.getData().getType() == 3) {
                ImageLoader.loadAvatar(fragment, avatarIv, Uri.parse(item.getData().getInitiatorAvatar()));
                holder.setText(R.id.tv_share_contact_name, item.getData().getInitiatorName());

                // For type 3, status text is shown only when the status is 1; otherwise it is cleared.
                if (item.getData().getStatus() == 1) {

                    holder.setText(R.id.tv_share_contact_state, UIUtils.getString(R.string.device_apply_manager_device_accepted));
                } else {
                    // The empty string overwrites "accepted" text that a recycled row may carry
                    // over from an earlier entry.
                    holder.setText(R.id.tv_share_contact_state, "");
                }
            }
            // setGone(id, showCheck) shows the check box only when showCheck is true.
            holder.setGone(R.id.iv_check, showCheck);
            // When the check box is hidden, its enabled and selected states are left untouched.
            if (showCheck) {
                holder.getView(R.id.iv_check).setEnabled(true);
                holder.getView(R.id.iv_check).setSelected(item.isCheck());
            }
        }

    }

}
