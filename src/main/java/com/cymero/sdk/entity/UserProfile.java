/*
 * A serializable user profile holding priority, nickname, company name and a media address pair,
 * defaulting to lowest priority and a placeholder nickname.
 */
package com.cymero.sdk.entity;

import java.io.Serializable;

public class UserProfile implements Serializable {

	public int userPriority = Constant.LOWEST_PRIORITY;
	public String userNick = "???";
	public String compyFullName = "";
	public IntStr mediaIp = null;

}
