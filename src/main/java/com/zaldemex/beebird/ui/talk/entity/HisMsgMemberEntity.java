/*
 * Pairs a group member record with an online flag. Both values are set in the constructor and can
 * be replaced later through the setters, with no checks on either value.
 */
package com.zaldemex.beebird.ui.talk.entity;

import com.zaldemex.talkie.DB.entity.GroupMemberEntity;

public class HisMsgMemberEntity {
    private GroupMemberEntity member;

    private boolean isOnline;

    public HisMsgMemberEntity(GroupMemberEntity member, boolean isOnline) {
        this.member = member;
        this.isOnline = isOnline;
    }

    public GroupMemberEntity getMember() {
        return member;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setMember(GroupMemberEntity member) {
        this.member = member;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

}
