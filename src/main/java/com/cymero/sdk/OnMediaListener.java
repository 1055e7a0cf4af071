package com.cymero.sdk;

/**
 * Talk (floor and media) events of the talk SDK.
 */
public interface OnMediaListener {
    void onMediaReceiverReport(long lossRate, int delay, int packetLosses, int period, int remote);

    void onMediaSenderCutted(int uid, int tag);

    void onTalkTransmitBroken(int uid, int cid);

    void onSomeoneSpeaking(int speaker, int cid, int tag, int sessionId);

    void onTalkRequestQueued(int uid, int cid);

    void onPttButtonPressed(int uid, int button);

    void onTalkRequestDeny(int uid, int cid);

    void onMediaInitializedEnd(int uid, int cid);

    void onTalkRequestFailed(int uid, int cid);

    void onTalkRequestConfirm(int uid, int cid, int tag, boolean delayed);

    void onThatoneSayOver(int speaker, int tag);

    void onSomeoneAttempt(int uid, int cid);

    void onTalkReleaseConfirm(int uid, int tag);

    void onBluetoothConnect(int status);

    void onThatAttemptQuit(int uid, int cid);

    void onMediaSenderReport(long time, int packets, int octets, int period, int remote);
}
