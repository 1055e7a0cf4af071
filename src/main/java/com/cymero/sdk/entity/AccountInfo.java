package com.cymero.sdk.entity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The talk account of the SDK and where it was last logged in, kept in the private preferences
 * "cymero.sdk.account" so that a restarted service can reconnect with the saved cookie.
 * The pre-login reply fills ip/port (the signalling server it redirects to); connect() makes them
 * the signalling address used to open the session.
 */
public class AccountInfo {

	private static final String PREFS = "cymero.sdk.account";

	public String enterpriseCode = null;
	public int enterpriseId = 0;
	public String userName = null;
	public String password = null;
	public String iccid = null;
	public int userId = 0;
	public String nickName = null;
	public int priority = Constant.LOWEST_PRIORITY;
	public String companyName = null;
	public String mediaHost = null;
	public int mediaPort = 0;
	public String signalHost = null;
	public int signalPort = 0;
	/** address given by the pre-login redirect. */
	public String ip = null;
	public int port = 0;
	public String sessionCookie = null;
	/** cookie used for a reconnect, the saved sessionCookie. */
	public String token = null;

	private final SharedPreferences prefs;

	public AccountInfo(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public void load() {
		enterpriseCode = prefs.getString("ecode", null);
		enterpriseId = prefs.getInt("eid", 0);
		userName = prefs.getString("name", null);
		iccid = prefs.getString("iccid", null);
		userId = prefs.getInt("uid", 0);
		signalHost = prefs.getString("signal_host", null);
		signalPort = prefs.getInt("signal_port", 0);
		sessionCookie = prefs.getString("cookie", null);
		nickName = prefs.getString("nick", null);
		priority = prefs.getInt("priority", Constant.LOWEST_PRIORITY);
		companyName = prefs.getString("company", null);
		mediaHost = prefs.getString("media_host", null);
		mediaPort = prefs.getInt("media_port", 0);
		ip = signalHost;
		port = signalPort;
		token = sessionCookie;
	}

	/**
	 * Saves the account, the signalling address and the session cookie of a successful login.
	 */
	public void save() {
		token = sessionCookie;
		prefs.edit()
				.putString("ecode", enterpriseCode)
				.putInt("eid", enterpriseId)
				.putString("name", userName)
				.putString("iccid", iccid)
				.putInt("uid", userId)
				.putString("signal_host", signalHost)
				.putInt("signal_port", signalPort)
				.putString("cookie", sessionCookie)
				.apply();
	}

	public void saveProfile() {
		prefs.edit()
				.putString("nick", nickName)
				.putInt("priority", priority)
				.putString("company", companyName)
				.putString("media_host", mediaHost)
				.putInt("media_port", mediaPort)
				.apply();
	}

	/**
	 * Forgets everything, in memory and saved.
	 */
	public void clear() {
		enterpriseCode = null;
		enterpriseId = 0;
		userName = null;
		password = null;
		iccid = null;
		userId = 0;
		nickName = null;
		priority = Constant.LOWEST_PRIORITY;
		companyName = null;
		mediaHost = null;
		mediaPort = 0;
		signalHost = null;
		signalPort = 0;
		ip = null;
		port = 0;
		sessionCookie = null;
		token = null;
		prefs.edit().clear().apply();
	}

	/**
	 * Drops the session cookie, so the next login is a full one.
	 */
	public void clearSession() {
		sessionCookie = null;
		token = null;
		prefs.edit().remove("cookie").apply();
	}

	/**
	 * Takes the redirect address as the signalling server.
	 */
	public void connect() {
		signalHost = ip;
		signalPort = port;
	}

	/**
	 * The profile of the logged-in user, as reported with onLogin.
	 */
	public UserProfile getLoginInfo() {
		UserProfile profile = new UserProfile();
		if (nickName != null)
			profile.userNick = nickName;
		profile.userPriority = priority;
		if (companyName != null)
			profile.compyFullName = companyName;
		if (mediaHost != null) {
			IntStr media = new IntStr();
			media.s = mediaHost;
			media.i = mediaPort;
			profile.mediaIp = media;
		}
		return profile;
	}
}
