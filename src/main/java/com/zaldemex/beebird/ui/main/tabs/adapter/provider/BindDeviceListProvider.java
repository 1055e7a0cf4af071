/*
 * Renders one bound-device row in a multi-type list for view type 7, inflating item_device_list
 * and filling it from a BindDeviceEntity. convert looks up the row's views first. It then sets the
 * name, the owner label, the colour artwork, a three-tier power label and a battery icon, and
 * finally applies online or offline styling. The entity's power value drives both the power label
 * and, as an array index, the battery icon, so it has to stay within the icon tables' range.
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

public class BindDeviceListProvider extends BaseItemProvider<BindDeviceEntity, BaseViewHolder> {

    // Battery icons indexed by device power level
    private static final int[] onlineIconIds = new int[]{
            R.drawable.ic_battery_online_1,
            R.drawable.ic_battery_online_1,
            R.drawable.ic_battery_online_2,
            R.drawable.ic_battery_online_3,
            R.drawable.ic_battery_online_4,
            R.drawable.ic_battery_online_5,
            R.drawable.ic_battery_online_6,
            R.drawable.ic_battery_online_7,
            R.drawable.ic_battery_online_8,
            R.drawable.ic_battery_online_9,
            R.drawable.ic_battery_online_10,
    };

    /**
     * Offline counterpart of onlineIconIds with the same eleven entries, so a power value picks
     * the matching icon in either state; indexes 0 and 1 both give the first icon.
     */
    private static final int[] offlineIconIds = new int[]{
            R.drawable.ic_battery_offline_1,
            R.drawable.ic_battery_offline_1,
            R.drawable.ic_battery_offline_2,
            R.drawable.ic_battery_offline_3,
            R.drawable.ic_battery_offline_4,
            R.drawable.ic_battery_offline_5,
            R.drawable.ic_battery_offline_6,
            R.drawable.ic_battery_offline_7,
            R.drawable.ic_battery_offline_8,
            R.drawable.ic_battery_offline_9,
            R.drawable.ic_battery_offline_10,
    };

    @Override
    public int viewType() {
        // Value the multi-type adapter matches against an item's type to route it to this
        // provider.
        return 7;
    }

    @Override
    public int layout() {
        return R.layout.item_device_list;
    }

    @Override
    public void convert(BaseViewHolder holder, BindDeviceEntity entity, int position) {
        // Views that both branches of the online check restyle are fetched once up front.
        LinearLayout ll_bird_bg = holder.getView(R.id.container_layout);
        ImageView iv_status_icon = holder.getView(R.id.device_status_icon);
        TextView tv_status_text = holder.getView(R.id.device_status);
        ImageView iv_power_icon = holder.getView(R.id.device_power_icon);
        TextView tv_power_text = holder.getView(R.id.device_power);


        TextView tv_bird_name = holder.getView(R.id.device_name);
        tv_bird_name.setText(entity.getDeviceName());

        // The owner label is set only for permission 0 with a sender name, or for permission 1.
        // Any other case clears the label.
        if (entity.getPermission() == 0
                && entity.getFromName() != null) {
            holder.setText(R.id.tv_share_from_who, UIUtils.getString(R.string.device_share_from_someone,
                    entity.getFromName()));
        } else if (entity.getPermission() == 1) {
            holder.setText(R.id.tv_share_from_who, UIUtils.getString(R.string.device_from_my_bind));
        } else {
            holder.setText(R.id.tv_share_from_who, "");
        }

        // Only colour 1 selects the a artwork; 0 and every other value fall through to the b
        // artwork.
        if (entity.getDeviceColor() == 0) {
            ((ImageView) holder.getView(R.id.iv_device_color)).setImageResource(R.drawable.ic_bird_list_item_b);
        } else if (entity.getDeviceColor() == 1) {
            ((ImageView) holder.getView(R.id.iv_device_color)).setImageResource(R.drawable.ic_bird_list_item_a);
        } else {
            ((ImageView) holder.getView(R.id.iv_device_color)).setImageResource(R.drawable.ic_bird_list_item_b);
        }

        // power feeds both the text tier below and the battery icon index further down.
        int power = entity.getDevicePower();
        // Tiers: 6 and above reads high, 3 to 5 middle, anything lower (negatives included) low;
        // for example power 4 fails the first test and passes the second, giving middle.
        if (power >= 6) {
            tv_power_text.setText(UIUtils.getString(R.string.device_power_high));
        } else if (power >= 3) {
            tv_power_text.setText(UIUtils.getString(R.string.device_power_middle));
        } else {
            tv_power_text.setText(UIUtils.getString(R.string.device_power_low));
        }

        // Only status 0 counts as offline; any other value takes the online branch, so background,
        // name, status and power colours all switch together.
        if (entity.getOnlineStatus() == 0) {
            ll_bird_bg.setBackgroundResource(R.drawable.bg_bird_offline);
            tv_bird_name.setTextColor(UIUtils.getColor(R.color.black60));
            iv_status_icon.setImageResource(R.drawable.ic_bird_list_status_offline);
            tv_status_text.setText(UIUtils.getString(R.string.device_status_offline));
            tv_status_text.setTextColor(UIUtils.getColor(R.color.black60));

            tv_power_text.setTextColor(UIUtils.getColor(R.color.black60));
            // power is used directly as the array index, so it has to be 0 to 10; power 3, for
            // example, picks ic_battery_offline_3.
            iv_power_icon.setImageResource(offlineIconIds[power]);

        } else {
            ll_bird_bg.setBackgroundResource(R.drawable.bg_bird_online);
            tv_bird_name.setTextColor(UIUtils.getColor(R.color.color_text_dark));
            iv_status_icon.setImageResource(R.drawable.ic_bird_list_status_online);
            tv_status_text.setText(UIUtils.getString(R.string.device_status_online));
            tv_status_text.setTextColor(UIUtils.getColor(R.color.black80));

            tv_power_text.setTextColor(UIUtils.getColor(R.color.black80));
            // Same indexing as the offline branch, drawing from the online table instead.
            iv_power_icon.setImageResource(onlineIconIds[power]);
        }
    }
}
