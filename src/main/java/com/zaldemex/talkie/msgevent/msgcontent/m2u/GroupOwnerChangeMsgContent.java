/*
 * Holds a group owner change, carrying the group id together with the previous and new owner ids
 * as nullable Long values.
 */
package com.zaldemex.talkie.msgevent.msgcontent.m2u;

/**
 * M -> U 收到群主变更(M:group/owner.change)
 */
public class GroupOwnerChangeMsgContent {

    private Long groupId;           // 资产id
    private Long oldOwner;          // 原群主id
    private Long newOwner;          // 新群主id

    /**
     * Leaves all three ids null until setters run.
     */
    public GroupOwnerChangeMsgContent() {
    }

    /**
     * Parameter order is group, old owner, new owner. Since all three are Long, swapping the last
     * two still compiles but reverses the direction of the change.
     */
    public GroupOwnerChangeMsgContent(Long groupId, Long oldOwner, Long newOwner) {
        this.groupId = groupId;
        this.oldOwner = oldOwner;
        this.newOwner = newOwner;
    }

    public Long getGroupId() {
        return groupId;
    }

    public Long getNewOwner() {
        return newOwner;
    }

    public Long getOldOwner() {
        return oldOwner;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public void setNewOwner(Long newOwner) {
        this.newOwner = newOwner;
    }

    public void setOldOwner(Long oldOwner) {
        this.oldOwner = oldOwner;
    }
}
