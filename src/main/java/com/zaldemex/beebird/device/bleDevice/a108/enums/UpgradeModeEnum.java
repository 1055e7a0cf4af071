/*
 * Defines two upgrade modes, advice and force, each exposing its integer code, 1 or 2, through
 * getValue.
 */
package com.zaldemex.beebird.device.bleDevice.a108.enums;

public enum UpgradeModeEnum {
    /**
     * 建议升级
     */
    ADVICE(0x01, "建议升级"),
    /**
     * 强制升级
     */
    FORCE(0x02, "强制升级");

    UpgradeModeEnum(Integer value, String name) {
        this.value = value;
    }

    private Integer value;

    public Integer getValue() {
        return value;
    }
}
