/*
 * Turns a notification id into a tone clip and plays it once as 8 kHz, 16-bit mono. toneFrames
 * builds 20 ms frames of tone and silence, playFrames joins them into one buffer, and
 * startPlayback loads that buffer into a static AudioTrack. The track releases itself when its
 * last sample is reached. playNotify drives this and posts EvNotifySoundEnd to the handler after
 * the clip length plus 200 ms, even when no tone played. Playback and release run on different
 * threads, so both lock on this object.
 */
package com.cymero.tlDev;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;

import com.cymero.tlDev.audio.MediaMux;
import com.cymero.tlDev.audio.ToneGen;

import java.util.ArrayList;
import java.util.List;

/**
 * 铃音播放
 *
 */
public class NotifySoundPlayer
{
    private AudioTrack audioTrack;
    /**
     * Byte size of the current track's static buffer; a later clip no larger than this reuses the
     * track.
     */
    private int trackSize;
    /**
     * 2 plays every tone, 1 plays only notify id 1, and any other value plays none (see
     * shouldPlayTone).
     */
    private static volatile int soundMode = 2;
    private Handler handler;

    public NotifySoundPlayer(Handler app2Mainhandler, MediaMux mux) {
        audioTrack = null;
        handler = app2Mainhandler;
    }

    // 按提示音编号生成 20ms 一帧的 PCM 数据
    public static List<byte[]> toneFrames(int notifyId) {
        List<byte[]> toneData = new ArrayList<byte[]>();
        // Worked lengths at 20 ms per frame: id 1 gives 4 tone frames plus 2 silent ones (120 ms),
        // id 6 gives four rounds of 3 plus 5 frames (640 ms), and an unlisted id gives 10 + 3 + 15
        // frames (560 ms).
        switch (notifyId) {
        case 3:
            appendTone(toneData, 2, 6, 100);
            break;
        case 1:
            appendTone(toneData, 2, 5, 80);
            appendPause(toneData, 40);
            break;
        case 4:
            appendTone(toneData, 2, 5, 120);
            break;
        case 2:
            appendTone(toneData, 2, 4, 100);
            break;
        case 6:
            for (int i = 0; i < 4; i++) {
                appendTone(toneData, 3, 760, 60);
                appendPause(toneData, 100);
            }
            break;
         default:
            appendTone(toneData, 3, 1230, 200);
            appendPause(toneData, 60);
            appendTone(toneData, 3, 650, 300);
            break;
        }
        return toneData;
    }

    private static List<byte[]> appendTone(List<byte[]> toneData, int source, int toneId, int msec) {
        double pcmRem = 0;
        int dtmfRem = 0;
        // 320 bytes hold 160 16-bit samples, which is 20 ms at 8000 Hz; msec is cut to whole
        // frames, so 30 ms yields one frame.
        int len = 320;

        int nFrames = msec / 20;

        for (int i = 0; i < nFrames; i++) {
            byte[] tone = new byte[len];

            // 小于 16 的编号为 DTMF 音，其余为频率
            if (toneId < 16) {
                // The value ToneGen returns is passed into the next frame's call, so generation
                // carries on across frame boundaries.
                dtmfRem = ToneGen.getToneDTMF(source, tone, len, toneId, dtmfRem);
            } else {
                pcmRem = ToneGen.getTonePCM(source, tone, len, toneId, pcmRem);
            }
            toneData.add(tone);
        }
        return toneData;
    }

    private boolean shouldPlayTone(int notifyId)
    {
        return soundMode == 2 || (soundMode == 1 && notifyId == 1);
    }

    private static List<byte[]> appendPause(List<byte[]> toneData, int msec) {
        for (int i = 0; i < (msec / 20); i++) {
            byte[] pause = new byte[320];
            ToneGen.zeroFill(pause, 320);
            toneData.add(pause);
        }
        return toneData;
    }

    void playNotify(int notifyId)
    {
        // Kept when no tone is played, so the end message then arrives after 250 ms.
        int deley = 50;

        // 振动器，不播放铃音
        if(notifyId == 16)
        {
            // No EvNotifySoundEnd is posted for this id.
            Logger2.getInstance().info("NotifySound", "trigger vibrator...");
            return ;
        }

        Logger2.getInstance().info("NotifySound", "play notify tone " + notifyId);

        if(shouldPlayTone(notifyId))
        {
            List<byte[]> toneData = toneFrames(notifyId);
            deley = toneData.size() * 20;
            playFrames(toneData);
        }

        // arg1 is 16 and arg2 the notify id; for id 1 with sound on, the message fires at 120 +
        // 200 = 320 ms.
        Message heartMessage = handler.obtainMessage(FsmEvents.EvNotifySoundEnd, 16, notifyId);
        handler.sendMessageDelayed(heartMessage, deley + 200);
    }

    private void playFrames(List<byte[]> toneData) {
        int clipSize = toneData.size() * 320;
        byte[] combinedClip = new byte[clipSize];
        for (int i = 0; i < toneData.size(); i++) {
            System.arraycopy(toneData.get(i), 0, combinedClip, i * 320, 320);
        }
        // Same lock as releaseTrack, which runs on the handler thread after the marker fires.
        synchronized (NotifySoundPlayer.this) {
            startPlayback(combinedClip, clipSize);
        }
    }

    private void startPlayback(byte[] combinedClip, int combinedSize) {
        boolean isCreateTrack = false;
        // A static buffer smaller than the new clip cannot hold it, so the track is rebuilt at the
        // new size.
        if (audioTrack != null && trackSize < combinedSize) {
            releaseTrack();
        }
        if (audioTrack == null) {
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, combinedSize,
                    AudioTrack.MODE_STATIC);
            trackSize = combinedSize;
            isCreateTrack = true;
        }
        else
        {
            int exsitingState = audioTrack.getPlayState();
            Logger2.getInstance().info("NotifySound", "audio track already existed, play state= "  + exsitingState);
            if (AudioTrack.PLAYSTATE_PAUSED == exsitingState || AudioTrack.PLAYSTATE_PLAYING == exsitingState) {
                audioTrack.stop();
            }
        }

        audioTrack.write(combinedClip, 0, combinedClip.length);
        audioTrack.setPositionNotificationPeriod(640);
        // The marker sits on the last sample, bytes / 2 minus one: 1920 bytes give 960 samples and
        // marker 959.
        audioTrack.setNotificationMarkerPosition(combinedSize / 2 - 1);
        audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {

            public void onPeriodicNotification(AudioTrack track) {
            }

            public void onMarkerReached(AudioTrack track) {
                Logger2.getInstance().info("NotifySound", "onMarkerReached");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        releaseTrack();
                    }
                });
            }
        });
        if (!isCreateTrack) {
            // A reused static track is rewound to the start of the newly written data, while a new
            // track already starts there.
            audioTrack.reloadStaticData();
        }
        audioTrack.setPlaybackRate(8000);
        audioTrack.play();
    }

    private void releaseTrack() {
        synchronized (NotifySoundPlayer.this) {
            // The null check makes a repeated release do nothing.
            if (audioTrack != null) {
                audioTrack.stop();
                audioTrack.release();
                audioTrack = null;
            }
        }
    }
}
