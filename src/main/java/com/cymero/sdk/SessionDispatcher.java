/*
 * Tracks one current voice session and a list of monitored channels for the local user, turning
 * requests into JSON messages and replies into callbacks. Request methods such as sendSessionCall,
 * startDialogById, listenChannel, sendSessionBye and requestCurrentSession send a request code
 * through the connection. handleSessionEvent handles replies under those same codes: it updates
 * the session field and the monitored list, drives the MediaProcessor and notifies the session
 * callback. handleMediaEvent decodes JSON events raised by the media engine and forwards them to
 * the media listener. The input and output flags stored here are replayed into the engine each
 * time a session starts, and release clears both listeners and stops the engine, after which media
 * calls fall back to their null branches.
 */
package com.cymero.sdk;

import android.content.Context;
import android.os.Handler;

import com.cymero.sdk.entity.Constant;
import com.cymero.sdk.entity.Contact;
import com.cymero.sdk.entity.IntStr;
import com.cymero.sdk.entity.Session;
import com.cymero.sdk.entity.TLLogger;
import com.cymero.sdk.entity.Utils;
import com.cymero.sdk.media.MediaProcessor;
import com.cymero.tlDev.audio.MediaMux;
import com.cymero.tlDev.audio.SpeechRecorder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>A dispatcher which manages sessions</p>
 */
public class SessionDispatcher {
    // media engine
    private MediaProcessor mediaEngine;
    /**
     * Taken from the connection's contact at construction; most success callbacks pass it as the
     * first argument, while failure reports pass 0 instead.
     */
    private int localUserId;
    /**
     * Sends every outgoing request; each request code used here is also a case in
     * handleSessionEvent.
     */
    private PocSession connection;
    /**
     * Set to null by release; every use is null-checked, so replies that arrive after release are
     * dropped without a report.
     */
    private Controller.SessionEventHandler sessionCallback;
    private OnMediaListener mediaListener;
    /**
     * Starts at 128; sendSessionCall sets it to the caller's type and both startDialog methods set
     * it to 2.
     */
    private int sessionType = 128;
    /**
     * Set only by sendSessionCall; media event 412 uses it as the target of the media ping, so it
     * is 0 until a session call has been sent.
     */
    private int sessionCid = 0;
    /**
     * Written by talk indication 404 and read by media event 418, so a 418 report names the
     * speaker of the latest 404, not the speaker parsed in event 408.
     */
    private int speakerId = 0;
    /**
     * Created from the type and cid of a successful 360, 350 or 354 reply and cleared by 350 with
     * no session, by 356, 362 and release; presence updates 380 and 382 are reported only for its
     * cid.
     */
    private Session session = null;
    /**
     * Kept in step with replies 350, 384 and 386; 350 and 384 change this list in place, while 386
     * replaces it with a new list.
     */
    private List<Integer> monitoredChannels = new ArrayList<>();
    /**
     * Remembered so startMedia hands the latest value to configureSession whenever a session
     * starts or resumes.
     */
    private boolean outputEnabled = false;
    /**
     * Same role as outputEnabled, for audio input; written by setInputEnabled.
     */
    private boolean inputEnabled = false;
    /**
     * Highest timestamp seen in media event 406; it is updated only while a media listener is set.
     */
    private long lastReleaseTimestamp = 0;

    /**
     * Both the user id and the name come from connection.toContact(), called twice; the string and
     * int parts of the IntStr go to the media engine as given. The engine is created here, so
     * media calls work from construction until release.
     */
    SessionDispatcher(Context context,
                      Handler reporter,
                      PocSession connection,
                      IntStr pulse,
                      MediaMux mediaMux,
                      SpeechRecorder speechRecorder,
                      Controller.SessionEventHandler sessionCallback,
                      OnMediaListener mediaListener) {
        this.connection = connection;
        this.sessionCallback = sessionCallback;
        this.mediaListener = mediaListener;
        this.localUserId = connection.toContact().id;

        mediaEngine = new MediaProcessor(
                localUserId, connection.toContact().name,
                context, reporter,
                pulse.s, pulse.i,
                mediaMux, speechRecorder);
    }

    /**
     * Maps a failure reason from a 360 reply to the code passed to onM2uSessionCreated; unknown
     * reasons give 10. Example: "member_busy" returns 7, while "timeout" matches nothing and
     * returns 10.
     */
    private int mapReasonCode(String reason) {
        if (reason.equals("session_already_exist")) {
            return 5;
        }
        if (reason.equals("wrong_name")) {
            return 8;
        }
        if (reason.equals("empty_members")) {
            return 6;
        }
        if (reason.equals("member_busy")) {
            return 7;
        }
        return 10;
    }

    /**
     * Builds the body sent by listenChannel under code 384; the cid is sent as decimal text, so
     * cid 42 gives {"code":"session_listen","type":"channel","cid":"42"}. If put throws, the
     * exception is dropped and the object is returned with the keys already set.
     */
    private JSONObject buildListenMsg(int cid) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", "session_listen");
            json.put("type", "channel");
            json.put("cid", Integer.toString(cid));
        } catch (JSONException ignore) {
        }
        return json;
    }

    /**
     * Copies the ids in order into member_ids; an empty array still produces a message, just with
     * an empty member_ids list.
     */
    private JSONObject buildStartDialogMsg(int[] peerIds) {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (int id : peerIds) {
                jsonArray.put(id);
            }
            json.put("code", "start_dialog");
            json.put("member_ids", jsonArray);
        } catch (JSONException ignore) {
        }
        return json;
    }

    /**
     * Same layout as buildStartDialogMsg but with names under member_names and a different code;
     * sent by startDialogByName under code 360.
     */
    private JSONObject buildStartDialogByNameMsg(String[] peerNames) {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (String name : peerNames) {
                jsonArray.put(name);
            }
            json.put("code", "start_dialog_by_name");
            json.put("member_names", jsonArray);
        } catch (JSONException ignore) {
        }
        return json;
    }

    /**
     * Mirror of buildListenMsg with code session_unlisten, sent by unlistenChannel under code 386.
     */
    private JSONObject buildUnlistenMsg(int cid) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", "session_unlisten");
            json.put("type", "channel");
            json.put("cid", Integer.toString(cid));
        } catch (JSONException ignore) {
        }
        return json;
    }

    /**
     * The type goes out as the text from Constant.sessionTypeName and the cid as decimal text; the
     * stop and bye builders below share this shape and differ only in code.
     */
    private JSONObject buildSessionCallMsg(int sessionType, int cid) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("code", "session_call");
            jsonBody.put("type", Constant.sessionTypeName(sessionType));
            jsonBody.put("cid", Integer.toString(cid));
        } catch (JSONException ignore) {
        }
        return jsonBody;
    }

    /**
     * Sent by sendStopDialog under code 362.
     */
    private JSONObject buildStopDialogMsg(int sessionType, int cid) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("code", "stop_dialog");
            jsonBody.put("type", Constant.sessionTypeName(sessionType));
            jsonBody.put("cid", Integer.toString(cid));
        } catch (JSONException ignore) {
        }
        return jsonBody;
    }

    /**
     * Used by both sendSessionBye and endSession under code 356.
     */
    private JSONObject buildSessionByeMsg(int sessionType, int cid) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("code", "session_bye");
            jsonBody.put("type", Constant.sessionTypeName(sessionType));
            jsonBody.put("cid", Integer.toString(cid));
        } catch (JSONException ignore) {
        }
        return jsonBody;
    }

    /**
     * Uses the stored input and output flags, so setInputEnabled and setOutputEnabled calls made
     * before a session exists still take effect once it starts. Called from the 360, 350 and 354
     * success paths and from resumeMedia.
     */
    private void startMedia(int sessionType, int cid) {
        if (mediaEngine != null) {
            mediaEngine.configureSession(true, sessionType, cid, outputEnabled, inputEnabled);
        } else {
            TLLogger.Log().e("poc.session", "session established but sp is null (no media).");
        }
    }

    /**
     * Body of the request sent by requestCurrentSession under code 350; it carries only the code.
     */
    private JSONObject buildCurrentSessionMsg() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", "get_current_session2");
        } catch (JSONException ignore) {
        }
        return json;
    }

    /**
     * Clears both listeners before stopping the engine, so nothing is reported from here on; the
     * connection is kept, so request methods still send, but their replies reach no callback.
     */
    void release() {
        sessionCallback = null;
        mediaListener = null;
        session = null;
        if (mediaEngine != null) {
            mediaEngine.stop();
            mediaEngine = null;
        }
    }

    /**
     * Type and cid are stored before sending, so the ping after media event 412 targets this cid.
     * Failure replies come back in handleSessionEvent case 352.
     */
    void sendSessionCall(int sessionType, int cid) {
        this.sessionType = sessionType;
        sessionCid = cid;
        connection.sendRequestWithUid(352,
                1, buildSessionCallMsg(sessionType, cid));
    }

    /**
     * Each JSON case parses inside its own try, and a malformed string ends only that case with no
     * report. Listener calls are skipped when the media listener is null; only event 416 logs an
     * error in that case.
     */
    void handleMediaEvent(int event, int cid, String eventString) {
        TLLogger.Log().d("poc.session",
                "processMediaMsg ev:" + event + " param:" + cid + " str:" + eventString);

        switch (event) {
            case 408:
                try {
                    JSONObject evObj = new JSONObject(eventString);
                    int timestamp = evObj.getInt("timestamp");
                    long tagId = evObj.getLong("tag");
                    int sessionId = evObj.getInt("session_id");
                    int speakerId = evObj.getInt("speaker");
                    if (mediaListener != null) {
                        // The timestamp is divided by 80 with integer division before reporting,
                        // e.g. 1600 gives 20 and 1679 also gives 20; the 64-bit tag is narrowed to
                        // int.
                        mediaListener.onSomeoneSpeaking(speakerId, sessionId, (int) tagId, timestamp / 80);
                    }
                } catch (JSONException ex) {
                }
                break;
            case 412:
                try {
                    JSONObject evObj = new JSONObject(eventString);
                    // The value read here is session_id, and it goes to onMediaInitializedEnd as
                    // its second argument.
                    int timestamp = evObj.getInt("session_id");
                    if (mediaListener != null) {
                        mediaListener.onMediaInitializedEnd(localUserId, timestamp);
                    }
                } catch (JSONException ignore) {
                }
                // media initialized, send a ping when one is configured
                if (sessionCallback != null && mediaEngine != null) {
                    // This block sits outside the try, so the ping runs even if parsing failed; a
                    // ping value of zero or less sends nothing. The frame goes to sessionCid from
                    // the last sendSessionCall, which is 0 if none was made.
                    int pingNumber = sessionCallback.getMediaPingValue();
                    if (pingNumber > 0) {
                        mediaEngine.sendFrame(sessionCid, pingNumber);
                    }
                }
                break;
            case 418:
                try {
                    JSONObject evObj = new JSONObject(eventString);
                    long tagId = evObj.getLong("tag");
                    if (mediaListener != null) {
                        // No speaker is read from this event; the speakerId field set by talk
                        // indication 404 is reported with the tag.
                        mediaListener.onThatoneSayOver(speakerId, (int) tagId);
                    }
                } catch (JSONException ex) {
                }
                break;
            case 420:
                try {
                    JSONObject evObj = new JSONObject(eventString);
                    // Sender report; same fields and order as the receiver report in case 410,
                    // with max_seq kept as long.
                    long maxSeq = evObj.getLong("max_seq");
                    int rtt = evObj.getInt("rtt");
                    int fraction = evObj.getInt("fraction");
                    int cumulate = evObj.getInt("cumulate");
                    int jitter = evObj.getInt("jitter");
                    if (mediaListener != null) {
                        mediaListener.onMediaSenderReport(maxSeq, rtt, fraction, cumulate, jitter);
                    }
                } catch (JSONException ex) {
                }
                break;
            case 434:
                if (mediaListener != null) {
                    // The cid argument is used directly; eventString is not parsed for this event.
                    mediaListener.onMediaSenderCutted(localUserId, cid);
                }
                break;
            case 410:
                try {
                    JSONObject evObj = new JSONObject(eventString);
                    long max_seq = evObj.getLong("max_seq");
                    int rtt = evObj.getInt("rtt");
                    int fraction = evObj.getInt("fraction");
                    int cumulate = evObj.getInt("cumulate");
                    int jitter = evObj.getInt("jitter");
                    if (mediaListener != null) {
                        mediaListener.onMediaReceiverReport(max_seq, rtt, fraction, cumulate, jitter);
                    }
                } catch (JSONException ex) {
                }
                break;
            case 406:
                try {
                    JSONObject evObj = new JSONObject(eventString);
                    // The field keeps the maximum seen, so an older value arriving late does not
                    // lower it, e.g. 500 then 300 leaves 500. The cast to int keeps only the low
                    // 32 bits for the listener.
                    long tag = evObj.getLong("timestamp");
                    if (mediaListener != null) {
                        // remember the latest release timestamp
                        if (tag > lastReleaseTimestamp) {
                            lastReleaseTimestamp = tag;
                        }
                        mediaListener.onTalkReleaseConfirm(localUserId, (int) tag);
                    }
                } catch (JSONException ex) {
                }
                break;
            case 416:
                try {
                    JSONObject evObj = new JSONObject(eventString);
                    int sessionId = evObj.getInt("session_id");
                    int redId = (int) evObj.getLong("tag");
                    // Only the exact text "yes" gives true; any other value, including "YES",
                    // gives false. A missing red_en throws and nothing is reported.
                    boolean transform = evObj.getString("red_en").equals("yes");
                    if (mediaListener != null) {
                        mediaListener.onTalkRequestConfirm(localUserId, sessionId, redId, transform);
                    } else {
                        TLLogger.Log().e("poc.session", "onMediaListener is NULL.");
                    }
                } catch (JSONException ex) {
                }
                break;
            case 414:
                try {
                    JSONObject evObj = new JSONObject(eventString);
                    // Same timestamp parsing as release confirm 406, but lastReleaseTimestamp is
                    // left unchanged.
                    long tag = evObj.getLong("timestamp");
                    if (mediaListener != null) {
                        mediaListener.onTalkTransmitBroken(localUserId, (int) tag);
                    }
                } catch (JSONException ex) {
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only type 130 sends a request; any other value returns without sending or reporting. The
     * stored sessionType becomes 2 before the 360 request goes out, and the reply is handled in
     * case 360 of handleSessionEvent.
     */
    void startDialogById(int sessionType, int[] peerUserIds) {
        switch (sessionType) {
            case 130:
                this.sessionType = 2;
                connection.sendRequestWithUid(360,
                        1, buildStartDialogMsg(peerUserIds));
                break;
        }
    }

    /**
     * Same as startDialogById, but it accepts only type 194 and sends names instead of ids.
     */
    void startDialogByName(int sessionType, String[] peerIdentifiers) {
        switch (sessionType) {
            case 194:
                this.sessionType = 2;
                connection.sendRequestWithUid(360,
                        1, buildStartDialogByNameMsg(peerIdentifiers));
                break;
        }
    }


    /**
     * Replaces the listener even after release, which makes media events reported again; the
     * session callback stays null after release.
     */
    void setMediaListener(OnMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * switch audio input on or off
     */
    void setInputEnabled(boolean listening) {
        // Stored even when the engine is null; startMedia passes it to configureSession on the
        // next session start or resume.
        this.inputEnabled = listening;
        if (mediaEngine != null) {
            mediaEngine.setListening(listening);
        }
    }

    /**
     * Handles replies and server pushes by code. Where a case checks them, succeeded and msgId
     * choose the branch: in 360 and 354 msgId 0 means success with data, and in 360 and 352 msgId
     * -1 means a reason string is present. A JSON error ends the case silently, possibly after
     * session, list or media state has already changed.
     */
    void handleSessionEvent(boolean succeeded,
                            int msgCode, int msgId, String responseStr) {
        switch (msgCode) {
            case 360:
                try {
                    if (succeeded && msgId == 0) {
                        JSONObject obj = new JSONObject(responseStr);
                        // cid, m_num and p_num arrive as strings and are converted with
                        // Utils.Integer_parseInt.
                        int cid = Utils.Integer_parseInt(obj.getString("cid"));
                        int sessionType = Constant.parseSessionType(obj.getString("type"));
                        int managerNum = Utils.Integer_parseInt(obj.getString("m_num"));
                        int presentNum = Utils.Integer_parseInt(obj.getString("p_num"));
                        // The session is stored and media started before the callback fires. The
                        // callback gets a fixed 2 as the type, not the parsed one.
                        session = new Session(sessionType, cid);
                        startMedia(sessionType, cid);
                        if (sessionCallback != null) {
                            sessionCallback.onM2uSessionCreated(localUserId, 2, session.cid, managerNum, presentNum);
                        }
                    } else if (succeeded && msgId == -1) {
                        JSONObject obj = new JSONObject(responseStr);
                        if (sessionCallback != null) {
                            // Failure with a reason: uid 0 and the mapped code, e.g. "wrong_name"
                            // gives 8.
                            sessionCallback.onM2uSessionCreated(0,
                                    mapReasonCode(obj.getString("reason")), 0, 0, 0);
                        }
                    } else {
                        if (sessionCallback != null) {
                            // Any other result, including success with a msgId other than 0 or -1,
                            // reports code 1.
                            sessionCallback.onM2uSessionCreated(0, 1, 0, 0, 0);
                        }
                    }
                } catch (JSONException e) {
                }
                break;
            case 350:
                try {
                    if (succeeded) {
                        JSONObject obj = new JSONObject(responseStr);
                        // The text of session is compared with "none"; otherwise session must be
                        // an object with cid and type, while m_num and p_num are read from the top
                        // level of the reply.
                        if (!obj.getString("session").equals("none")) {
                            JSONObject sessionObj = obj.getJSONObject("session");
                            int cid = Utils.Integer_parseInt(sessionObj.getString("cid"));
                            int sessionType = Constant.parseSessionType(sessionObj.getString("type"));
                            int managerNum = Utils.Integer_parseInt(obj.getString("m_num"));
                            int presentNum = Utils.Integer_parseInt(obj.getString("p_num"));
                            session = new Session(sessionType, cid);
                            startMedia(sessionType, cid);
                            if (sessionCallback != null) {
                                sessionCallback.onSessionGot(localUserId, sessionType, cid, managerNum, presentNum);
                            }
                        } else {
                            // No current session: the callback gets type 128 and cid 0.
                            session = null;
                            if (sessionCallback != null) {
                                sessionCallback.onSessionGot(localUserId,
                                        128, 0, 0, 0);
                            }
                        }
                        // reset all monitored sessions before syncing
                        if (mediaEngine != null) {
                            mediaEngine.switchSession(false, 0);
                        }
                        // Both branches clear the list first, so channels the server no longer
                        // lists are dropped; switchSession(true) runs for each listed cid, and a
                        // cid listed twice is added twice.
                        if (obj.getString("listen_chans").equals("none")) {
                            monitoredChannels.clear();
                        } else {
                            JSONArray sessArray = obj.getJSONArray("listen_chans");
                            monitoredChannels.clear();
                            for (int i = 0; i < sessArray.length(); ++i) {
                                JSONObject json = (JSONObject) sessArray.get(i);
                                int cid = Utils.Integer_parseInt(json.getString("cid"));
                                monitoredChannels.add(cid);
                                if (mediaEngine != null) {
                                    mediaEngine.switchSession(true, cid);
                                }
                            }
                        }
                        // Passes the live list, so the receiver sees later in-place changes from
                        // 384; the type is 128 for an empty list and 1 otherwise.
                        if (sessionCallback != null) {
                            sessionCallback.onMonitorSessionSync(
                                    localUserId,
                                    monitoredChannels.size() == 0 ?
                                            128 : 1,
                                    monitoredChannels);
                        }
                        TLLogger.Log().i("poc.session",
                                "sync monitored channels: " + monitoredChannels.size());
                        // notify virtual channel
                        String vchan = obj.getString("vchan");
                        // The virtual channel block runs after the monitored sync, so a bad vchan
                        // object loses only this report. obj is reassigned to the nested object,
                        // so m_num and p_num here come from vchan, not the top level.
                        if (vchan != null && !vchan.equals("none")) {
                            obj = obj.getJSONObject("vchan");
                            int uid = Utils.Integer_parseInt(obj.getString("uid"));
                            String nickname = obj.getString("nickname");
                            int managerNum = Utils.Integer_parseInt(obj.getString("m_num"));
                            int presentNum = Utils.Integer_parseInt(obj.getString("p_num"));
                            if (sessionCallback != null) {
                                sessionCallback.onVirtualChannelUpdated(
                                        localUserId,
                                        uid,
                                        nickname,
                                        managerNum,
                                        presentNum);
                            }
                        }
                    } else {
                        if (sessionCallback != null) {
                            // Failed request: uid 0 and code 1.
                            sessionCallback.onSessionGot(0, 1, 0, 0, 0);
                        }
                    }
                } catch (JSONException e) {
                }
                break;
            case 352:
                try {
                    // Only failures are reported here: the three known reasons give codes 5, 4 and
                    // 3, anything else gives 1, and msgId -1 is passed as the third argument.
                    if (succeeded && msgId == -1) {
                        JSONObject obj = new JSONObject(responseStr);
                        String reason = obj.getString("reason");
                        if (reason.equals("session_already_exist")) {
                            if (sessionCallback != null) {
                                sessionCallback.onSessionEstablished(0, 5, msgId, 0, 0);
                            }
                        } else if (reason.equals("chan_not_exist")) {
                            if (sessionCallback != null) {
                                sessionCallback.onSessionEstablished(0, 4, msgId, 0, 0);
                            }
                        } else if (reason.equals("membership_error")) {
                            if (sessionCallback != null) {
                                sessionCallback.onSessionEstablished(0, 3, msgId, 0, 0);
                            }
                        } else {
                            if (sessionCallback != null) {
                                sessionCallback.onSessionEstablished(0, 1, msgId, 0, 0);
                            }
                        }
                    } else {
                        if (sessionCallback != null) {
                            // Any other result, including success with msgId 0, is reported as
                            // code 1 with -1 as the third argument.
                            sessionCallback.onSessionEstablished(0, 1, -1, 0, 0);
                        }
                    }
                } catch (JSONException e) {
                }
                break;
            case 362:
                // Session and engine are torn down before the result is checked, so even a failed
                // stop leaves no local session. A success without a body reports nothing.
                session = null;
                if (mediaEngine != null) {
                    mediaEngine.configureSession(false, 0, 0, false, false);
                }
                if (succeeded) {
                    if (responseStr != null) {
                        try {
                            JSONObject obj = new JSONObject(responseStr);
                            int sessionType = Constant.parseSessionType(obj.getString("type"));
                            int cid = Utils.Integer_parseInt(obj.getString("cid"));
                            if (sessionCallback != null) {
                                sessionCallback.onSessionReleased(localUserId, sessionType, cid);
                            }
                        } catch (JSONException e) {
                        }
                    }
                } else {
                    if (sessionCallback != null) {
                        sessionCallback.onSessionReleased(0, 1, -1);
                    }
                }
                break;
            // Handled whether or not succeeded is true; only uid and the member counts are read,
            // and the nickname is passed as null.
            case 318:
                try {
                    JSONObject obj = new JSONObject(responseStr);
                    int id = Utils.Integer_parseInt(obj.getString("uid"));
                    int managerNum = Utils.Integer_parseInt(obj.getString("m_num"));
                    int presentNum = Utils.Integer_parseInt(obj.getString("p_num"));
                    if (sessionCallback != null) {
                        sessionCallback.onVirtualChannelInfo(localUserId, id, null, managerNum, presentNum);
                    }
                } catch (JSONException ignore) {
                }
                break;
            case 354:
                try {
                    if (succeeded && msgId == 0) {
                        JSONObject obj = new JSONObject(responseStr);
                        int cid = Utils.Integer_parseInt(obj.getString("cid"));
                        int sessionType = Constant.parseSessionType(obj.getString("type"));
                        int managerNum = Utils.Integer_parseInt(obj.getString("m_num"));
                        int presentNum = Utils.Integer_parseInt(obj.getString("p_num"));
                        // Same steps as the 360 success path, but onSessionEstablished gets the
                        // parsed type from the session. Results of 354 other than success with
                        // msgId 0 are ignored.
                        session = new Session(sessionType, cid);
                        startMedia(sessionType, cid);
                        if (sessionCallback != null) {
                            sessionCallback.onSessionEstablished(localUserId, session.type, session.cid, managerNum, presentNum);
                        }
                    }
                } catch (JSONException ex) {
                }
                break;
            case 404:
                try {
                    JSONObject obj = new JSONObject(responseStr);
                    // Stored in the field so media event 418 can name this speaker later.
                    speakerId = Utils.Integer_parseInt(obj.getString("speaker_id"));
                    int sessionType = Constant.parseSessionType(obj.getString("type"));
                    int cid = Utils.Integer_parseInt(obj.getString("cid"));
                    int timestamp = Utils.Integer_parseInt(obj.getString("timestamp"));
                    int ext = 0;
                    // link_cid is optional; ext stays 0 when it is absent.
                    if (obj.has("link_cid")) {
                        ext = Utils.Integer_parseInt(obj.getString("link_cid"));
                    }
                    if (mediaEngine != null) {
                        // The engine is told who is speaking before the callback fires; a result
                        // of 1 is only logged.
                        int result = mediaEngine.startListen(cid, speakerId, timestamp);
                        if (1 == result) {
                            // sdes triggled
                            TLLogger.Log().i("poc.session", "talk listen triggled SDES.");
                        }
                    }
                    if (sessionCallback != null) {
                        sessionCallback.onSessionTalkIndicate(sessionType,
                                cid, speakerId, timestamp, obj.getString("nickname"), ext);
                    }
                } catch (JSONException e) {
                }
                break;
            case 400:
            case 402:
                try {
                    // 400 and 402 share their parsing and differ only in which listener method is
                    // called.
                    JSONObject obj = new JSONObject(responseStr);
                    int cid = Utils.Integer_parseInt(obj.getString("cid"));
                    int userId = Utils.Integer_parseInt(obj.getString("user_id"));
                    if (mediaListener != null) {
                        if (msgCode == 400) {
                            mediaListener.onSomeoneAttempt(userId, cid);
                        } else {
                            mediaListener.onThatAttemptQuit(userId, cid);
                        }
                    }
                } catch (JSONException e) {
                }
                break;

            case 384:
                try {
                    if (succeeded) {
                        JSONObject obj = new JSONObject(responseStr);
                        // The parsed type is discarded, but a missing or unparsable type still
                        // throws and skips the case.
                        Constant.parseSessionType(obj.getString("type"));
                        int cid = Utils.Integer_parseInt(obj.getString("cid"));
                        // Adds the cid only when absent, so listening to 7 twice leaves one 7;
                        // switchSession(true) and the callback still run each time, and
                        // onSessionMonitored always gets type 1 here.
                        boolean found = false;
                        for (int x : monitoredChannels) {
                            if (x == cid) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            monitoredChannels.add(cid);
                        }
                        if (mediaEngine != null) {
                            mediaEngine.switchSession(true, cid);
                        }
                        TLLogger.Log().i("poc.session", "get monitored chans: " + monitoredChannels.size());
                        if (sessionCallback != null) {
                            sessionCallback.onSessionMonitored(localUserId, 1, cid);
                        }
                    } else {
                        if (sessionCallback != null) {
                            sessionCallback.onSessionMonitored(0, 1, -1);
                        }
                    }
                } catch (JSONException ex) {
                }
                break;
            case 386:
                try {
                    if (succeeded) {
                        JSONObject obj = new JSONObject(responseStr);
                        int sessionType = Constant.parseSessionType(obj.getString("type"));
                        int cid = Utils.Integer_parseInt(obj.getString("cid"));
                        // Copies every other cid into a new list; each matching entry switches its
                        // media off and fires onSessionUnmonitored, so a cid not in the list
                        // produces no callback at all.
                        List<Integer> newChans = new ArrayList<>();
                        for (int i = 0; i < monitoredChannels.size(); ++i) {
                            if (monitoredChannels.get(i) != cid) {
                                newChans.add(monitoredChannels.get(i));
                            } else {
                                if (mediaEngine != null) {
                                    mediaEngine.switchSession(false, cid);
                                }
                                if (sessionCallback != null) {
                                    sessionCallback.onSessionUnmonitored(localUserId, sessionType, cid);
                                }
                            }
                        }
                        // The field now refers to a new list, so a list obtained earlier from
                        // getMonitoredChannels or onMonitorSessionSync no longer follows changes.
                        monitoredChannels = newChans;
                        TLLogger.Log().i("poc.session", "get monitored chans: " + monitoredChannels.size());
                    } else {
                        if (sessionCallback != null) {
                            sessionCallback.onSessionUnmonitored(0, 1, -1);
                        }
                    }
                } catch (JSONException ex) {
                }
                break;
            case 356:
                // Same teardown and reporting as case 362, for the reply to sendSessionBye and
                // endSession.
                session = null;
                if (mediaEngine != null) {
                    mediaEngine.configureSession(false, 0, 0, false, false);
                }
                if (succeeded) {
                    if (responseStr != null) {
                        try {
                            JSONObject obj = new JSONObject(responseStr);
                            int sessionType = Constant.parseSessionType(obj.getString("type"));
                            int cid = Utils.Integer_parseInt(obj.getString("cid"));
                            if (sessionCallback != null) {
                                sessionCallback.onSessionReleased(localUserId, sessionType, cid);
                            }
                        } catch (JSONException e) {
                        }
                    }
                } else {
                    if (sessionCallback != null) {
                        sessionCallback.onSessionReleased(0, 1, -1);
                    }
                }
                break;
            case 380:
                try {
                    JSONObject obj = new JSONObject(responseStr);
                    int sessionType = Constant.parseSessionType(obj.getString("type"));
                    int cid = Utils.Integer_parseInt(obj.getString("cid"));
                    // Each member becomes a Contact with state 1 and isPresent true; the nickname
                    // is the third constructor argument and the fourth is a fixed 100.
                    JSONArray array = obj.getJSONArray("members");
                    List<Contact> memberList = new ArrayList<>();
                    for (int i = 0; i < array.length(); ++i) {
                        JSONObject memberObj = (JSONObject) array.get(i);
                        int uid = Utils.Integer_parseInt(memberObj.getString("uid"));
                        String nickname = memberObj.getString("nickname");
                        Contact contact = new Contact(uid, null, nickname, 100);
                        contact.state = 1;
                        contact.isPresent = true;
                        memberList.add(contact);
                    }
                    // Updates for a cid other than the current session's are parsed and then
                    // dropped; with no session nothing is reported.
                    if (session != null && session.cid == cid) {
                        if (sessionCallback != null) {
                            sessionCallback.onSessionPresenceAdded(sessionType, cid, memberList);
                        }
                    }
                } catch (JSONException ignore) {
                }
                break;
            case 382:
                try {
                    JSONObject obj = new JSONObject(responseStr);
                    int sessionType = Constant.parseSessionType(obj.getString("type"));
                    int cid = Utils.Integer_parseInt(obj.getString("cid"));
                    JSONArray array = obj.getJSONArray("member_ids");
                    List<Integer> sessionMembers = new ArrayList<>();
                    for (int i = 0; i < array.length(); ++i) {
                        // Each element is cast to String, so the ids must arrive as strings.
                        sessionMembers.add(Utils.Integer_parseInt((String) array.get(i)));
                    }
                    if (session != null && session.cid == cid) {
                        if (sessionCallback != null) {
                            sessionCallback.onSessionPresenceRemoved(sessionType, cid, sessionMembers);
                        }
                    }
                } catch (JSONException ignore) {
                }
                break;
            case 518:
                try {
                    JSONObject obj = new JSONObject(responseStr);
                    // The cid value is parsed into uid and passed as the second argument of
                    // onTalkRequestDeny.
                    int uid = Utils.Integer_parseInt(obj.getString("cid"));
                    if (mediaListener != null) {
                        mediaListener.onTalkRequestDeny(localUserId, uid);
                    }
                } catch (JSONException ex) {
                }
                break;

            case 520:
                try {
                    JSONObject obj = new JSONObject(responseStr);
                    // Same parsing as case 518, reported through onTalkRequestQueued.
                    int uid = Utils.Integer_parseInt(obj.getString("cid"));
                    if (mediaListener != null) {
                        mediaListener.onTalkRequestQueued(localUserId, uid);
                    }
                } catch (JSONException ex) {
                }
                break;

            default:
                break;
        }
    }

    /**
     * Returns the field's list itself rather than a copy, so callers see in-place updates and can
     * change it; after a 386 reply the field refers to a new list.
     */
    List<Integer> getMonitoredChannels() {
        return this.monitoredChannels;
    }

    void sendSessionBye(int sessionType, int cid) {
        // The reply is handled in case 356, which clears the session and the media configuration.
        connection.sendRequestWithUid(356,
                1, buildSessionByeMsg(sessionType, cid));
    }

    void setOutputEnabled(boolean speaking) {
        this.outputEnabled = speaking;
        if (mediaEngine != null) {
            mediaEngine.setSending(speaking);
        }
    }

    void onMediaSocketBroken() {
        // Only logs; session, channels and media are left as they are.
        TLLogger.Log().e("poc.session", "on media socket broken is ignored.");
    }

    /**
     * Does nothing when the cid is already monitored, so a repeat call sends no request; otherwise
     * the 384 reply adds the cid.
     */
    void listenChannel(int sessionType, int cid) {
        for (int x : monitoredChannels) {
            if (x == cid) {
                return;
            }
        }
        connection.sendRequestWithUid(384, 1,
                buildListenMsg(cid));
    }

    void stopMedia() {
        if (mediaEngine != null) {
            // Only closes the sender; the session and monitored channels are kept.
            mediaEngine.closeSender();
        }
    }

    /**
     * Returns the result of sendFrame, or false with a log entry once the engine is gone.
     */
    boolean pingMedia(int tag, int timestamp) {
        if (mediaEngine != null) {
            return mediaEngine.sendFrame(tag, timestamp);
        }
        TLLogger.Log().e("poc.session", "media ping not set.");
        return false;
    }

    /**
     * Sends a bye only for a session with a positive cid, passing 0 rather than 1 as the second
     * argument. release follows at once, so the 356 reply finds no callback and is not reported.
     */
    public void endSession() {
        if (session != null && session.cid > 0) {
            connection.sendRequestWithUid(356,
                    0,
                    buildSessionByeMsg(session.type, session.cid));
        }
        release();
    }

    void sendStopDialog(int sessionType, int cid) {
        // The 362 reply clears the session and the media configuration.
        connection.sendRequestWithUid(362,
                1, buildStopDialogMsg(sessionType, cid));
    }

    void resumeMedia() {
        // Restarts media for the stored session with the current input and output flags; with no
        // session it does nothing.
        if (session != null) {
            startMedia(session.type, session.cid);
        }
    }

    void unlistenChannel(int sessionType, int cid) {
        // Sends one 386 request per matching entry, and none when the cid is not monitored.
        for (int x : monitoredChannels) {
            if (x == cid) {
                connection.sendRequestWithUid(386,
                        1, buildUnlistenMsg(cid));
            }
        }
    }

    void suspendMedia() {
        if (mediaEngine != null) {
            // Flushes the engine only; the session and monitored channels stay as they are.
            mediaEngine.flush();
        }
    }

    boolean isMediaActive() {
        // Returns false after release, otherwise whatever the engine reports from isReady.
        if (mediaEngine == null) {
            return false;
        }
        return mediaEngine.isReady();
    }

    void shutdownMedia() {
        if (mediaEngine != null) {
            // Forwards to the engine's resume method; does nothing after release.
            mediaEngine.resume();
        }
    }

    void requestCurrentSession() {
        // The reply is handled in case 350, which resyncs the current session, the monitored
        // channels and the virtual channel.
        connection.sendRequestWithUid(350, 1, buildCurrentSessionMsg());
    }
}
