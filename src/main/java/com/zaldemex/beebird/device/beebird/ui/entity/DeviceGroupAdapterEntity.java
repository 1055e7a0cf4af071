/*
 * Backs one row of a device's group list with the GroupEntity, its id, its display name and its
 * avatar strings, plus a tick flag. GroupListPresenter builds these from the groups it caches and
 * rebuilds them on each refresh.
 */
package com.zaldemex.beebird.device.beebird.ui.entity;

import com.zaldemex.talkie.DB.entity.GroupEntity;

public class DeviceGroupAdapterEntity {

    private String groupName;
    private long groupId;
    private String[] groupAvatarArr;
    private GroupEntity groupData;
    private boolean isCheck;

    /**
     * GroupListPresenter passes isCheck as false and passes at most nine avatar strings taken from
     * the group's first members. The id and name are copies read from groupData when the row is
     * built, so a later setter on one field leaves the others unchanged.
     */
    public DeviceGroupAdapterEntity(GroupEntity groupData, long groupId, String groupName, String[] groupAvatarArr, boolean isCheck) {
        this.groupData = groupData;
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupAvatarArr = groupAvatarArr;
        this.isCheck = isCheck;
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

    public void setCheck(boolean check) {
        isCheck = check;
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
