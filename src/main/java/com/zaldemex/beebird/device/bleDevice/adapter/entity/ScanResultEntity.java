/*
 * Wraps one BLE scan result with a state that starts as normal and can be set to connecting. Two
 * entries count as equal when their devices share an address, and the hash uses that same address,
 * so sets and list lookups treat them as one device. Natural order sorts by signal strength,
 * strongest first.
 */
package com.zaldemex.beebird.device.bleDevice.adapter.entity;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

public class ScanResultEntity implements Comparable<ScanResultEntity> {

    private ScanResult scanResult;

    public static final int SCAN_RESULT_STATE_NORMAL = 0;
    public static final int SCAN_RESULT_STATE_CONNECTING = 1;

    private int state = SCAN_RESULT_STATE_NORMAL;

    public ScanResultEntity() {
    }

    public ScanResultEntity(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    public ScanResultEntity(int state, ScanResult scanResult) {
        this.state = state;
        this.scanResult = scanResult;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (o instanceof ScanResultEntity) {
            ScanResultEntity other = (ScanResultEntity) o;

            // Both entries must hold a scan result with a device here, because equality compares
            // only the device addresses and ignores state and RSSI.
            return this.getScanResult().getDevice().getAddress()
                    .equals(other.getScanResult().getDevice().getAddress());
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Returns 0 for an entry with no scan result or device, so such entries can still go into
        // hashed collections.
        if (scanResult == null || scanResult.getDevice() == null) {
            return 0;
        }
        return scanResult.getDevice().getAddress().hashCode();
    }

    public ScanResult getScanResult() {
        return scanResult;
    }

    public int getState() {
        return state;
    }

    public void setScanResult(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int compareTo(ScanResultEntity scanResultEntity) {
        // Descending RSSI: for this -40 and other -70, the result is -70 - (-40) = -30, which is
        // negative, so the stronger entry sorts first.
        return scanResultEntity.getScanResult().getRssi() - this.getScanResult().getRssi();
    }
}
