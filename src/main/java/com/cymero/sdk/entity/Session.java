/*
 * Describes an active session by type and id, with a priority and private member and presence
 * counts read and written through accessors.
 */
package com.cymero.sdk.entity;

public class Session {

	public int cid = 0;
	public int type = Constant.SESSION_TYPE_NONE;
	public int priority = Constant.LOWEST_PRIORITY;

	private int members = 0;
	private int presences = 0;

	public int getMembers () {
		return this.members;
	}

	public int getPresences () {
		return this.presences;
	}

	public void setMembers (int imembers) {
		this.members = imembers;
	}

	public void setPresences (int ipresences) {
		this.presences = ipresences;
	}

	/**
	 * This constructor leaves the member and presence counts at zero.
	 */
	public  Session (int type, int cid) {
		this.cid = cid;
		this.type = type;
	}

	public Session (int type, int cid, int members, int presences) {
		this.cid = cid;
		this.type = type;
		this.members = members;
		this.presences = presences;
	}

}
