package com.zaldemex.talkie.msgevent.msgcontent.u2u;

/**
 * U->U 申请建群(type 4): the applicant's nickname.
 */
public class ApplyCreateGroupMsgContent {
    private String nickname;

    public ApplyCreateGroupMsgContent() {
    }

    public ApplyCreateGroupMsgContent(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
