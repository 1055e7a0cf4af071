package com.cymero.sdk.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * Nick names of the users the SDK has seen (own profile, channel members, presences), shared by
 * the whole process so that Controller.lookupNick can answer from anywhere.
 */
public class ContactCache {

	private static final Map<Integer, String> nicks = new HashMap<>();
	private static int selfId = 0;

	public void setSelfId(int id) {
		synchronized (nicks) {
			selfId = id;
		}
	}

	/**
	 * Stores message as the nick of the user whose id is code.
	 */
	public void put(CodeMessage entry) {
		if (entry == null)
			return;
		synchronized (nicks) {
			nicks.put(entry.code, entry.message);
		}
	}

	/**
	 * Returns the cached nick, or null when the id is unknown.
	 */
	public static String getNick(int id) {
		synchronized (nicks) {
			return nicks.get(id);
		}
	}
}
