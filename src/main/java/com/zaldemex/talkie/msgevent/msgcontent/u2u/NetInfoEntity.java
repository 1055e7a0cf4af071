/*
 * Holds a network type code and an optional current wifi name; the constants give the two known
 * type codes, 1 and 2, and nettype is stored without checking against them.
 */
package com.zaldemex.talkie.msgevent.msgcontent.u2u;

public class NetInfoEntity {
    public static final int TYPE_MOBILE_FIRST = 1;
    public static final int TYPE_WIFI_FIRST = 2;
    private int nettype;
    /**
     * Null after the one-argument constructor until setCurrentwifi is called.
     */
    private String currentwifi;

    public NetInfoEntity(int nettype) {
        this.nettype = nettype;
    }

    public String getCurrentwifi() {
        return currentwifi;
    }

    public int getNettype() {
        return nettype;
    }

    public void setCurrentwifi(String currentwifi) {
        this.currentwifi = currentwifi;
    }

    public void setNettype(int nettype) {
        this.nettype = nettype;
    }

    public NetInfoEntity(int nettype, String currentwifi) {
        this.nettype = nettype;
        this.currentwifi = currentwifi;
    }
}
