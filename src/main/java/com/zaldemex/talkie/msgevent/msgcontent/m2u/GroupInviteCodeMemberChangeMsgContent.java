/*
 * Describes a user who joined a group through an invite code: id, nickname, avatar, the code used
 * and a user type. The five-argument constructor is the only way to build it, and each field keeps
 * whatever was passed.
 */
package com.zaldemex.talkie.msgevent.msgcontent.m2u;

/**
 *U->U 通过邀请码入群的通知(U:group/member.invite.code.notice)
 */
public class GroupInviteCodeMemberChangeMsgContent {
    private Long userId;    // 用户id
    private String nickname;// 用户昵称
    private String avatar;  // 头像
    private String code;    // 邀请码
    /**
     * A primitive int, so it has no null state, while userId is a boxed Long and may be null.
     */
    private int userType;   // 用户类型
    /**
     * Declaring this constructor removes the implicit no-argument one. Code that needs a
     * no-argument constructor therefore cannot create this class, unlike the sibling contents that
     * declare one.
     */
    public GroupInviteCodeMemberChangeMsgContent(Long userId, String nickname, String avatar, String code, int userType) {
        this.userId = userId;
        this.nickname = nickname;
        this.avatar = avatar;
        this.code = code;
        this.userType = userType;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCode() {
        return code;
    }

    public String getNickname() {
        return nickname;
    }

    public Long getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
