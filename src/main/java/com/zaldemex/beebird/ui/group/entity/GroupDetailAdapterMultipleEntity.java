package com.zaldemex.beebird.ui.group.entity;

import androidx.annotation.NonNull;

import com.zaldemex.talkie.DB.entity.GroupMemberEntity;

/**
 * Row of the group member grid: 1001 a member, 1002 the "add member" tile, 1003 the "manage
 * members" tile. The natural order puts the group owner first and keeps the others in the order
 * they were added.
 */
public class GroupDetailAdapterMultipleEntity implements Comparable<GroupDetailAdapterMultipleEntity> {

    private int type;
    private Long userId;
    private String nickname;
    private String avatar;
    private boolean owner;
    private boolean selected;
    private GroupMemberEntity member;

    public GroupDetailAdapterMultipleEntity(int type) {
        this.type = type;
    }

    public GroupDetailAdapterMultipleEntity(int type, Long userId, String nickname, String avatar,
                                            boolean owner, boolean selected, GroupMemberEntity member) {
        this.type = type;
        this.userId = userId;
        this.nickname = nickname;
        this.avatar = avatar;
        this.owner = owner;
        this.selected = selected;
        this.member = member;
    }

    public int getType() {
        return type;
    }

    public Long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isOwner() {
        return owner;
    }

    public boolean isSelected() {
        return selected;
    }

    public GroupMemberEntity getMember() {
        return member;
    }

    @Override
    public int compareTo(@NonNull GroupDetailAdapterMultipleEntity o) {
        return Boolean.compare(o.owner, owner);
    }
}
