/*
 * Event carrying a group entity plus an int code naming the kind of change, such as members added
 * or removed, an owner or name change, or delete-and-exit. Subscribers switch on getUpdateWhat.
 */
package com.zaldemex.beebird.eventbus;

import com.zaldemex.talkie.DB.entity.GroupEntity;

/**
 * 职责: 绑定设备群组变化事件
 */
public class BindDeviceGroupUpdatedEvent {

    /**
     * Codes 0 to 5 are distinct values, so a subscriber can compare them with ==. UPDATE_DEFAULT
     * marks no specific change.
     */
    public static final int UPDATE_DEFAULT = 0;
    public static final int UPDATE_MEMBER_ADD = 1;          // 添加新成员
    public static final int UPDATE_MEMBER_REMOVE = 2;       // 成员减少
    public static final int UPDATE_OWNER_CHANGE = 3;        // 群主变更
    public static final int UPDATE_GROUP_NAME_CHANGE = 4;   // 群名变更
    public static final int UPDATE_GROUP_DELETE_AND_EXIT = 5;   // 群组删除并退出


    private GroupEntity entity;
    /**
     * The constructor always replaces this default with the value it is given.
     */
    private int updateWhat = UPDATE_DEFAULT;

    public BindDeviceGroupUpdatedEvent(GroupEntity entity, int updateWhat) {
        this.entity = entity;
        this.updateWhat = updateWhat;
    }

    public GroupEntity getEntity() {
        return entity;
    }

    public int getUpdateWhat() {
        return updateWhat;
    }

    public void setEntity(GroupEntity entity) {
        this.entity = entity;
    }

    public void setUpdateWhat(int updateWhat) {
        this.updateWhat = updateWhat;
    }
}
