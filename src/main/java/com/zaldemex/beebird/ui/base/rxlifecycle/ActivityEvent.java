/*
 * Activity lifecycle stages; bindUntilEvent(ActivityEvent.DESTROY) ends a stream at destroy.
 */
package com.zaldemex.beebird.ui.base.rxlifecycle;

/**
 * Function：Activity 生命周期事件
 */
public enum ActivityEvent {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}
