package com.cymero.tlDev;

/**
 * Pass-through to a PocFsm, which must be non-null.
 */
public class DeviceWrapper {

	private PocFsm device = null;
	
	public DeviceWrapper(PocFsm device) {
		this.device = device;
	}

	public void sendData(int userId, byte[] pcmData) {		
		device.playLastSpeaking(userId, pcmData);
	}
	
	public void setDeviceListener(CallEventListener listener) {
		device.setDeviceStateListener(listener);
	}

	public void start() {
		device.stopPlayLastSpeaking();
	}
}
