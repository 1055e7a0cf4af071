package com.zaldemex.talkie.msgevent.msgcontent.m2u;

/**
 * M->U 某成员自行退出群组(M:group/exit.self)
 */
public class GroupExitBySelfMsgContent {
    private Long groupId;   // 群组ID
    private Long userId;    // 退出的成员id

    public GroupExitBySelfMsgContent() {
    }

    public GroupExitBySelfMsgContent(Long groupId, Long userId) {
        this.groupId = groupId;
        this.userId = userId;
    }

    public Long getGroupId() {
        return groupId;
    }

    public Long getUserId() {
        return userId;
    }
}
