package com.zaldemex.beebird.ui.main.tabs.entity;

/**
 * One row of the contact list. type picks the row kind: 100 a letter header (data is the String),
 * 200 a bound device (BindDeviceEntity), 300 a friend (UserEntity).
 */
public class ContactAdapterMultipleEntity<T> {

    public int type;
    public T data;

    public ContactAdapterMultipleEntity(int type, T data) {
        this.type = type;
        this.data = data;
    }
}
