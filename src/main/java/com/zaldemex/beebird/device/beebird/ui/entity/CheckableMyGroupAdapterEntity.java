/*
 * Holds one group row for a list whose rows can be ticked and enabled or disabled. It stores the
 * GroupEntity, the group's id, its display name and its avatar strings, plus two UI flags. The
 * constructor sets none of the flags, so isCheck and isEnable start false until their setters run.
 */
package com.zaldemex.beebird.device.beebird.ui.entity;

import com.zaldemex.talkie.DB.entity.GroupEntity;

public class CheckableMyGroupAdapterEntity {

    private String groupName;
    private long groupId;
    private String[] groupAvatarArr;
    private GroupEntity groupData;
    private boolean isCheck;
    private boolean isEnable;

    /**
     * groupId and groupName are kept apart from groupData, so setting one of them later does not
     * change the others.
     */
    public CheckableMyGroupAdapterEntity(GroupEntity data, long groupid, String groupname, String[] grouparr) {
        groupData = data;
        groupId = groupid;
        groupName = groupname;
        groupAvatarArr = grouparr;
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

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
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
