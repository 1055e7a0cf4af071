/*
 * Event naming a group by two identifiers, the numeric groupId and the string thirdGid. Both are
 * plain mutable fields with getters and setters, set together in the constructor.
 */
package com.zaldemex.beebird.eventbus;

public class GroupDeletedEvent {

    private long groupId;
    private String thirdGid;

    public GroupDeletedEvent(long groupId, String thirdGid) {
        this.groupId = groupId;
        this.thirdGid = thirdGid;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getThirdGid() {
        return thirdGid;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setThirdGid(String thirdGid) {
        this.thirdGid = thirdGid;
    }
}
