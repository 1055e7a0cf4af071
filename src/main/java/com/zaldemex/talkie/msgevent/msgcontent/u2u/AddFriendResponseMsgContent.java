/*
 * Carries a reply to a friend request as verification text plus an accept code. The no-argument
 * constructor leaves the text null and the code 0, which matches neither U2uAcceptType value.
 */
package com.zaldemex.talkie.msgevent.msgcontent.u2u;

public class AddFriendResponseMsgContent {
    private String verifyMsg;
    private int acceptType;

    public AddFriendResponseMsgContent() {
    }

    public int getAcceptType() {
        return acceptType;
    }

    public String getVerifyMsg() {
        return verifyMsg;
    }

    public void setAcceptType(int acceptType) {
        this.acceptType = acceptType;
    }

    public void setVerifyMsg(String verifyMsg) {
        this.verifyMsg = verifyMsg;
    }

    public AddFriendResponseMsgContent(String verifyMsg, int acceptType) {
        this.verifyMsg = verifyMsg;
        this.acceptType = acceptType;
    }
}
