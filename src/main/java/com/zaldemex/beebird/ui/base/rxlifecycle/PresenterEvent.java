/*
 * Enumerates the two presenter lifecycle events, ATTACH and DETACH.
 */
package com.zaldemex.beebird.ui.base.rxlifecycle;

/**
 * Function：Presenter 生命周期事件
 */
public enum PresenterEvent {
    ATTACH,
    DETACH
}
