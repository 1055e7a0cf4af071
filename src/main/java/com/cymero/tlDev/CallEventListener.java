package com.cymero.tlDev;

import com.cymero.tlDev.entity.CallEvent;

/**
 * 呼叫事件回调
 */
public interface CallEventListener {

	/**
	 * 耳机按键事件
	 */
	void onHeadsetKey(int mes);

	/**
	 * 连接建立
	 *
	 * @param call 当前呼叫
	 */
	void onCallConnected(CallEvent call);

	/**
	 * 连接失败
	 *
	 * @param callId 本地ID
	 */
	void onCallFailed(int callId);

	/**
	 * 弱网
	 */
	void onWeakNetwork(int callId);

	/**
	 * PTT已授权
	 */
	void onPttGranted(int callId);

	/**
	 * PTT等待
	 */
	void onPttWaiting(int callId, int freeze);

	/**
	 * 语音传输状态变化
	 *
	 * @param callId 本呼号
	 * @param status 语音传输状态
	 * @param printFlag 是否需要打印到界面上
	 */
	void onVoiceStatusChanged(int callId, int status, int printFlag);

	/**
	 * Real-time playback of a speech started (speaker uid, session id, talk tag).
	 */
	void onDataReceived(int speaker, int sessionId, int tag);

	/**
	 * Real-time playback of the speech with this tag stopped.
	 */
	void onRinging(int tag);

	/**
	 * Buffered speech playback is running (session id, decoded bytes; 0, 0 when the pipe opens).
	 */
	void onVolumeChanged(int sessionId, int value);

	/**
	 * Buffered speech playback of this session id has ended.
	 */
	void onSoundStarted(int sessionId);

	/**
	 * A speech was recorded completely and can be stored.
	 */
	void onEventReceived(CallEvent event);

	/**
	 * Recorder level.
	 */
	void onConnected(int level);

	/**
	 * Player level.
	 */
	void onEnded(int level);
}
