/*
 * Narrows a PocFsm to three operations, forwarding each call and its arguments unchanged to the
 * instance given at construction.
 */
package com.cymero.tlDev;

public class DeviceWrapper {

	private PocFsm device = null;
	
	public DeviceWrapper(PocFsm device) {
		this.device = device;
	}

	public void playLastSpeaking(int sessionId, byte[] pcmData) {		
		device.playLastSpeaking(sessionId, pcmData);
	}
	
	public void setDeviceListener(CallEventListener listener) {
		device.setDeviceStateListener(listener);
	}

	public void stopPlayLastSpeaking() {
		device.stopPlayLastSpeaking();
	}
}
