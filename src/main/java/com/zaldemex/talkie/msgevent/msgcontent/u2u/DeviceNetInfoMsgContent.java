/*
 * Wraps one NetInfoEntity, keeping the reference given to the constructor or setter, which may be
 * null.
 */
package com.zaldemex.talkie.msgevent.msgcontent.u2u;

public class DeviceNetInfoMsgContent {
    private NetInfoEntity netinfo;

    public DeviceNetInfoMsgContent(NetInfoEntity netinfo) {
        this.netinfo = netinfo;
    }

    public NetInfoEntity getNetinfo() {
        return netinfo;
    }

    public void setNetinfo(NetInfoEntity netinfo) {
        this.netinfo = netinfo;
    }
}
