package com.zaldemex.beebird.device.bleDevice.a308.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.device.bleDevice.a308.models.A308ScanBtEarEntity;

import java.util.List;

/**
 * Bluetooth earphones found by the phone's scan: name (or address when unnamed) and, for the one
 * being connected, a connecting mark.
 */
public class BtEarScanListAdapter extends BaseQuickAdapter<A308ScanBtEarEntity, BaseViewHolder> {

    public BtEarScanListAdapter(int layoutResId, List<A308ScanBtEarEntity> data) {
        super(layoutResId, data);
    }

    @SuppressLint("MissingPermission")
    @Override
    protected void convert(BaseViewHolder helper, A308ScanBtEarEntity item) {
        String name = item.getDevice() != null ? item.getDevice().getName() : null;
        if (TextUtils.isEmpty(name) && item.getDevice() != null) {
            name = item.getDevice().getAddress();
        }
        helper.setText(R.id.name_text, name);
        boolean connecting = item.getState() == A308ScanBtEarEntity.STATE_CONNECTING;
        helper.setText(R.id.status_text, connecting ? mContext.getString(R.string.bt_ear_page_connecting) : "");
        helper.setGone(R.id.status_text, connecting);
    }
}
