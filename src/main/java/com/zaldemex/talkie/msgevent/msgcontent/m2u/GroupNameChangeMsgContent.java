package com.zaldemex.talkie.msgevent.msgcontent.m2u;

/**
 * M->U 群名称被修改(M:group/name.change)
 */
public class GroupNameChangeMsgContent {
    private Long groupId;      // 群组ID
    private Long userId;       // 修改群名的成员id
    private String groupName;  // 新的群名

    public GroupNameChangeMsgContent() {
    }

    public GroupNameChangeMsgContent(Long groupId, Long userId, String groupName) {
        this.groupId = groupId;
        this.userId = userId;
        this.groupName = groupName;
    }

    public Long getGroupId() {
        return groupId;
    }

    public Long getUserId() {
        return userId;
    }

    public String getGroupName() {
        return groupName;
    }
}
