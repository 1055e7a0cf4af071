/*
 * Holds a change to a member's in-group nickname, keyed by group id and user id, with the new
 * nickname text. It can be built empty and filled through setters, or built in one step with all
 * three values.
 */
package com.zaldemex.talkie.msgevent.msgcontent.m2u;

/**
 * M->U 收到组内昵称发生变化(M:group/member.nickname.in.change)
 */
public class GroupMemberNickNameInChangeMsgContent {
    private Long groupId;        //变更昵称的群组ID
    private Long userId;         //发生变更的成员id
    private String nicknameIn;   //群nickname变更后的昵称

    /**
     * All three fields stay null until their setters run.
     */
    public GroupMemberNickNameInChangeMsgContent() {
    }

    /**
     * nicknameIn is stored unchecked, so null or empty text passes straight through to
     * getNicknameIn.
     */
    public GroupMemberNickNameInChangeMsgContent(Long groupId, Long userId, String nicknameIn) {
        this.groupId = groupId;
        this.userId = userId;
        this.nicknameIn = nicknameIn;
    }

    public Long getGroupId() {
        return groupId;
    }

    public String getNicknameIn() {
        return nicknameIn;
    }

    public Long getUserId() {
        return userId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public void setNicknameIn(String nicknameIn) {
        this.nicknameIn = nicknameIn;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
