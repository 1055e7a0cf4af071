/*
 * Holds one row of the search result list: a type code, its data object and, for group rows, the
 * member avatars used as its icon.
 */
package com.zaldemex.beebird.ui.main.tabs.entity;

public class SearchResultAdapterMultipleEntity<T> {

    /**
     * ContactPresenter gives section rows a header title as data and the other types a device,
     * user or group.
     */
    public static final int TYPE_SECTION = 101;
    public static final int TYPE_MY_DEVICE = 102;
    public static final int TYPE_MY_CONTACT = 103;
    public static final int TYPE_MY_GROUP = 104;

    private int type;
    private T data;
    private String[] groupAvatarArr;

    public SearchResultAdapterMultipleEntity(int type, T data) {
        this.type = type;
        this.data = data;
    }

    /**
     * ContactPresenter uses this form for group rows, passing at most nine avatars.
     */
    public SearchResultAdapterMultipleEntity(int type, T data, String[] groupAvatarArr) {
        this.type = type;
        this.data = data;
        this.groupAvatarArr = groupAvatarArr;
    }

    public T getData() {
        return data;
    }

    public String[] getGroupAvatarArr() {
        return groupAvatarArr;
    }

    public int getType() {
        return type;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setGroupAvatarArr(String[] groupAvatarArr) {
        this.groupAvatarArr = groupAvatarArr;
    }

    public void setType(int type) {
        this.type = type;
    }
}
