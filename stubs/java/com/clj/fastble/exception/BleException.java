/*
 * Stand-in for the unserved FastBle library (com.clj.fastble): why a BLE operation failed, as a
 * code (TIMEOUT, GATT, OTHER) and a description.
 */
package com.clj.fastble.exception;

public class BleException {

    public static final int ERROR_CODE_TIMEOUT = 100;
    public static final int ERROR_CODE_GATT = 101;
    public static final int ERROR_CODE_OTHER = 102;

    private final int code;
    private final String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public static BleException timeout() {
        return new BleException(ERROR_CODE_TIMEOUT, "Timeout Exception Occurred!");
    }

    public static BleException gatt(int status) {
        return new BleException(ERROR_CODE_GATT, "Gatt Exception Occurred! status " + status);
    }

    public static BleException other(String description) {
        return new BleException(ERROR_CODE_OTHER, description);
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleException { code=" + code + ", description='" + description + "'}";
    }
}
