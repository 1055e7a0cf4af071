/*
 * Carries one verification text for a friend request; the no-argument constructor leaves it null
 * until setVerifyMsg is called.
 */
package com.zaldemex.talkie.msgevent.msgcontent.u2u;

public class AddFriendRequestMsgContent {
    private String verifyMsg;

    public AddFriendRequestMsgContent() {
    }

    public String getVerifyMsg() {
        return verifyMsg;
    }

    public void setVerifyMsg(String verifyMsg) {
        this.verifyMsg = verifyMsg;
    }

    public AddFriendRequestMsgContent(String verifyMsg) {
        this.verifyMsg = verifyMsg;
    }
}
