/*
 * Turns talk key presses into listener button events on the handler's thread: startTalk and
 * stopTalk post messages 512 and 514 carrying the session in arg2. For session 0, the first
 * keydown dispatches 0 and arms a 180 s limit (522). A keyup only arms a 200 ms debounce (524),
 * which a new keydown cancels while dispatching 256. Whichever of 522 or 524 fires first while
 * talking dispatches 32768. A nonzero session is dispatched straight through on keydown and
 * ignored on keyup.
 */
package com.cymero.sdk.ptt;

import android.os.Handler;
import android.os.Message;

import com.cymero.sdk.Controller;

import java.lang.ref.WeakReference;

/**
 * Timer to check for talk key keeps out of order
 */
public class TalkTimer
{
    private boolean talking = false;
    private Controller.PttButtonListener listener = null;
    private Handler handler = null;

    public TalkTimer(Controller.PttButtonListener l) 
    {
        listener = l;
        // The no-argument Handler constructor binds to the constructing thread's Looper, so the
        // talking flag is only changed on that thread.
        handler = new TimerHandler(this);
    }

    public void startTalk(int session)
    {
        Message msg = handler.obtainMessage(512, 
            12, session);
        msg.sendToTarget();
    }

    public void stopTalk(int session)
    {
        Message msg = handler.obtainMessage(514, 
            12, session);
        msg.sendToTarget();
    }

    private static class TimerHandler extends Handler
    {
        /**
         * The weak reference keeps pending delayed messages from holding the timer alive, and once
         * it is collected those messages are dropped.
         */
        private WeakReference<TalkTimer> owner = null;

        TimerHandler(TalkTimer o) 
        {
            owner = new WeakReference<TalkTimer>(o);
        }

        @Override
        public void handleMessage(Message msg)
        {
            TalkTimer o = owner.get();
            if (null == o) return;
            int what = msg.what;
            int param = msg.arg2;
            switch (what)
            {
            case 512:
                if (0 != param)
                {
                    if (null != o.listener)
                        o.listener.dispatchButton(param);
                    break;
                }
                if (o.talking)
                {
                    // a new keydown cancels the pending keyup
                    o.handler.removeMessages(524);
                    // The 180 s limit is not restarted here, so it still counts from the first
                    // keydown.
                    if (null != o.listener)
                        o.listener.dispatchButton(256);
                    break;
                }
                o.talking = true;
                if (null != o.listener)
                    o.listener.dispatchButton(0);

                Message timer_msg = o.handler.obtainMessage(
                    522, 12, 0);
                o.handler.sendMessageDelayed(timer_msg, 
                    180000L);
                break;
            case 514:
                if (0 != param) break;

                // consider debounce
                Message keyup_msg = o.handler.obtainMessage(
                    524, 12, 0);
                o.handler.sendMessageDelayed(keyup_msg, 
                    200L);
                break;
            case 522:
                // talk session has run over time
                if (!o.talking) break;

                o.talking = false;
                if (null != o.listener)
                    o.listener.dispatchButton(32768);
                break;
            case 524:
                if (!o.talking) break;    // TOO many keyups?

                o.talking = false;
                if (null != o.listener)
                    o.listener.dispatchButton(32768);
                o.handler.removeMessages(522);

                break;
            }
        }
    }
}
