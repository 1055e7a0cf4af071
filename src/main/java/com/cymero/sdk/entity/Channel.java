/*
 * Holds one channel's state. The constructor sets the session type, id and name; counts, priority,
 * the listen and home flags and the dialog action keep their defaults until assigned.
 */
package com.cymero.sdk.entity;

/**
 * 频道实例
 */
public class Channel {

	public int type = Constant.SESSION_TYPE_NONE;
	public int cid = 0;
	public String name = null;
	public int memberCount = 0;				//成员数量
	public int presenceCount = 0;			//在线用户数量
	public int priority = Constant.LOWEST_PRIORITY;

	public boolean listen = false;
	public boolean isHome = false;
	public int action = Constant.DIALOG_ACTION_NONE;

	public Channel (int type, int cid, String name) {
		this.type = type;
		this.cid = cid;
		this.name = name;
	}
}
