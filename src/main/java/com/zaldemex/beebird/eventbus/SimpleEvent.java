/*
 * Event carrying only an int code from the constants below, for notifications that need no
 * payload. The codes are not one continuous run: 1–17, 23–25, 30–35, 40–41 and 50–52 are used, and
 * every code is distinct. A new code must avoid the existing values, because subscribers compare
 * them by number.
 */
package com.zaldemex.beebird.eventbus;

/**
 * 职责: 简单事件
 */
public class SimpleEvent {

    public static final int NEW_APPLY_PAGER_CLICK = 1;          // 点击进入新申请页面
    public static final int NEW_APPLY_PAGER_BACK = 2;          // 从新申请页面返回
    public static final int NEW_APPLY_IS_COMING = 3;            // 收到新申请提醒
    public static final int BIND_A_DEVICE_BY_BLE = 4;           // 通过蓝牙绑定一个设备
    public static final int UNBIND_A_DEVICE_BY_SELF = 5;        // 自行解绑设备
    public static final int UNBIND_AND_DELETE_MULI_GROUP_FOR_DEVICE = 6;        // 为设备解绑并删除多个群组
    public static final int DEVICE_GROUP_SORT_SUCCESS = 7;        // 设备群组排序更改成功
    public static final int DEVICE_ADD_MY_GROUP_SUCCESS = 8;        // 设备添加群成功
    public static final int DEVICE_CREATE_NEW_GROUP_SUCCESS = 9;    // 设备创建新的群组成功
    public static final int DEVICE_SOS_CONTACT_ADD_SUCCESS = 10;    // 设备SOS联系人添加成功
    public static final int DEVICE_SHARE_CONTACT_SEND_SUCCESS = 11;    // 设备分享联系人发送成功
    public static final int DEVICE_AGREED_SOMEONE_SHARE_DEVICE_SUCCESS = 12;    // 同意分享设备成功
    public static final int DEVICE_NEED_CHECK_ONLINE_STATUS = 13;    // 设备需要检查在线状态
    public static final int DIALOG_TALK_BTN_CLICKED = 14;    // 展示对讲弹窗时点击了对讲按钮
    public static final int DIALOG_TALK_HAD_FINISHED = 15;    // 展示对讲弹窗时,对讲完成
    public static final int GROUP_CLEAR_MSG_HISTORY = 16;    // 群组消息记录删除
    public static final int GROUP_LOCK_OR_UNLOCK_CHANGE = 17;    // 群组锁定或取消锁定

    public static final int MY_SYSTEM_MSG_SHARE_OR_APPLY_DEVICE_READ = 23;    // 分享设备或者申请设备的系统消息已读
    public static final int MY_SYSTEM_MSG_DEVICE_SOS_READ = 24;                // 设备SOS系统消息已读
    public static final int TALK_PAGER_BACK_TO_MAIN_PAGER = 25;                // 对讲页面回退到首页

    /**
     * Its value of 35 sits after 30–34 numerically even though it is declared first, so new codes
     * should be checked against the whole list, not just the nearest neighbours.
     */
    public static final int DEVICE_LIST_INFO_REFRESH_SUCCESS = 35;                // 设备列表信息刷新成功

    public static final int USER_AVATAR_MODIFY_SUCCESS = 30;                // 头像更换成功
    public static final int USER_NICKNAME_MODIFY_SUCCESS = 31;                // 昵称修改成功
    public static final int USER_GENDER_MODIFY_SUCCESS = 32;                // 性别修改成功
    public static final int USER_PHONE_MODIFY_SUCCESS = 33;                // 手机号修改成功
    public static final int SET_FRIEND_ALIAS_SUCCESS = 34;                // 设置好友别名成功
    /**
     * These three share a meaning but have separate codes, 50, 51 and 52, so a subscriber can tell
     * the A108, A308 and A306 cases apart.
     */
    public static final int A108_MODIFY_DEVICE_NAME_SUCCESS = 50;                // 修改设备名称成功
    public static final int A308_MODIFY_DEVICE_NAME_SUCCESS = 51;                // 修改设备名称成功
    public static final int A306_MODIFY_DEVICE_NAME_SUCCESS = 52;                // 修改设备名称成功

    /**
     * 网络不可用广播
     */
    public static final int BROADCAST_RECEIVER_NETWORK_UNABLE = 40;

    /**
     * wifi变更广播
     */
    public static final int BROADCAST_RECEIVER_WIFI_CHANGED = 41;


    /**
     * The code is stored without checking that it matches any constant.
     */
    public SimpleEvent(int event) {
        this.event = event;
    }

    /**
     * Has no initializer, so declaring it after the constructor changes nothing about its value.
     */
    private int event;

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }
}
