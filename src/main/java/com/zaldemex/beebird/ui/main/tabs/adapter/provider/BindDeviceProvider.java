package com.zaldemex.beebird.ui.main.tabs.adapter.provider;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.zaldemex.baselib.R;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;

/**
 * Base row for bound devices. Subclasses pick the view type and device icon, while the layout and
 * binding are shared.
 */
public abstract class BindDeviceProvider extends BaseItemProvider<BindDeviceEntity, BaseViewHolder> {
    @Override
    public int layout() {
        return 2131493048;
    }

    @Override
    public void convert(BaseViewHolder holder, BindDeviceEntity data, int position) {
        LinearLayout ll_bird_bg = holder.getView(2131296485);
        ImageView iv_status_icon = holder.getView(2131296519);
        TextView tv_status_text = holder.getView(2131296518);

        TextView tv_bird_name = holder.getView(2131296525);
        tv_bird_name.setText(data.getDeviceName());

        // The device id is the format argument of the label string.
        holder.setText(2131297274, UIUtils.getString(2131755342, data.getDeviceId()));
        ((ImageView) holder.getView(2131296722)).setImageResource(getIconRes());
        // Only status 1 counts as online. Any other value, including unknown ones, is drawn as
        // offline.
        if (data.getOnlineStatus()==1) {
            ll_bird_bg.setBackgroundResource(2131230929);
            tv_bird_name.setTextColor(UIUtils.getColor(2131099736));
            iv_status_icon.setImageResource(2131230934);
            tv_status_text.setText(UIUtils.getString(2131755341));
            tv_status_text.setTextColor(UIUtils.getColor(R.color.black80));
        } else {
            ll_bird_bg.setBackgroundResource(2131230928);
            tv_bird_name.setTextColor(UIUtils.getColor(R.color.black60));
            iv_status_icon.setImageResource(2131230935);
            tv_status_text.setText(UIUtils.getString(2131755340));
            tv_status_text.setTextColor(UIUtils.getColor(R.color.black60));
        }
    }

    // Drawable shown as the device icon for this view type.
    public abstract int getIconRes();
}
