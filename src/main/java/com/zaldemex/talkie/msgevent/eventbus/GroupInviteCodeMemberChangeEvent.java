/*
 * Event carrying a group invite-code member change message content and a long timestamp. Both are
 * set at construction and can be replaced with the setters. The content type decides which member
 * change details a receiver can read.
 */
package com.zaldemex.talkie.msgevent.eventbus;

import com.zaldemex.talkie.msgevent.msgcontent.m2u.GroupInviteCodeMemberChangeMsgContent;

//群码成员变化通知
public class GroupInviteCodeMemberChangeEvent {
    private GroupInviteCodeMemberChangeMsgContent msgContent;

    private long timestamp;

    public GroupInviteCodeMemberChangeEvent(GroupInviteCodeMemberChangeMsgContent msgContent, long timestamp) {
        this.msgContent = msgContent;
        this.timestamp = timestamp;
    }

    public GroupInviteCodeMemberChangeMsgContent getMsgContent() {
        return msgContent;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setMsgContent(GroupInviteCodeMemberChangeMsgContent msgContent) {
        this.msgContent = msgContent;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
