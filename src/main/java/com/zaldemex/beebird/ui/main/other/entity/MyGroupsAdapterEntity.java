/*
 * Holds one row of the groups list; the constructor fills every field, and setters can replace any
 * of them. MyGroupsAdapter reads only the group record, for its display name and member list, and
 * the avatar array, which feeds the nine-grid. groupId and groupName are stored beside the record
 * and are not read there.
 */
package com.zaldemex.beebird.ui.main.other.entity;

import com.zaldemex.talkie.DB.entity.GroupEntity;

public class MyGroupsAdapterEntity {

    private GroupEntity groupData;

    private long groupId;
    private String groupName;
    // 群头像
    private String[] groupAvatarArr;

    public MyGroupsAdapterEntity(GroupEntity groupData, long groupId, String groupName, String[] groupAvatarArr) {
        this.groupData = groupData;
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupAvatarArr = groupAvatarArr;
    }

    public String[] getGroupAvatarArr() {
        return groupAvatarArr;
    }

    public GroupEntity getGroupData() {
        return groupData;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupAvatarArr(String[] groupAvatarArr) {
        this.groupAvatarArr = groupAvatarArr;
    }

    public void setGroupData(GroupEntity groupData) {
        this.groupData = groupData;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

}
