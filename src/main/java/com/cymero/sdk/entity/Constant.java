/*
 * Collects the SDK's shared integer codes for results, payload types, accounts, talk requests,
 * sessions, contacts and priority, along with converters between server strings and those codes.
 * Each parse method compares the string against fixed server words and falls back to a default
 * code when none match. sessionTypeName converts in the other direction, but only for two session
 * types. Passing null to any parse method throws NullPointerException from equals.
 */
package com.cymero.sdk.entity;

public class Constant
{
	public final static int IDERR = 0;
	public final static int FAILURE = -1;
	public final static int SUCCESSFUL = 0;

	public final static int inValidId =	-1;

	public final static int ON = 1;
	public final static int OFF = 0;

	public final static int NOTIFY_SOUND_NONE = 0;
	public final static int NOTIFY_SOUND_SIMPLE = 1;		
	public final static int NOTIFY_SOUND_NORMAL = 2;
	
	public final static int AMRPLTYPE = 114;
	public final static int REDPLTYPE = 115;
	public final static int EVRCPLTYPE = 116;
	public final static int OPUSPLTYPE = 118;


	public final static int AMR475_SIZE = 12;
	public final static int EVRC_HR_SIZE = 10;

	public final static int REINIT_SDES_TIMES = 20;

	public final static int CMD_RESULT_OK = 0;
	/**
	 * These evaluate to 2 and 4, so the values 1 and 3 are not defined here.
	 */
	public final static int CMD_RESULT_INNER_ERROR = 1+1;
	public final static int CMD_RESULT_NONETWORK = 3+1;
	
	public final static int CMDRETRY_END = 0; 
	/**
	 * Evaluates to 1 and 2, just above CMDRETRY_END at 0.
	 */
	public final static int CMDRETRY_NONE = 0+1;
	public final static int CMDRETRY_ONCE = 1+1;
	
	public static final int NETWORK_CONNECTED_WIFI = 0;
	public static final int NETWORK_CONNECTED_MOBILE = 1;
	

	public static final int BK = 2;
	public static final int UBK = 3;

	/* account result */
	public static final int ACCOUNT_RESULT_OK = 0;
	public static final int ACCOUNT_RESULT_ERR_USER_FREEZED = 1;
	public static final int ACCOUNT_RESULT_ERR_USER_PWD = 2;
	public static final int ACCOUNT_RESULT_ERR_SERVER_UNAVAILABLE = 3;
	public static final int ACCOUNT_RESULT_ERR_NETWORK = 4;
	public static final int ACCOUNT_RESULT_LOGIN_ELSEWHERE = 5;
	public static final int ACCOUNT_RESULT_REQLOGIN = 6;
	public static final int ACCOUNT_RESULT_ALREADY_LOGIN = 7;
	public static final int ACCOUNT_RESULT_NO_BOUND = 8;
	public static final int ACCOUNT_RESULT_TIMEOUT = 9;
	public static final int ACCOUNT_RESULT_NO_REDIRECT = 10;

	public static final int TALKREL_SUCCESSFUL = 0x8000;

	public static final int TALKREQ_SUCCESSFUL = 0;
	
	public static final int TALKREQ_ERROR_USERID = 1;
	public static final int TALKREQ_SESSION_NULL = 2;
	public static final int TALKREQ_ERROR_SESSIONID = 4;

	/**
	 * Each of these talk-request codes is a distinct bit (8, 16, 32, 256), so they can be combined
	 * and tested with bitwise operations.
	 */
	public static final int TALKREQ_USER_OFFLINE   = 0x08;
	public static final int TALKREQ_LINE_BUSY      = 0x10; 
	public static final int TALKREQ_NO_CONSUMER    = 0x20;
	public static final int TALKREQ_DOUBLE_CLICK   = 0x100;

	public final static int DIALOG_ACTION_NONE = 0;
	public final static int DIALOG_ACTION_MANDATORY = 1;
	public final static int DIALOG_ACTION_INVITE = 2;
	
	/* session type */ 
	public final static int SESSION_TYPE_CHANNEL = (1);
	public final static int SESSION_TYPE_DIALOG = (2);
	public final static int SESSION_TYPE_VIRTUAL = (3);
	/**
	 * 128 marks a missing or unrecognised session type and is the default type for Channel and
	 * Session.
	 */
	public final static int SESSION_TYPE_NONE = 128;
	
	public static String  sessionTypeName(int type)
	{
		String strType = "";
		
		// Only channel and dialog have names here; virtual, none and any other value return the
		// empty string.
		switch (type) {
		case SESSION_TYPE_CHANNEL:
			strType = "channel";
			break;
		case SESSION_TYPE_DIALOG:
			strType = "dialog";
			break;
		}
		
		return strType;
	}
	
	/* new session*/
	public final static int SESSION_NEW_DIALOG = 130;
	public final static int SESSION_NEW_DIALOG_BY_NAME = 194;

	/* session release reason */
	public final static int SESSION_RELEASE_REASON_NORMAL = 0;
	public final static int SESSION_RELEASE_REASON_TIMEOUT = 1;
	public final static int SESSION_RELEASE_REASON_SYNC = 2;
	public final static int SESSION_RELEASE_REASON_NO_MEMBERSHIP = 3;
	public final static int SESSION_RELEASE_REASON_CHANNEL_REMOVED = 4;
	public final static int SESSION_RELEASE_REASON_ALREADY_EXISTED = 5;
	public final static int SESSION_RELEASE_REASON_EMPTY_MEMBERS = 6;
	public final static int SESSION_RELEASE_REASON_MEMBER_BUSY = 7;
	public final static int SESSION_RELEASE_REASON_WRONG_NAME = 8;
	public final static int SESSION_RELEASE_REASON_UNKNOW = 10;

	/* contact state */
	public final static int CONTACT_STATE_OFFLINE = 0;
	public final static int CONTACT_STATE_ONLINE = 1;
	/**
	 * The busy state evaluates to 3. The removed, added and hibernate states are 32, 48 and 64;
	 * added (16 + 32) shares the removed bit.
	 */
	public final static int CONTACT_STATE_BUSY = 2+1;
	public final static int CONTACT_STATE_REMOVED = (1<<5);
	public final static int CONTACT_STATE_ADDED = (1<<4)+(1<<5);
	public final static int CONTACT_STATE_HIBERN = (1<<6);

	/* priority */
	public final static int LOWEST_PRIORITY = 100;
	
	/**
	 * An unrecognised string, including the empty string, returns ACCOUNT_RESULT_OK. Both
	 * too_many_attempts and internal_error map to ACCOUNT_RESULT_ERR_SERVER_UNAVAILABLE. For
	 * example, cookie_expired gives 5 and user_offline gives 6.
	 */
	public static int parseAccountResult(String s)
	{
		if (s.equals("wrong_username_or_password"))
			return ACCOUNT_RESULT_ERR_USER_PWD;
		else if (s.equals("wrong_device_id")) 
			return ACCOUNT_RESULT_NO_BOUND;
		else if (s.equals("timeout")) 
			return ACCOUNT_RESULT_TIMEOUT;
		else if (s.equals("user_freezed")) 
			return ACCOUNT_RESULT_ERR_USER_FREEZED;
		else if (s.equals("too_many_attempts")) 
			return ACCOUNT_RESULT_ERR_SERVER_UNAVAILABLE;
		else if (s.equals("redirect_not_exist"))
			return ACCOUNT_RESULT_NO_REDIRECT;
		else if (s.equals("internal_error"))
			return ACCOUNT_RESULT_ERR_SERVER_UNAVAILABLE;
		else if (s.equals("user_offline"))
			return ACCOUNT_RESULT_REQLOGIN;
		else if (s.equals("cookie_expired"))
			return ACCOUNT_RESULT_LOGIN_ELSEWHERE;
		
		return ACCOUNT_RESULT_OK;
	} 
	
	/**
	 * The server word vchan maps to the virtual type 3. Any other word gives SESSION_TYPE_NONE
	 * (128).
	 */
	public static int parseSessionType(String s)
	{
		if (s.equals("channel"))
			return SESSION_TYPE_CHANNEL;
		else if (s.equals("dialog")) 
			return SESSION_TYPE_DIALOG;
		else if (s.equals("vchan")) 
			return SESSION_TYPE_VIRTUAL;
		
		return SESSION_TYPE_NONE;
	} 
	
	/**
	 * The server word idle is read as online. Unknown words give offline, the same as offline
	 * itself.
	 */
	public static int parseContactState(String s)
	{
		if (s.equals("idle")) 
			return CONTACT_STATE_ONLINE;
		else if (s.equals("offline")) 
			return CONTACT_STATE_OFFLINE;
		else if (s.equals("removed")) 
			return CONTACT_STATE_REMOVED;
		else if (s.equals("added")) 
			return CONTACT_STATE_ADDED;
		else if (s.equals("busy")) 
			return CONTACT_STATE_BUSY;
		
		return CONTACT_STATE_OFFLINE;
	}
	

	/**
	 * Any word other than mandatory or invite gives DIALOG_ACTION_NONE.
	 */
	public static int parseDialogAction(String s)
	{
		if (s.equals("mandatory")) 
			return DIALOG_ACTION_MANDATORY;
		else if (s.equals("invite")) 
			return DIALOG_ACTION_INVITE;
		
		return DIALOG_ACTION_NONE;
	}

	public final static int E_AGGRE_OK = 0;
	public final static int E_AGGRE_NOT_ALLOWED = 1;
	public final static int E_AGGRE_NOT_IN_SESSION = 2;
	public final static int E_AGGRE_WRONG_CID = 3;
	public final static int E_AGGRE_HIGH_EXISTED =	4;
	public final static int E_AGGRE_ALREADY_STARTED = 5;
	/**
	 * The timeout code is 10, leaving a gap after 5.
	 */
	public final static int	E_AGGRE_TIMEOUT= 10;

	

}
