/*
 * Holds one channel together with a checked flag, so a list adapter can draw each channel row and
 * remember whether it is selected. The no-argument constructor leaves the channel null and the
 * flag false until the setters fill them.
 */
package com.zaldemex.beebird.device.bleDevice.a308.adapter.entity;

import com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity;

/**
 *  A308 频道列表 Adapter 需要的数据实体
 */
public class ChannelListAdapterEntity {

    // 是否是 checked 状态
    private boolean isCheck;
    private ConfigChannelEntity channel;

    public ChannelListAdapterEntity() {
    }

    public ConfigChannelEntity getChannel() {
        return channel;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setChannel(ConfigChannelEntity channel) {
        this.channel = channel;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public ChannelListAdapterEntity(boolean isCheck, ConfigChannelEntity channel) {
        this.isCheck = isCheck;
        this.channel = channel;
    }
}
