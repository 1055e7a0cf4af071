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
            2131230942,
            2131230942,
            2131230944,
            2131230945,
            2131230946,
            2131230947,
            2131230948,
            2131230949,
            2131230950,
            2131230951,
            2131230943,
    };

    /**
     * Offline counterpart of onlineIconIds, indexed the same way. Both hold 11 entries, so power
     * is read as 0 to 10, and indexes 0 and 1 share an icon.
     */
    private static final int[] offlineIconIds = new int[]{
            2131230952,
            2131230952,
            2131230954,
            2131230955,
            2131230956,
            2131230957,
            2131230958,
            2131230959,
            2131230960,
            2131230961,
            2131230953,
    };

    @Override
    public int viewType() {
        return 7;
    }

    @Override
    public int layout() {
        return 2131493068;
    }

    @Override
    public void convert(BaseViewHolder holder, BindDeviceEntity entity, int position) {
        LinearLayout ll_bird_bg = holder.getView(2131296485);
        ImageView iv_status_icon = holder.getView(2131296531);
        TextView tv_status_text = holder.getView(2131296530);
        ImageView iv_power_icon = holder.getView(2131296527);
        TextView tv_power_text = holder.getView(2131296526);


        TextView tv_bird_name = holder.getView(2131296525);
        tv_bird_name.setText(entity.getDeviceName());

        // The owner label is set only for permission 0 with a sender name, or for permission 1.
        // Any other case clears the label.
        if (entity.getPermission() == 0
                && entity.getFromName() != null) {
            holder.setText(2131297353, UIUtils.getString(2131755449,
                    entity.getFromName()));
        } else if (entity.getPermission() == 1) {
            holder.setText(2131297353, UIUtils.getString(2131755385));
        } else {
            holder.setText(2131297353, "");
        }

        // Only color 1 gets the second image; 0 and every other value use the first.
        if (entity.getDeviceColor() == 0) {
            ((ImageView) holder.getView(2131296722)).setImageResource(2131230965);
        } else if (entity.getDeviceColor() == 1) {
            ((ImageView) holder.getView(2131296722)).setImageResource(2131230964);
        } else {
            ((ImageView) holder.getView(2131296722)).setImageResource(2131230965);
        }

        // Power picks both the label and the icon table entry. A power of 6 to 10 gives the first
        // label, 3 to 5 the second, and below 3 the third. Example: power 4 gives the second label
        // and entry 4.
        int power = entity.getDevicePower();
        if (power >= 6) {
            tv_power_text.setText(UIUtils.getString(2131755429));
        } else if (power >= 3) {
            tv_power_text.setText(UIUtils.getString(2131755431));
        } else {
            tv_power_text.setText(UIUtils.getString(2131755430));
        }

        // Only status 0 counts as offline here, unlike the base bound-device row, where only 1
        // counts as online.
        if (entity.getOnlineStatus() == 0) {
            ll_bird_bg.setBackgroundResource(2131230928);
            tv_bird_name.setTextColor(UIUtils.getColor(R.color.black60));
            iv_status_icon.setImageResource(2131230940);
            tv_status_text.setText(UIUtils.getString(2131755464));
            tv_status_text.setTextColor(UIUtils.getColor(R.color.black60));

            tv_power_text.setTextColor(UIUtils.getColor(R.color.black60));
            iv_power_icon.setImageResource(offlineIconIds[power]);

        } else {
            ll_bird_bg.setBackgroundResource(2131230929);
            tv_bird_name.setTextColor(UIUtils.getColor(2131099736));
            iv_status_icon.setImageResource(2131230941);
            tv_status_text.setText(UIUtils.getString(2131755465));
            tv_status_text.setTextColor(UIUtils.getColor(R.color.black80));

            tv_power_text.setTextColor(UIUtils.getColor(R.color.black80));
            iv_power_icon.setImageResource(onlineIconIds[power]);
        }
    }
}
