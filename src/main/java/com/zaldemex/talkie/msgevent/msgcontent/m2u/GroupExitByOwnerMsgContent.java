/*
 * Holds a removal from a group: the group id, the owner id and the ids of the removed members. It
 * can be built empty and filled through setters, or built in one step with the three-argument
 * constructor.
 */
package com.zaldemex.talkie.msgevent.msgcontent.m2u;

import java.util.List;

/**
 * M->U 多个被踢出/被移出收到群主被踢出/被移出群组(M:group/exit.owner)
 */
public class GroupExitByOwnerMsgContent {
    private Long groupId;         // 资产id
    private Long owner;           // 群组所有者id
    /**
     * Kept by reference, with no check on duplicates or on whether it contains owner.
     */
    private List<Long> memberIds;  // 被移出成员id列表

    /**
     * Leaves groupId, owner and memberIds null until set, so getMemberIds may return null rather
     * than an empty list.
     */
    public GroupExitByOwnerMsgContent() {
    }

    public GroupExitByOwnerMsgContent(Long groupId, Long owner, List<Long> memberIds) {
        this.groupId = groupId;
        this.owner = owner;
        this.memberIds = memberIds;
    }

    public Long getGroupId() {
        return groupId;
    }

    public List<Long> getMemberIds() {
        return memberIds;
    }

    public Long getOwner() {
        return owner;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public void setMemberIds(List<Long> memberIds) {
        this.memberIds = memberIds;
    }

    public void setOwner(Long owner) {
        this.owner = owner;
    }
}
