/*
 * Holds the members added to a group: the group id, the inviter, an int type telling how they
 * joined, a message, and the new members as both an id list and a GroupMemberEntity list. The
 * TYPE_ constants give the values type is expected to take, but the constructor and setType accept
 * any int. The two lists are stored separately, and nothing here keeps them the same length or
 * order.
 */
package com.zaldemex.talkie.msgevent.msgcontent.m2u;

import com.zaldemex.talkie.DB.entity.GroupMemberEntity;

import java.util.List;

//组成员添加(M->U)
/**
 * M->U 新成员创建的时候收到群组新成员(M:group/member.new)
 */
public class GroupNewMemberAddedMsgContent {

    /**
     * Compare getType() against these constants rather than bare literals. For example, a join by
     * invite code gives getType() == TYPE_CODE, which is 2.
     */
    public static final int TYPE_NORMAL   = 1; //直接添加
    public static final int TYPE_CODE     = 2; // 通过邀请码
    public static final int TYPE_ENTER_GROUP_BY_SELF   = 3; // 自己进域创建群是时候收到消息时后需要本地生成对象

    private Long groupId;                       //Long     群组ID
    private Long inviter;                       //Long     邀请人id
    private int type;                           //int      新增成员方式： 1-直接添加，2-邀请码普通，3-自己进域创建群是时候收到消息时后需要本地生成对象
    private String msg;                      //邀请消息   string
    private List<Long> memberIds;               // 新成员id列表
    private List<GroupMemberEntity> memberInfos; // 新成员信息

    /**
     * Both lists are stored by reference, and one may be null while the other is filled. A type
     * outside 1 to 3 is kept without complaint.
     */
    public GroupNewMemberAddedMsgContent(Long groupId, Long inviter, int type, String msg, List<Long> memberIds, List<GroupMemberEntity> memberInfos) {
        this.groupId = groupId;
        this.inviter = inviter;
        this.type = type;
        this.msg = msg;
        this.memberIds = memberIds;
        this.memberInfos = memberInfos;
    }

    public Long getGroupId() {
        return groupId;
    }

    public Long getInviter() {
        return inviter;
    }

    public List<Long> getMemberIds() {
        return memberIds;
    }

    public List<GroupMemberEntity> getMemberInfos() {
        return memberInfos;
    }

    public String getMsg() {
        return msg;
    }

    public int getType() {
        return type;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public void setInviter(Long inviter) {
        this.inviter = inviter;
    }

    public void setMemberIds(List<Long> memberIds) {
        this.memberIds = memberIds;
    }

    public void setMemberInfos(List<GroupMemberEntity> memberInfos) {
        this.memberInfos = memberInfos;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setType(int type) {
        this.type = type;
    }
}
