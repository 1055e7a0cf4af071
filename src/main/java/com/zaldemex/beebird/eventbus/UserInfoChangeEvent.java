/*
 * Event reporting a change to a user's profile. It carries a change code, the user's id and the
 * new nickname and avatar. The code tells which of the two strings is meaningful, and the code 3,
 * which is the sum of codes 1 and 2, means both changed.
 */
package com.zaldemex.beebird.eventbus;

/**
 * 职责: 用户信息变化事件
 */
public class UserInfoChangeEvent {

    // 无变化
    public static final int USER_INFO_NO_CHANGED = 0;
    // 头像更新成功
    public static final int USER_INFO_AVATAR_CHANGED = 1;
    // 昵称更新成功
    public static final int USER_INFO_NICKNAME_CHANGED = 2;
    // 昵称和头像均已更新成功
    public static final int USER_INFO_NICKNAME_AND_AVATAR_CHANGED = 3;

    // 变化类型
    private int changeType;

    /**
     * Identifies which user's information changed.
     */
    private long userId;

    // 变化后的新昵称
    private String nickName;
    // 变化后的新头像
    private String avatar;

    /**
     * Nothing ties the strings to changeType. For example, a USER_INFO_AVATAR_CHANGED event may
     * still carry any nickName, so readers should check the code before trusting either field.
     */
    public UserInfoChangeEvent(int changeType, long userId, String nickName, String avatar) {
        this.changeType = changeType;
        this.userId = userId;
        this.nickName = nickName;
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getChangeType() {
        return changeType;
    }

    public String getNickName() {
        return nickName;
    }

    public long getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
