/*
 * Wraps a group found by a public-channel search with a flag that says whether it is already
 * added, so the list can show each result's state. setAdded can flip the flag without replacing
 * the group.
 */
package com.zaldemex.beebird.ui.group.entity;

import com.zaldemex.talkie.DB.entity.GroupEntity;

public class PublicChSearchResultAdapterEntity {
    private boolean isAdded;
    private GroupEntity groupEntity;

    public PublicChSearchResultAdapterEntity(GroupEntity groupEntity, boolean isAdded) {
        this.isAdded = isAdded;
        this.groupEntity = groupEntity;
    }

    public GroupEntity getGroupEntity() {
        return groupEntity;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }

    public void setGroupEntity(GroupEntity groupEntity) {
        this.groupEntity = groupEntity;
    }
}
