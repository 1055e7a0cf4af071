/*
 * Event signalling that a call has started; isStartByMe is true when the local user placed the
 * call.
 */
package com.zaldemex.talkie.msgevent.eventbus;

// 发起人通话开启
public class DialogTalkStartByMeEvent {
    private boolean isStartByMe; // 自己发起呼叫

    public DialogTalkStartByMeEvent(boolean isStartByMe) {
        this.isStartByMe = isStartByMe;
    }

    public boolean isStartByMe() {
        return isStartByMe;
    }

    public void setStartByMe(boolean startByMe) {
        isStartByMe = startByMe;
    }
}
