package com.zaldemex.beebird.eventbus;

/**
 * 临时对讲邀请失败信息（为空表示没有失败的成员）
 */
public class DialogInviteFailedMsgEvent {

    private String failMsg;

    public DialogInviteFailedMsgEvent(String failMsg) {
        this.failMsg = failMsg;
    }

    public String getFailMsg() {
        return failMsg;
    }
}
