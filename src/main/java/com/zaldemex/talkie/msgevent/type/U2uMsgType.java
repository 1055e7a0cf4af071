/*
 * Type codes for U2u messages. Codes 1 to 17 run without gaps, then jump to 21, leaving 18 to 20
 * unassigned. Several pair as request and response, such as 5 with 6, 9 with 10 and 15 with 16.
 */
package com.zaldemex.talkie.msgevent.type;

/**
 * FY_MANAGER_DIALOG_STATUS is 17 here but 8 in M2uMsgType, so a code must be looked up in the set
 * that matches the message kind.
 */
public class U2uMsgType {
    //添加好友申请
    public static final int FY_ADD_FRIEND_REQUEST = 1;
    //添加好友回复
    public static final int FY_ADD_FRIEND_RESPONSE = 2;
    //删除好友
    public static final int FY_DEL_FRIEND = 3;
    //群主申请创建group
    public static final int FY_APPLY_CREATE_GROUP = 4;
    //获取Wifi 设备列表请求
    public static final int FY_DEVICE_WIFI_LIST_REQUEST = 5;
    //Wifi 设备列表回复
    public static final int FY_DEVICE_WIFI_LIST_RESPONSE = 6;
    //改变通信设备当前连接wifi
    public static final int FY_DEVICE_WIFI_CHANGE = 7;
    //删除已保存Wifi信息
    public static final int FY_DEVICE_WIFI_DEL = 8;
    //通信设备网络信息请求
    public static final int FY_DEVICE_NETINFO_REQUEST = 9;
    //通信设备网络信息响应
    public static final int FY_DEVICE_NETINFO_RESPONSE = 10;
    //修改通信设备网络信息
    public static final int FY_DEVICE_NETINFO_SET = 11;
    //设备登陆状态保持
    public static final int FY_DEVICE_OAUTH = 12;
    //修改设备名称
    public static final int FY_DEVICE_NAME_CHANGED = 13;
    //修改设备GPS状态
    public static final int FY_CHANGE_DEVICE_GPS_STATUS = 14;
    //扫描设备Wifi
    public static final int FY_DEVICE_WIFI_SCAN = 15;
    //扫描设备Wifi应答
    public static final int FY_DEVICE_WIFI_SCAN_RESPONSE = 16;
    //M端单聊在线通话
    public static final int FY_MANAGER_DIALOG_STATUS = 17;
    //用户申请公共频道
    public static final int FY_PUBLIC_GROUP_JOIN_APPLY = 21;
}
