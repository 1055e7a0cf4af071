/*
 * Binds each Wi-Fi scan entry to a list row: a signal icon chosen from the entry's RSSI and
 * password flag, the network name, and an "added" label shown only when the entry is saved on the
 * device. Entries whose data is null are skipped, so the recycled row keeps whatever it showed
 * before.
 */
package com.zaldemex.beebird.device.beebird.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.device.beebird.ui.entity.DeviceAddWifiAdapterEntity;

import java.util.List;

public class DeviceAddWifiAdapter extends BaseQuickAdapter<DeviceAddWifiAdapterEntity, BaseViewHolder> {

    public DeviceAddWifiAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceAddWifiAdapterEntity item) {
        if (item.getData() != null) {
            // 按信号强度和是否有密码选择图标
            int rssi = item.getData().getRssi();
            // A getHasPw value of 1 selects the gray icon set, and any other value selects the
            // colored set; both sets use the same RSSI bands.
            if (item.getData().getHasPw() == 1) {
                // The bands are: -50 or higher gives three bars, -70 to -51 gives two, and
                // anything lower gives one. For example, -65 fails the first test and passes the
                // second, so it shows two bars.
                if (rssi >= -50) {
                    holder.setImageResource(R.id.iv_wifi_rssi, R.drawable.ic_wifi_rssi_3_gray);
                } else if (rssi >= -70) {
                    holder.setImageResource(R.id.iv_wifi_rssi, R.drawable.ic_wifi_rssi_2_gray);
                } else {
                    holder.setImageResource(R.id.iv_wifi_rssi, R.drawable.ic_wifi_rssi_1_gray);
                }
            } else {
                if (rssi >= -50) {
                    holder.setImageResource(R.id.iv_wifi_rssi, R.drawable.ic_wifi_rssi_3);
                } else if (rssi >= -70) {
                    holder.setImageResource(R.id.iv_wifi_rssi, R.drawable.ic_wifi_rssi_2);
                } else {
                    holder.setImageResource(R.id.iv_wifi_rssi, R.drawable.ic_wifi_rssi_1);
                }
            }

            holder.setText(R.id.tv_wifi_name, item.getData().getName());
            // In this library setGone(id, true) makes the view visible and false makes it gone, so
            // the label appears only when isSavedAtDevice is true.
            holder.setGone(R.id.tv_wifi_is_added, item.isSavedAtDevice());
        }
    }

}
