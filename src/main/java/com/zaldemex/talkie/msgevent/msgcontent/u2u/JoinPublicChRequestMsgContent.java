package com.zaldemex.talkie.msgevent.msgcontent.u2u;

/**
 * U->U 申请加入公共频道(type 21), sent to the channel owner. The group id travels as a string; the
 * receiver fills groupName from its own group cache for display.
 */
public class JoinPublicChRequestMsgContent {
    private String groupId;
    private String groupName;

    public JoinPublicChRequestMsgContent() {
    }

    public JoinPublicChRequestMsgContent(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
