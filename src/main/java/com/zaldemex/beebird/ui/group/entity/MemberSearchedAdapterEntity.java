/*
 * Pairs a user id with that user's group-member record for a search-result list. The no-argument
 * constructor leaves userId at 0 and data null until the setters run.
 */
package com.zaldemex.beebird.ui.group.entity;

import com.zaldemex.talkie.DB.entity.GroupMemberEntity;

public class MemberSearchedAdapterEntity<T> {
    private long userId;
    public GroupMemberEntity data;

    public MemberSearchedAdapterEntity() {
    }

    public GroupMemberEntity getData() {
        return data;
    }

    public long getUserId() {
        return userId;
    }

    public void setData(GroupMemberEntity data) {
        this.data = data;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public MemberSearchedAdapterEntity(long userId, GroupMemberEntity data) {
        this.userId = userId;
        this.data = data;
    }
}
