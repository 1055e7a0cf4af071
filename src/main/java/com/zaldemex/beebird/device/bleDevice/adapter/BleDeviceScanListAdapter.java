/*
 * Binds scan results into list rows, showing each device's name and an icon for its link state.
 */
package com.zaldemex.beebird.device.bleDevice.adapter;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldemex.baselib.base.BaseApp;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.device.bleDevice.adapter.entity.ScanResultEntity;

import java.util.List;

public class BleDeviceScanListAdapter extends BaseQuickAdapter<ScanResultEntity, BaseViewHolder> {
    /**
     * A single animation instance is shared by every row that is in state 1.
     */
    private final Animation blinkAnimation = AnimationUtils.loadAnimation(BaseApp.getInstance(), R.anim.anim_rotate_blink);

    public BleDeviceScanListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScanResultEntity item) {
        helper.setText(R.id.tv_device_name, item.getScanResult().getDevice().getName());
        ImageView imageView = helper.getView(R.id.iv_link_state_icon);
        // State 1 shows the link icon and makes it blink. Any other state first clears the
        // animation, because a recycled row view would otherwise keep blinking, and then shows the
        // edit icon.
        if (item.getState() == 1) {
            imageView.setImageResource(R.drawable.icon_link);
            imageView.startAnimation(blinkAnimation);
        } else {
            imageView.clearAnimation();
            imageView.setImageResource(R.drawable.t4_list_icon_edit);
        }
    }
}
