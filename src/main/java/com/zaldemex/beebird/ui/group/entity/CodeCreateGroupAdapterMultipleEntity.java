/*
 * Holds one row of a two-kind list: a type code and an optional member-change message. TYPE_MEMBER
 * and TYPE_LOADING are the only codes defined here, and type and member are set independently, so
 * nothing ties a loading row to a null member.
 */
package com.zaldemex.beebird.ui.group.entity;

import com.zaldemex.talkie.msgevent.msgcontent.m2u.GroupInviteCodeMemberChangeMsgContent;

public class CodeCreateGroupAdapterMultipleEntity {
    public static final int TYPE_MEMBER = 1105;
    public static final int TYPE_LOADING = 1106;

    private int type;
    private GroupInviteCodeMemberChangeMsgContent member;

    public CodeCreateGroupAdapterMultipleEntity(int type, GroupInviteCodeMemberChangeMsgContent member) {
        this.type = type;
        this.member = member;
    }

    public GroupInviteCodeMemberChangeMsgContent getMember() {
        return member;
    }

    public int getType() {
        return type;
    }

    public void setMember(GroupInviteCodeMemberChangeMsgContent member) {
        this.member = member;
    }

    public void setType(int type) {
        this.type = type;
    }
}
