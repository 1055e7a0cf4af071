/*
 * Describes one contact: id, name, nickname and priority, plus a presence state that starts
 * offline until parsed or set.
 */
package com.cymero.sdk.entity;

/**
 * 用户联系人
 */

public class Contact {

	/**
	 * Has no initializer, so the no-argument constructor leaves it at 0.
	 */
	public int id;
	public String name = null;
	public String nick = null;
	public int priority = Constant.LOWEST_PRIORITY;
	public int state = Constant.CONTACT_STATE_OFFLINE;
	public boolean isPresent = false;

	public Contact () {}

	public Contact (int id, String name, String nick, int priority) {
		this.id = id;
		this.name = name;
		this.nick = nick;
		this.priority = priority;
	}
}
