/*
 * Lists this device's events: channel data imported, and an upgrade that succeeded.
 */
package com.zaldemex.beebird.device.bleDevice.a108.event;

public enum A108Event {
    IMPORTED,
    UPGRADE_SUCCESS, // 升级成功事件

}
