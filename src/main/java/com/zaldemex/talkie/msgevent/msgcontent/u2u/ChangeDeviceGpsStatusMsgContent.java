/*
 * Wraps one GPS state code for a device; the class constants name the three known codes, 0, 1 and
 * 2.
 */
package com.zaldemex.talkie.msgevent.msgcontent.u2u;

public class ChangeDeviceGpsStatusMsgContent {
    public static final int STATUS_CLOSE = 0;
    public static final int STATUS_OPEN = 1;
    public static final int STATUS_CONTINUE = 2;
    /**
     * Stored as given, with no check that limits it to the three constants.
     */
    private int gpsState;

    public ChangeDeviceGpsStatusMsgContent(int gpsState) {
        this.gpsState = gpsState;
    }

    public int getGpsState() {
        return gpsState;
    }

    public void setGpsState(int gpsState) {
        this.gpsState = gpsState;
    }
}
