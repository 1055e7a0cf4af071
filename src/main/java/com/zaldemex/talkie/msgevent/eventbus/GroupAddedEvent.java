package com.zaldemex.talkie.msgevent.eventbus;

import com.zaldemex.talkie.DB.entity.GroupEntity;

/**
 * Posted when a group was added to the local group list.
 */
public class GroupAddedEvent {
    private GroupEntity groupEntity;

    public GroupAddedEvent(GroupEntity groupEntity) {
        this.groupEntity = groupEntity;
    }

    public GroupEntity getGroupEntity() {
        return groupEntity;
    }
}
