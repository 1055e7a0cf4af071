package com.cymero.tlDev;

/**
 * Events of a GAIA (vendor Bluetooth control) link; PocFsm only names them in its log table.
 */
public final class GaiaEvent {
	public static final int GaiaUnhandled = 3000;
	public static final int GaiaConnected = 3002;
	public static final int GaiaError = 3004;
	public static final int GaiaDisconnected = 3006;

	private GaiaEvent() {
	}
}
