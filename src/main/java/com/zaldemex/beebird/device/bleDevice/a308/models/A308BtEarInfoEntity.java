/*
 * Holds one Bluetooth earpiece entry. setFrom copies a protobuf BtEarInfo into plain fields,
 * decoding mac and name as UTF-8 and mapping the protobuf ear type onto one of the two int
 * constants.
 */
package com.zaldemex.beebird.device.bleDevice.a308.models;

import com.zaldemex.beebird.device.bleDevice.a308.proto.A308Protos;

public class A308BtEarInfoEntity {
    private String mac;
    private String name;
    private int rssi;
    private int type;

    /**
     * setFrom stores only these two values in type. Any other value can come only from setType or
     * the constructor.
     */
    public static final int BT_EAR_TYPE_NORMAL = 0;
    public static final int BT_EAR_TYPE_CONE = 1;

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }

    public int getType() {
        return type;
    }

    /**
     * Only fields present in the message overwrite current ones, so calling it on an existing
     * object merges the update. An ear type other than BTEAR_NORMAL or BTEAR_CONE leaves type
     * unchanged. Returns this for chaining, as in new A308BtEarInfoEntity().setFrom(info).
     */
    public A308BtEarInfoEntity setFrom(A308Protos.BtEarInfo btEarInfo) {
        if (btEarInfo.hasMac()) {
            mac = btEarInfo.getMac().toStringUtf8();
        }
        if (btEarInfo.hasName()) {
            name = btEarInfo.getName().toStringUtf8();
        }
        if (btEarInfo.hasRssi()) {
            rssi = btEarInfo.getRssi();
        }
        if (btEarInfo.hasType()) {
            if (btEarInfo.getType() == A308Protos.BtEarInfo.BTEARTYPE.BTEAR_NORMAL) {
                type = BT_EAR_TYPE_NORMAL;
            } else if (btEarInfo.getType() == A308Protos.BtEarInfo.BTEARTYPE.BTEAR_CONE) {
                type = BT_EAR_TYPE_CONE;
            }
        }
        return this;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "A308BtEarInfoEntity{" +
                "mac='" + mac + '\'' +
                ", name='" + name + '\'' +
                ", rssi=" + rssi +
                ", type=" + type +
                '}';
    }

    public A308BtEarInfoEntity() {
    }

    public A308BtEarInfoEntity(String mac, String name, int rssi, int type) {
        this.mac = mac;
        this.name = name;
        this.rssi = rssi;
        this.type = type;
    }
}
