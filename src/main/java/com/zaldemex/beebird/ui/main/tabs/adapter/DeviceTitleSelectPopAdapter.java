/*
 * Draws the rows of a device-type selection popup, giving the last row a different background and
 * no divider, and colouring the selected entry's text with the theme colour and all other entries
 * white.
 */
package com.zaldemex.beebird.ui.main.tabs.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.main.tabs.entity.DeviceTitleSelectPopEntity;

import java.util.List;

public class DeviceTitleSelectPopAdapter extends BaseQuickAdapter<DeviceTitleSelectPopEntity, BaseViewHolder> {

    public DeviceTitleSelectPopAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceTitleSelectPopEntity entity) {
        // The last row is found by layout position, e.g. with 4 entries only position 3 gets the
        // bottom background and hides the divider.
        if (holder.getLayoutPosition() == mData.size() - 1) {
            holder.getView(R.id.bg).setBackground(UIUtils.getDrawable(R.drawable.pop_window_bg));
            // For setGone the flag means visible, so false hides the divider and true shows it.
            holder.setGone(R.id.line, false);
        }else {
            holder.getView(R.id.bg).setBackground(UIUtils.getDrawable(R.drawable.pop_window_item_bg));
            holder.setGone(R.id.line, true);
        }

        holder.setText(R.id.tv_device_type, entity.getType());

        int textColor = entity.isSelected() ? R.color.app_color_theme_0 : R.color.white;
        holder.setTextColor(R.id.tv_device_type, UIUtils.getColor(textColor));
    }
}
