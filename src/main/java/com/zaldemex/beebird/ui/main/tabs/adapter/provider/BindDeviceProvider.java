/*
 * Shared base for bound-device rows that show a name, a device ID line and a connection status,
 * for subclasses that differ only in view type and icon. convert fills item_bind_device from a
 * BindDeviceEntity and asks the subclass for the icon through getIconRes. It then styles the row
 * as connected or not connected.
 */
package com.zaldemex.beebird.ui.main.tabs.adapter.provider;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.zaldemex.baselib.R;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;

public abstract class BindDeviceProvider extends BaseItemProvider<BindDeviceEntity, BaseViewHolder> {
    @Override
    public int layout() {
        return R.layout.item_bind_device;
    }

    @Override
    public void convert(BaseViewHolder holder, BindDeviceEntity data, int position) {
        LinearLayout ll_bird_bg = holder.getView(R.id.container_layout);
        ImageView iv_status_icon = holder.getView(R.id.device_ble_status_icon);
        TextView tv_status_text = holder.getView(R.id.device_ble_status);

        TextView tv_bird_name = holder.getView(R.id.device_name);
        tv_bird_name.setText(data.getDeviceName());

        // The device ID is formatted into the device_a108_id_s string resource.
        holder.setText(R.id.tv_device_id, UIUtils.getString(R.string.device_a108_id_s, data.getDeviceId()));
        ((ImageView) holder.getView(R.id.iv_device_color)).setImageResource(getIconRes());
        // Only status 1 counts as connected; 0 and any other value take the second branch, which
        // shows the click-to-connect text in dimmed colours.
        if (data.getOnlineStatus()==1) {
            ll_bird_bg.setBackgroundResource(R.drawable.bg_bird_online);
            tv_bird_name.setTextColor(UIUtils.getColor(R.color.color_text_dark));
            iv_status_icon.setImageResource(R.drawable.ic_bird_status_online);
            tv_status_text.setText(UIUtils.getString(R.string.device_a108_had_connected));
            tv_status_text.setTextColor(UIUtils.getColor(R.color.black80));
        } else {
            ll_bird_bg.setBackgroundResource(R.drawable.bg_bird_offline);
            tv_bird_name.setTextColor(UIUtils.getColor(R.color.black60));
            iv_status_icon.setImageResource(R.drawable.ic_bird_status_offline);
            tv_status_text.setText(UIUtils.getString(R.string.device_a108_click_to_connect));
            tv_status_text.setTextColor(UIUtils.getColor(R.color.black60));
        }
    }

    // Drawable shown as the device icon for this view type.
    public abstract int getIconRes();
}
