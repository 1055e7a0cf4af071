package com.zaldemex.blelib.callback;

import com.zaldemex.blelib.protocol.Command;

/**
 * Waits for the reply to one sent command (matched by seq in CallbackRegistry). It gets either
 * onCommand with the reply or onStatus with a failure: a write status, -1 when not connected, -4
 * for an invalid request or a reply that did not parse, -5 when no reply came within the timeout.
 */
public abstract class TimedRequest {
    /** Reply timeout in ms when none is given. */
    public static final long DEFAULT_TIMEOUT = 10 * 1000;

    private final long timeout;

    public TimedRequest() {
        this(DEFAULT_TIMEOUT);
    }

    public TimedRequest(long timeout) {
        this.timeout = timeout;
    }

    public long getTimeout() {
        return timeout;
    }

    public abstract void onCommand(int wrapperType, Command command);

    public abstract void onStatus(int wrapperType, int status);
}
