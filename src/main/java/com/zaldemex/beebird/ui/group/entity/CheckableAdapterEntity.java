package com.zaldemex.beebird.ui.group.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of a checkable list: type 100 is a text header (data is the String), 200 a bound device
 * (BindDeviceEntity), 300 a user (UserEntity, GroupMemberEntity, ...). userId is 0 for headers.
 * Rows start enabled and unchecked.
 */
public class CheckableAdapterEntity<T> implements MultiItemEntity {

    public int type;
    public T data;
    private long userId;
    private boolean check;
    private boolean enable = true;

    public CheckableAdapterEntity(int type, T data) {
        this.type = type;
        this.data = data;
    }

    public CheckableAdapterEntity(int type, T data, long userId) {
        this(type, data);
        this.userId = userId;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public T getData() {
        return data;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
