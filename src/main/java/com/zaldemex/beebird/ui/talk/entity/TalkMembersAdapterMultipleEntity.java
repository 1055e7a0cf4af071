/*
 * Holds one cell of the group member list: either a member, with its online, speaking or offline
 * type and display data, or an add or remove action cell. The type selects the provider that
 * renders the cell. The compareTo order puts the owner first, then non-offline members, then
 * offline members (each group by join time), and the action cells last.
 */
package com.zaldemex.beebird.ui.talk.entity;

import com.zaldemex.talkie.DB.entity.GroupMemberEntity;

public class TalkMembersAdapterMultipleEntity implements Comparable<TalkMembersAdapterMultipleEntity> {
    /**
     * These codes are also the adapter view types; providers return them from viewType() to claim
     * their cells.
     */
    public static final int TYPE_MEMBER_ONLINE = 1001;
    public static final int TYPE_MEMBER_SPEAKING = 1002;
    public static final int TYPE_MEMBER_OFFLINE = 1003;
    public static final int TYPE_OPERATE_ADD = 1004;
    public static final int TYPE_OPERATE_REMOVE = 1005;

    private int type;

    private GroupMemberEntity member;
    private long userId;
    private String avatar;
    private String nicknameIn;
    private boolean isOwner;

    public TalkMembersAdapterMultipleEntity(int type) {
        this.type = type;
    }

    public TalkMembersAdapterMultipleEntity(int type, GroupMemberEntity member, long userId, String nicknameIn, String avatar, boolean isOwner) {
        this.type = type;

        // Member data is stored only for member types with a non-null member. In every other case
        // userId stays 0 and the other fields stay null or false.
        if (type != TYPE_OPERATE_ADD && type != TYPE_OPERATE_REMOVE) {
            if (member != null) {
                this.member = member;
                this.userId = userId;
                this.nicknameIn = nicknameIn;
                this.avatar = avatar;
                this.isOwner = isOwner;
            }
        }
    }

    public String getAvatar() {
        return avatar;
    }

    public GroupMemberEntity getMember() {
        return member;
    }

    public String getNicknameIn() {
        return nicknameIn;
    }

    public int getType() {
        return type;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isOwner() {
        return isOwner;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMember(GroupMemberEntity member) {
        this.member = member;
    }

    public void setNicknameIn(String nicknameIn) {
        this.nicknameIn = nicknameIn;
    }

    public void setOwner(boolean owner) {
        isOwner = owner;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * 排序顺序：
     * 群主 > 在线成员 > 离线成员 > 操作选项（添加 > 删除）
     *
     * 同类成员按照加群时间从小到大排序
     */
    @Override
    public int compareTo(TalkMembersAdapterMultipleEntity entity) {
        // A null argument sorts after this entry.
        if (entity == null) return -1;

        if (getType() == TYPE_OPERATE_ADD || getType() == TYPE_OPERATE_REMOVE) {
            if (entity.getType() == TYPE_OPERATE_ADD || entity.getType() == TYPE_OPERATE_REMOVE) {
                // Between two action cells, add yields -1 and remove yields 1, so add comes before
                // remove.
                if (getType() == TYPE_OPERATE_ADD) {
                    return -1;
                } else {
                    return 1;
                }
            } else {
                // Any action cell sorts after every member cell.
                return 1;
            }
        } else {
            if (entity.getType() == TYPE_OPERATE_ADD || entity.getType() == TYPE_OPERATE_REMOVE) {
                return -1;
            } else if (member == null && entity.getMember() == null) {
                return 0;
            } else if (member == null) {
                return 1;
            } else if (entity.getMember() == null) {
                return -1;
            } else if (isOwner) {
                return -1;
            } else if (entity.isOwner) {
                return 1;
            } else {
                int rst = 0;
                // Only the offline type is singled out, so online and speaking members rank
                // together ahead of offline ones.
                if (getType() != TYPE_MEMBER_OFFLINE && entity.getType() == TYPE_MEMBER_OFFLINE) {
                    rst = -1;
                } else if (getType() == TYPE_MEMBER_OFFLINE && entity.getType() != TYPE_MEMBER_OFFLINE) {
                    rst = 1;
                } else if (getType() != TYPE_MEMBER_OFFLINE && entity.getType() != TYPE_MEMBER_OFFLINE) {
                    // 按照加群时间从小到大排序
                    rst = getMember().getJoinTime() > entity.getMember().getJoinTime() ? 1
                            : (getMember().getJoinTime() < entity.getMember().getJoinTime() ? -1 : 0);
                } else if (getType() == TYPE_MEMBER_OFFLINE && entity.getType() == TYPE_MEMBER_OFFLINE) {
                    // 按照加群时间从小到大排序
                    rst = getMember().getJoinTime() > entity.getMember().getJoinTime() ? 1
                            : (getMember().getJoinTime() < entity.getMember().getJoinTime() ? -1 : 0);
                } else {
                    rst = 0;
                }
                return rst;
            }
        }
    }
}
