package com.zaldemex.talkie.msgevent.eventbus;

/**
 * Posted when the recent-groups page is (or is no longer) ready to show messages.
 */
public class RecentPagerReadyEvent {
    private boolean ready;

    public RecentPagerReadyEvent(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }
}
