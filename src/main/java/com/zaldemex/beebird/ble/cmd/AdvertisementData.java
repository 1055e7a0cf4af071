package com.zaldemex.beebird.ble.cmd;

import android.os.ParcelUuid;

import java.util.UUID;

/**
 * What a BeeBird (7), A108 (8) or A308 (10/12) device advertises, read from the raw scan record:
 * a run of AD structures [length][AD type][data: length - 1 bytes], a length of 0 ending the
 * record (Android pads records with zeros).
 * <ul>
 * <li>serviceUuid: the 16-bit UUID of the service data (AD type 0x16), else the first one of the
 * 16-bit service UUID list (0x02 / 0x03), on the Bluetooth base UUID, e.g. FEBD gives
 * 0000febd-0000-1000-8000-00805f9b34fb;</li>
 * <li>service data (0x16): [UUID low byte][UUID high byte][deviceType][bindState][deviceState];
 * missing bytes leave the field 0. bindState 2 means the device can be bound; deviceState 3 keeps
 * it out of the scan list.</li>
 * </ul>
 */
public class AdvertisementData {
    private static final String BASE_UUID_SUFFIX = "-0000-1000-8000-00805f9b34fb";

    private ParcelUuid serviceUuid;
    private int deviceType;
    private int bindState;
    private int deviceState;

    /**
     * Returns null for a null record or one whose AD structure runs past its end.
     */
    public static AdvertisementData parse(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        AdvertisementData data = new AdvertisementData();
        ParcelUuid listedUuid = null;
        int pos = 0;
        while (pos < scanRecord.length) {
            int length = scanRecord[pos] & 0xFF;
            if (length == 0) {
                break;
            }
            if (pos + length >= scanRecord.length) {
                return null;
            }
            int type = scanRecord[pos + 1] & 0xFF;
            int start = pos + 2;
            int dataLength = length - 1;
            if ((type == 0x02 || type == 0x03) && dataLength >= 2 && listedUuid == null) {
                listedUuid = uuid16(scanRecord, start);
            } else if (type == 0x16 && dataLength >= 2) {
                data.serviceUuid = uuid16(scanRecord, start);
                data.deviceType = dataLength > 2 ? scanRecord[start + 2] & 0xFF : 0;
                data.bindState = dataLength > 3 ? scanRecord[start + 3] & 0xFF : 0;
                data.deviceState = dataLength > 4 ? scanRecord[start + 4] & 0xFF : 0;
            }
            pos += length + 1;
        }
        if (data.serviceUuid == null) {
            data.serviceUuid = listedUuid;
        }
        return data;
    }

    private static ParcelUuid uuid16(byte[] record, int at) {
        int value = (record[at] & 0xFF) | ((record[at + 1] & 0xFF) << 8);
        return new ParcelUuid(UUID.fromString(String.format("0000%04x", value) + BASE_UUID_SUFFIX));
    }

    public ParcelUuid getServiceUuid() {
        return serviceUuid;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getBindState() {
        return bindState;
    }

    public int getDeviceState() {
        return deviceState;
    }
}
