package com.zaldemex.beebird.eventbus;

/**
 * 刷新"我的"标签图标上的红点
 */
public class RefreshMineTabIconRedPointEvent {

    private boolean show;

    public RefreshMineTabIconRedPointEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
