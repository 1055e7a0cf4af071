package com.cymero.tlDev;

/**
 * Event ids of PocFsm. They travel as Message.what with arg1 16 on the Controller handler, so the
 * ids posted by number elsewhere fix their values: 1004 + 8 ACL change (PocFsm.onSourceRequest),
 * 416 -> 1016 talk granted, 1018 / 1024 play status and speech stop (SpeechPlayer callbacks),
 * 1032 PTT from PttButtonListener, 1004 + 30 / 32 buffered playback start / end, 1004 + 38 / 40
 * audio on / off, 434 -> 1046 sender ended, 1004 + 60 play refused, 1066 notify sound end
 * (NotifySoundPlayer). The ids only dispatched inside PocFsm take free even numbers.
 */
public final class FsmEvents {
	public static final int EvBltSppConnected = 1004;
	public static final int EvBltAudioStateChange = 1006;
	public static final int EvBltProfileConnected = 1010;
	public static final int EvAclConnectivityChange = 1012;
	public static final int EvBltRfBroken = 1014;
	public static final int EvNotifyAllowSpeaking = 1016;
	public static final int EvAudioOutputRequest = 1018;
	public static final int EvDelayStopEnd = 1020;
	public static final int EvBltBroken = 1022;
	public static final int EvAudioOutputRelease = 1024;
	public static final int EvBltPttPressed = 1026;
	public static final int EvBltPttReleased = 1028;
	public static final int EvPlayNotifySound = 1030;
	public static final int EvBltPttReceived = 1032;
	public static final int EvPlayLastSpeaking = 1034;
	public static final int EvPlayLastSpeakingEnd = 1036;
	public static final int EvScreenOn = 1038;
	public static final int EvTalkRequestDeny = 1040;
	public static final int EvBltAudioTurnedOn = 1042;
	public static final int EvBltAudioTurnedOff = 1044;
	public static final int EvSpeechSenderDelayed = 1046;
	public static final int EvMakeVibrate = 1064;
	public static final int EvNotifySoundEnd = 1066;

	private FsmEvents() {
	}
}
