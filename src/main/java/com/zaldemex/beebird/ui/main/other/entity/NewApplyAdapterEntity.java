/*
 * Pairs an applicant with one application: the user record, the stored message record and its
 * parsed content. T is the class of that content. NewApplyAdapter uses the raw type and casts the
 * content by the stored message type, so T must match that type. The no-argument constructor
 * leaves every reference null until the setters run.
 */
package com.zaldemex.beebird.ui.main.other.entity;

import com.zaldemex.talkie.DB.entity.ApplyU2uMsgEntity;
import com.zaldemex.talkie.DB.entity.UserEntity;

public class NewApplyAdapterEntity<T> {

    // 申请人ID
    private long userId;
    private UserEntity userEntity;

    // 申请消息DB entity
    private ApplyU2uMsgEntity u2uMsgEntity;
    private T msgContent;

    public NewApplyAdapterEntity() {
    }

    public NewApplyAdapterEntity(long userId, UserEntity userEntity, ApplyU2uMsgEntity u2uMsgEntity, T msgContent) {
        this.userId = userId;
        this.userEntity = userEntity;
        this.u2uMsgEntity = u2uMsgEntity;
        this.msgContent = msgContent;
    }

    public T getMsgContent() {
        return msgContent;
    }

    public ApplyU2uMsgEntity getU2uMsgEntity() {
        return u2uMsgEntity;
    }

    public UserEntity getUserEntity() {
        return userEntity;
    }

    public long getUserId() {
        return userId;
    }

    public void setMsgContent(T msgContent) {
        this.msgContent = msgContent;
    }

    public void setU2uMsgEntity(ApplyU2uMsgEntity u2uMsgEntity) {
        this.u2uMsgEntity = u2uMsgEntity;
    }

    public void setUserEntity(UserEntity userEntity) {
        this.userEntity = userEntity;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

}
