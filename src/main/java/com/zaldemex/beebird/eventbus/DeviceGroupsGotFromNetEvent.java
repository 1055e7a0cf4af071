/*
 * Event holding an ArrayList of group entities exactly as passed. The reference is shared, not
 * copied, so a subscriber that edits it changes it for everyone.
 */
package com.zaldemex.beebird.eventbus;

import com.zaldemex.talkie.DB.entity.GroupEntity;

import java.util.ArrayList;

public class DeviceGroupsGotFromNetEvent {

    private ArrayList<GroupEntity> groupList;

    public DeviceGroupsGotFromNetEvent(ArrayList<GroupEntity> groupList) {
        this.groupList = groupList;
    }

    public ArrayList<GroupEntity> getGroupList() {
        return groupList;
    }

    public void setGroupList(ArrayList<GroupEntity> groupList) {
        this.groupList = groupList;
    }
}
