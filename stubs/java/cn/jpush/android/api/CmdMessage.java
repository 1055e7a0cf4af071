/*
 * Stand-in for the unserved JPush Android SDK (cn.jpush.android): the result of an SDK command,
 * handed to JPushMessageReceiver.onCommandResult.
 */
package cn.jpush.android.api;

import android.os.Bundle;

public class CmdMessage {
    public int cmd;
    public int errorCode;
    public String msg;
    public Bundle extra;

    @Override
    public String toString() {
        return "CmdMessage{cmd=" + cmd + ", errorCode=" + errorCode + ", msg='" + msg + "', extra=" + extra + "}";
    }
}
